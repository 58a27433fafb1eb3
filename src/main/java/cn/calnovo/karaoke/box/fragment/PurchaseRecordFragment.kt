/*
 * Shows the device's purchase records in a paged grid, with a clear-all action, an empty state and
 * a link to the payment page. On delayed resume the listeners are wired, the adapter is built over
 * totalData, and page 1 is requested. Scrolling near the end requests the next page. Each response
 * appends to totalData and refreshes the screen through updateContentState. The paging calls share
 * currentPage and lastRecord, and the fragment reloads from page 1 each time it becomes visible
 * after being hidden.
 */
package cn.calnovo.karaoke.box.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import com.orhanobut.logger.Logger

import cn.calnovo.karaoke.box.adapter.PurchaseRecordAdapter
import cn.calnovo.karaoke.box.api.ApiManager
import cn.calnovo.karaoke.box.api.callback.ApiCallback
import cn.calnovo.karaoke.box.consts.ConstPage
import cn.calnovo.karaoke.box.consts.ConstPageButton
import cn.calnovo.karaoke.box.databinding.FragmentPurchaseRecordBinding
import cn.calnovo.karaoke.box.fragment.base.BaseFragment
import cn.calnovo.karaoke.box.model.net.PurchaseRecordBean
import cn.calnovo.karaoke.box.utils.DeviceIdProvider
import cn.calnovo.karaoke.box.view.filllayer.LayerType
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer
import cn.calnovo.karaoke.box.view.filllayer.empty.EmptyIconTipLayer
import cn.calnovo.karaoke.box.widget.TopicBar
import cn.calnovo.karaoke.opera.R

import com.calnovo.sdk.util.NetworkUtils
import com.calnovo.ui.dialog.UniversalDialog
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException

import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

class PurchaseRecordFragment :
    BaseFragment<FragmentPurchaseRecordBinding>(),
    AbsListView.OnScrollListener {
    /**
     * Assigned in initData, so any use before setup has run throws because it is still
     * uninitialized.
     */
    private lateinit var adapter: PurchaseRecordAdapter
    /**
     * The list handed to the adapter; a first-page response clears it, every response appends to
     * it, and a successful clear empties it.
     */
    private val totalData: CopyOnWriteArrayList<PurchaseRecordBean.Result> by lazy { CopyOnWriteArrayList() }

    /**
     * Highest page requested so far. It is raised before a request completes, so repeated scroll
     * callbacks do not request the same page twice.
     */
    private var currentPage = 1
    /**
     * Latest page response; while it is null no further page is requested, and its lastPage flag
     * stops paging at the end.
     */
    private var lastRecord: PurchaseRecordBean? = null

    /**
     * Set when the fragment is hidden so that onVisible knows to reload.
     */
    private var needsReload = false

    private val deviceNumView: TextView get() = binding.purchaseRecordDeviceNumTv
    private val downPageView: ImageView get() = binding.fragmentDownPageIv
    private val recordGrid: GridView get() = binding.purchaseRecordList
    private val topicBar: TopicBar get() = binding.tbBar
    private val fillLayer: UniformFillLayer get() = binding.uniformFilllayer

    // PurchaseRecordFragment_ViewBinding 设置的视图
    @JvmField var gridView: GridView? = null
    @JvmField var mUniformFillLayer: UniformFillLayer? = null
    @JvmField var mTopicBar: TopicBar? = null
    @JvmField var deviceNumTv: TextView? = null
    @JvmField var downPageIv: ImageView? = null

    private fun addListener() {
        binding.fragmentDownPageIv.setOnClickListener {
            scrollToTop()
        }
        binding.btnClear.setOnClickListener {
            showClearConfirmDialog()
        }
        binding.openVipLayout.setOnClickListener {
            navigateToPayment()
        }
        // When the clear button loses focus and records exist, focus is handed back to the grid.
        binding.btnClear.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && !adapter.isEmpty()) {
                postFocus(recordGrid)
            }
        }
    }

    /**
     * initData must run first, because the request callbacks use the adapter it creates.
     */
    private fun setup() {
        initData()
        loadFirstPage()
    }

    private fun initData() {
        topicBar.titleText = getString(R.string.mine_online_purchase)

        deviceNumView.text =
            String.format(getString(R.string.purchase_record_device_number), DeviceIdProvider.getInstance().deviceId)
        adapter = PurchaseRecordAdapter(appContext, totalData, R.layout.purchase_record_item_layout)
        recordGrid.adapter = adapter
        recordGrid.onFocusChangeListener = this
        recordGrid.setOnScrollListener(this)
    }

    private fun loadFirstPage() {
        showProgressDialog()
        currentPage = 1
        // Requests 3 rows of 6, i.e. 18 items per page.
        requestRecords(currentPage, toItemCount(PAGE_SIZE_DIVISOR))
    }

    /**
     * Preloads once 12 or fewer items lie past the last visible position. With 18 items and the
     * last visible at 7, remaining is 11, so nextPage is 18 / 18 + 1 = 2, which is above
     * currentPage 1 and triggers the request.
     */
    private fun loadMoreIfNeeded(view: AdapterView<*>) {
        val remaining = adapter.count - view.lastVisiblePosition
        if (remaining <= toItemCount(PRELOAD_OFFSET_DIVISOR)) {
            val nextPage = adapter.count / toItemCount(PAGE_SIZE_DIVISOR) + 1
            lastRecord?.let { record ->
                if (!record.lastPage && nextPage > currentPage) {
                    currentPage = nextPage
                    requestRecords(currentPage, toItemCount(PAGE_SIZE_DIVISOR))
                }
            }
        }
    }

    /**
     * Called after every load, failure or clear; it always dismisses the progress dialog and
     * switches between the empty state and the grid.
     */
    private fun updateContentState() {
        dismissProgressDialog()
        if (adapter.isEmpty) {
            showEmptyState()
            hideRecordGrid()
            downPageView.visibility = View.GONE
            setTotalCountTitle(0)
        } else {
            showContent()
            showRecordGrid()
            // The jump-to-top arrow appears only when there are more than 6 items.
            if (adapter.count > 6) {
                downPageView.visibility = View.VISIBLE
            } else {
                downPageView.visibility = View.GONE
            }
        }
        focusGridIfNotEmpty()
    }

    private fun focusGridIfNotEmpty() {
        // Leaves focus alone if a grid item already holds it.
        if (recordGrid.focusedChild != null) return
        if (!adapter.isEmpty) {
            postFocus(recordGrid)
        }
    }

    private fun requestRecords(page: Int, pageSize: Int) {
        disposables.add(
            ApiManager.getInstance().getPurchaseRecords(
                page,
                pageSize,
                object : ApiCallback<CacheResult<PurchaseRecordBean>>() {
                    override fun onSuccess(t: CacheResult<PurchaseRecordBean>?) {
                        t?.data?.let { data ->
                            Logger.e("PurchaseRecordFragment onSuccess()---${data}")
                            // A first-page response replaces the old data instead of adding to it,
                            // which is what makes a reload on visibility start clean.
                            if (data.firstPage) {
                                adapter.clear()
                                totalData.clear()
                            }
                            lastRecord = data
                            totalData.addAll(data.result)
                            adapter.notifyDataSetHasChanged()
                            setTotalCountTitle(data.totalCount)
                        }
                        // Runs even when the response carries no data, so the progress dialog is
                        // still dismissed.
                        updateContentState()
                    }

                    override fun onError(e: ApiException) {
                        // Rolls currentPage back to the count of loaded pages, so that a failed
                        // page can be requested again. With 36 items it becomes 36 / 18 = 2; with
                        // 20 items, 20 % 18 = 2 > 0, so it becomes 1 + 1 = 2; with none it becomes
                        // 1.
                        currentPage =
                            if (adapter.count % toItemCount(PAGE_SIZE_DIVISOR) > 0) {
                                1 + adapter.count / toItemCount(PAGE_SIZE_DIVISOR)
                            } else if (adapter.count / toItemCount(PAGE_SIZE_DIVISOR) != 0) {
                                adapter.count / toItemCount(PAGE_SIZE_DIVISOR)
                            } else {
                                1
                            }
                        updateContentState()
                    }
                },
            ),
        )
    }

    private fun showRecordGrid() {
        if (recordGrid.visibility != View.VISIBLE) {
            recordGrid.visibility = View.VISIBLE
        }
    }

    private fun hideRecordGrid() {
        if (recordGrid.visibility != View.GONE) {
            recordGrid.visibility = View.GONE
        }
    }

    private fun showContent() {
        fillLayer.hide()
        binding.openVipLayout.visibility = View.GONE
    }

    /**
     * Gives focus to the open-VIP layout, and shows either a no-network notice or the empty-record
     * tip, depending on connectivity.
     */
    private fun showEmptyState() {
        binding.openVipLayout.visibility = View.VISIBLE
        binding.openVipLayout.requestFocus()
        if (!NetworkUtils.isConnected(activity)) {
            fillLayer.showLayerWithNotice(LayerType.NO_NET, this.getString(R.string.nonetwork_connect))
        } else {
            fillLayer.setContent(
                EmptyIconTipLayer(R.drawable.icon_empty_purchase_record, this.getString(R.string.purchase_record_nothing_record)))
        }
    }

    private fun navigateToPayment() {
        val args = Bundle()
        // JUMP_FROM is added only when this class maps to a non-empty page code.
        val from = ConstPage.classToPageCode(PurchaseRecordFragment::class.java)
        if (!TextUtils.isEmpty(from)) {
            args.putString(
                "JUMP_FROM",
                ConstPageButton.getPageButtonCode(from, ConstPageButton.PURCHASE_RECORD),
            )
        }
        navigateWithArgs(PaymentFragment::class.java, args)
    }

    private fun setTotalCountTitle(count: Int) {
        // A count of 42 gives the subtitle "(42)"; zero or less clears it.
        val title = if (count > 0) String.format(Locale.getDefault(), "(%d)", count) else ""
        setTitleText(title)
    }

    private fun setTitleText(text: CharSequence) {
        topicBar.subtitleText = text
    }

    private fun showClearConfirmDialog() {
        // Does nothing when no records are loaded. Only the confirm button has a listener that
        // starts the clear request.
        if (totalData.isEmpty()) return
        UniversalDialog
            .Builder(childFragmentManager)
            .setTitleRes(R.string.notitce)
            .setMessageRes(R.string.dialog_purchase_clear_notice)
            .addButton(UniversalDialog.ButtonConfig().setTextRes(R.string.cancle))
            .addButton(
                UniversalDialog
                    .ButtonConfig()
                    .setTextRes(R.string.ensure)
                    .setListener(object : UniversalDialog.ButtonClickListener {
                        override fun onClick(dialog: UniversalDialog, view: View) {
                            requestClearRecords()
                        }
                    }),
            ).build()
            .showDialog()
    }

    private fun requestClearRecords() {
        ApiManager.getInstance().clearOrders(object : ApiCallback<String>() {
            override fun onStart() {
                super.onStart()
                showProgressDialog()
            }

            // Empties the local list only after the server confirms. updateContentState then
            // dismisses the progress dialog and shows the empty state.
            override fun onSuccess(data: String) {
                totalData.clear()
                adapter.notifyDataSetChanged()
                updateContentState()
                postEvent(getString(R.string.dialog_purchase_clear_succeed))
            }

            // On failure the loaded records stay as they were; only the dialog is dismissed and a
            // failure message posted.
            override fun onError(e: ApiException) {
                super.onError(e)
                dismissProgressDialog()
                postEvent(getString(R.string.dialog_purchase_clear_failed))
            }
        })
    }

    fun scrollToTop() {
        scrollListForwardAsync(recordGrid, 1)
    }

    /**
     * Listeners are attached and data loaded here, so each delayed resume adds listeners again and
     * reloads page 1.
     */
    override fun onDelayedResume(savedInstanceState: Bundle?) {
        super.onDelayedResume(savedInstanceState)
        addListener()
        setup()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
    ): FragmentPurchaseRecordBinding = FragmentPurchaseRecordBinding.inflate(inflater, parent, false)

    override fun onInvisible() {
        super.onInvisible()
        needsReload = true
    }

    /**
     * Reloads only after a preceding onInvisible, and clears the flag first, so one hide leads to
     * one reload.
     */
    override fun onVisible() {
        super.onVisible()
        if (!needsReload) return
        needsReload = false
        loadFirstPage()
    }

    override fun getDefaultFocusView(): View? = recordGrid

    override fun onScrollStateChanged(
        view: AbsListView,
        scrollState: Int,
    ) {
    }

    override fun onScroll(
        view: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int,
    ) {
        // Fires on every scroll callback. Duplicate requests are prevented by the currentPage
        // check inside loadMoreIfNeeded.
        loadMoreIfNeeded(view)
    }

    companion object {
        /**
         * Rows per page; toItemCount turns it into 18 items.
         */
        private const val PAGE_SIZE_DIVISOR = 3

        /**
         * Rows of look-ahead before the next page loads; toItemCount turns it into 12 items.
         */
        private const val PRELOAD_OFFSET_DIVISOR = 2

        // Converts a number of grid rows (6 items each) into an item count
        private fun toItemCount(dataSize: Int): Int = dataSize * 6
    }
}
