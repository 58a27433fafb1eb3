/*
 * Lists the user's recordings in a focusable grid, fetched from ApiManager 18 at a time and kept
 * in the records list that RecordsAdapter displays. onDelayedResume starts the first load, and
 * scrolling near the end loads further pages, while currentPage and pageData track how far paging
 * has got. Every load, failure or delete ends in refreshGridState and updateFocus, which switch
 * between the grid and the empty or no-network fill layer and then place focus. The delete, play
 * and share buttons on an item open their dialogs only when the network is available.
 */
package cn.calnovo.karaoke.box.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import cn.calnovo.karaoke.box.adapter.RecordsAdapter
import cn.calnovo.karaoke.box.api.ApiManager
import cn.calnovo.karaoke.box.api.callback.ApiCallback
import cn.calnovo.karaoke.box.databinding.FragmentMineMyrecordsBinding
import cn.calnovo.karaoke.box.dialog.content.QrCodeDialog
import cn.calnovo.karaoke.box.dialog.content.RecordsListenDialog
import cn.calnovo.karaoke.box.fragment.base.BaseFragment
import cn.calnovo.karaoke.box.model.net.RecorderNetBean
import cn.calnovo.karaoke.box.model.net.RecorderNetJsondataBean
import cn.calnovo.karaoke.box.view.filllayer.LayerType
import cn.calnovo.karaoke.box.view.filllayer.empty.EmptyIconTipLayer
import cn.calnovo.karaoke.opera.R
import com.calnovo.sdk.util.HashUtils
import com.calnovo.sdk.util.NetworkUtils
import com.calnovo.sdk.util.PathUtils
import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView
import com.calnovo.ui.dialog.UniversalDialog
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException
import me.jessyan.autosize.utils.AutoSizeUtils
import java.io.File
import java.util.Locale

/**
 * Acts as the grid's inner-click listener and scroll listener, so item button clicks and scrolling
 * reach this fragment.
 */
class MyRecordsFragment : BaseFragment<FragmentMineMyrecordsBinding>(), FocusStateMultiColumnView.ItemInnerClickListener, AbsListView.OnScrollListener {
    private var adapter: RecordsAdapter? = null
    /**
     * Created in onViewCreated and handed to the adapter; the methods that read it use !!, so they
     * must not run before onViewCreated.
     */
    private var records: MutableList<RecorderNetBean>? = null
    /**
     * Last response from loadPage. It stays null until the first successful load, so no scroll
     * paging happens before then. Its lastPage flag stops further requests.
     */
    private var pageData: RecorderNetJsondataBean? = null
    /**
     * Items per screen. Requests fetch itemsForPages(3) = 18 items, and the page-down icon appears
     * once more than 6 items are loaded.
     */
    private val PAGE_SIZE = 6
    /**
     * Last 18-item request page asked for, starting at 1. loadNextPageIfNeeded raises it before
     * sending a request, and loadPage's onError recomputes it from the loaded count.
     */
    private var currentPage = 1


    /**
     * 显示删除确认dialog
     */
    private fun showDeleteConfirm(position: Int) {
        // Only the confirm button gets a listener; cancel just closes the dialog. The captured
        // position decides which record is deleted.
        UniversalDialog.Builder(childFragmentManager)
                .setTitleRes(R.string.notitce)
                .setMessageRes(R.string.dialog_recorder_deletenotice)
                .addButton(UniversalDialog.ButtonConfig().setTextRes(R.string.cancle))
                .addButton(UniversalDialog.ButtonConfig().setTextRes(R.string.ensure)
                        .setListener(object : UniversalDialog.ButtonClickListener {
                            override fun onClick(dialog: UniversalDialog, v: View) {
                                deleteRecord(position)
                            }
                        }))
                .build().showDialog()
    }

    /**
     * 显示试听与分享dialog
     */
    private fun showShareDialog(position: Int) {
        val listenDialog = RecordsListenDialog()
        // Captured when the dialog opens, so the lifecycle listener can resume playback
        // afterwards.
        val PLAYING = isPlaying()
        UniversalDialog.Builder(childFragmentManager)
                .setDismissOnTouchOutside(false)
                .setWidth(AutoSizeUtils.mm2px(context, 560f))
                .setPadding2(intArrayOf(0, 0, 0, AutoSizeUtils.mm2px(context, 40f)))
                .setContentProvider(listenDialog)
                .addButton(UniversalDialog.ButtonConfig().setTextRes(R.string.share).setRequestFocus(true)
                        .setMargins(AutoSizeUtils.mm2px(context, 40f), 0, AutoSizeUtils.mm2px(context, 20f), 0).setListener(object : UniversalDialog.ButtonClickListener {
                            override fun onClick(dialog: UniversalDialog, v: View) {
                                showQrCodeDialog(position)
                            }
                        }))
                .addButton(UniversalDialog.ButtonConfig().setTextRes(R.string.cancle).setMargins(AutoSizeUtils.mm2px(context, 20f), 0, AutoSizeUtils.mm2px(context, 40f), 0))
                .setLifecycleListener(object : UniversalDialog.ContentProvider {
                    override fun onStateChanged(isShown: Boolean) {
                        // Runs on any show-state change. It stops the listen dialog and calls
                        // play() again if playback was running when the dialog opened.
                        listenDialog.stopRecording()
                        if (PLAYING) play()
                    }

                    override fun onAttached(dialog: UniversalDialog) {
                        val dir = PathUtils.getDir(baseActivity, "/CalnovoBox/Recorder/")
                        // A cached copy is looked up under the MD5 of shareCodeUrl plus ".mp3",
                        // and it is preferred over streaming musicUrl.
                        val file = File(dir, HashUtils.md5(records!![position].shareCodeUrl) + ".mp3")
                        val url: String
                        if (file.exists()) {
                            url = file.absolutePath
                        } else if (NetworkUtils.isNetworkAvailable(context)) {
                            url = records!![position].musicUrl
                        } else {
                            // With no cached file and no network, nothing is played. onPageReady
                            // is called and the dialog stays open without audio.
                            onPageReady()
                            return
                        }
                        listenDialog.startListening(url)
                    }
                })
                .build().showDialog()
    }

    private fun showQrCodeDialog(index: Int) {
        val shareCodeUrl = records!![index].shareCodeUrl
        UniversalDialog.Builder(childFragmentManager)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTitleRes(R.string.qrcode_shared)
                .setContentProvider(QrCodeDialog(shareCodeUrl))
                .setAutoDismiss(true, 50000L)
                .build().showDialog()
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentMineMyrecordsBinding {
        return FragmentMineMyrecordsBinding.inflate(inflater, parent, false)
    }

    private fun updateViews() {
        refreshGridState()
        updateFocus()
    }

    /**
     * 删除录音
     */
    private fun deleteRecord(index: Int) {
        val record = records!![index]
        // Sends the uid with currentPage and the 18-item page size. The response supplies the new
        // total and, in nextPageData, one record that is appended after the removal.
        disposables.add(ApiManager.getInstance().deleteUserSound(record.uid, currentPage, itemsForPages(3),
                object : ApiCallback<RecorderNetJsondataBean?>() {
                    override fun onStart() {}
                    override fun onSuccess(bean: RecorderNetJsondataBean?) {
                        // A null response leaves the list and views unchanged; this callback has
                        // no onError override.
                        if (bean != null) {
                            setTitleCount(bean.totalCount)
                            // Removes the captured object rather than the index, so it still
                            // targets the same record after the list has changed.
                            if (records!!.size > 0) records!!.remove(record)
                            if (bean.nextPageData != null) {
                                records!!.add(bean.nextPageData!!)
                            }
                            adapter!!.notifyDataSetHasChanged()
                            updateViews()
                        }
                    }
                }))
    }

    /**
     * Converts a count of screens into items: 3 gives 18 and 2 gives 12.
     */
    private fun itemsForPages(pageCount: Int): Int {
        return PAGE_SIZE * pageCount
    }

    private fun hideGrid() {
        val grid = binding.fragmentMyrecorderList
        if (grid.visibility != View.GONE) grid.visibility = View.GONE
    }

    private fun bindPageDownClick() {
        binding.fragmentDownPageIv.setOnClickListener { v: View? -> this.scrollGridToStart() }
    }

    private fun isFocusInContent(): Boolean {
        val focused = focusedView ?: return false
        // Focus on the fill layer's default view counts as in content only while that layer is
        // visible; otherwise the result depends on whether the grid holds focus.
        return if (focused === binding.uniformFilllayer.defaultFocusView) {
            if (binding.uniformFilllayer.visibility == View.VISIBLE) true else binding.fragmentMyrecorderList.hasFocus()
        } else binding.fragmentMyrecorderList.hasFocus()
    }

    private fun loadNextPageIfNeeded(view: AbsListView?) {
        if (view == null) return
        // Returns while more than 12 items remain past the last visible position. For example, 18
        // items with position 5 visible leaves 13, so nothing loads yet.
        if (adapter!!.count - view.lastVisiblePosition > itemsForPages(2)) return
        // Next request page from the loaded count: 18 items give 2, 20 give 2 and 36 give 3.
        val nextPage = adapter!!.count / itemsForPages(3) + 1
        pageData?.let { pageData->
            if (!pageData.lastPage && nextPage > currentPage) {
                // Set before the request is sent; loadPage's onError recomputes it if the request
                // fails.
                currentPage = nextPage
                loadPage(nextPage, itemsForPages(3))
            }
        }
    }

    fun clearFillLayer() {
        binding.uniformFilllayer.hide()
    }

    fun scrollGridToStart() {
        scrollListForwardAsync( binding.fragmentMyrecorderList, 1)
    }

    fun showEmptyState() {
        // Empty content with a network shows the no-records tip; without a network, the NO_NET
        // layer is shown instead.
        if (NetworkUtils.isNetworkAvailable(context)) {
            binding.uniformFilllayer.setContent(EmptyIconTipLayer(R.drawable.icon_empty_my_records, getString(R.string.empty_norecorder)))
        } else {
            showFillLayer(LayerType.NO_NET, null)
        }
    }

    fun showFillLayer(type: LayerType?, notice: String?) {
        binding.uniformFilllayer.showLayerWithNotice(type, notice)
    }

    override fun onDelayedResume(savedInstanceState: Bundle?) {
        super.onDelayedResume(savedInstanceState)
        bindPageDownClick()
        // refreshGridState dismisses this progress dialog once the load succeeds or fails.
        showProgressDialog()
        loadPage(currentPage, itemsForPages(3))
    }

    private fun updateFocus() {
        val grid = binding.fragmentMyrecorderList
        val hasContent = grid.adapter != null && grid.adapter.count > 0
        // Focus is never moved while the fragment is hidden.
        if (isHidden) return
        if (hasContent) {
            if (!isFocusInContent()) binding.fragmentMyrecorderList.requestFocus()
        } else {
            // With no items, focus goes to the fill layer's default view, if there is one.
            if (!isFocusInContent() && binding.uniformFilllayer.defaultFocusView != null) binding.uniformFilllayer.defaultFocusView.requestFocus()
        }
    }

    private fun refreshGridState() {
        dismissProgressDialog()
        val grid = binding.fragmentMyrecorderList
        val hasContent = grid.adapter != null && grid.adapter.count > 0
        if (hasContent) {
            clearFillLayer()
            showGrid()
            // The page-down icon shows only when more than 6 items are loaded; every other path
            // reaches the final GONE.
            if (adapter!!.count > PAGE_SIZE) {
                binding.fragmentDownPageIv.visibility = View.VISIBLE
                return
            }
        } else {
            hideGrid()
            showEmptyState()
        }
        binding.fragmentDownPageIv.visibility = View.GONE
    }

    /**　加载第 page 页的录音　*/
    private fun loadPage(page: Int, per_page: Int) {
        // Any fill layer is hidden before the request; refreshGridState shows it again if the
        // result is empty.
        clearFillLayer()
        disposables.add(ApiManager.getInstance().getUserSounds(page, per_page,
                object : ApiCallback<CacheResult<RecorderNetJsondataBean>?>() {
                    override fun onSuccess(bean: CacheResult<RecorderNetJsondataBean>?) {
                        if (bean?.data != null) {
                            // Page 1 replaces the list, and later pages are appended.
                            if (page == 1) records!!.clear()
                            pageData = bean.data
                            records!!.addAll(bean.data!!.result)
                            adapter!!.notifyDataSetHasChanged()
                            setTitleCount(pageData!!.totalCount)
                            updateViews()
                        } else {
                            // A response without data is handled as an error with code 1000.
                            onError(ApiException(NullPointerException("none data"), 1000))
                        }
                    }

                    override fun onError(e: ApiException) {
                        super.onError(e)
                        // Recomputes currentPage from the loaded count: 20 items give 2, 36 give 2
                        // and 0 give 1. So if page 3 fails after 36 items, the next scroll asks
                        // for page 3 again.
                        currentPage = if (adapter!!.count % itemsForPages(3) > 0) {
                            1 + adapter!!.count / itemsForPages(3)
                        } else {
                            if (adapter!!.count / itemsForPages(3) == 0) {
                                1
                            } else {
                                adapter!!.count / itemsForPages(3)
                            }
                        }
                        refreshAndCheckNetwork()
                    }
                }))
    }

    private fun refreshAndCheckNetwork() {
        refreshGridState()
        updateFocus()
        val grid = binding.fragmentMyrecorderList
        // When items are already shown but the network is off, onPageReady is called after the
        // refresh.
        if (grid.adapter != null && grid.adapter.count > 0 && context != null && !NetworkUtils.isNetworkAvailable(context)) {
            onPageReady()
        }
    }

    private fun showGrid() {
        val grid = binding.fragmentMyrecorderList
        if (grid.visibility != View.VISIBLE) grid.visibility = View.VISIBLE
    }

    private fun setTitleCount(count: Int) {
        // A total of zero or less clears the subtitle; 5 gives "(5)".
        val subtitle = if (count > 0) String.format(Locale.getDefault(), "(%d)", count) else ""
        title(subtitle)
    }

    private fun title(title: CharSequence) {
        binding.tbBar.setSubtitleText(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tbBar.setTitleText(getString(R.string.fragment_myrecoder_title))
        binding.uniformFilllayer.setAgentFocusChangeListener(this)
        // The list is created before the adapter that receives it. Later code mutates records and
        // then calls notifyDataSetHasChanged.
        records = ArrayList()
        adapter = RecordsAdapter(this, records!!, R.layout.item_fragment_records_list)
        adapter!!.setFollowStateInnerFocus(true)
        adapter!!.setStateInnerViewFocus(true)
        binding.fragmentMyrecorderList.adapter = adapter
        binding.fragmentMyrecorderList.onFocusChangeListener = this
        binding.fragmentMyrecorderList.setOnItemInnerClickListener(this)
        binding.fragmentMyrecorderList.setOnScrollListener(this)

    }


    override fun getDefaultFocusView(): View? {
        return binding.fragmentMyrecorderList
    }


    /**
     * Any position can open a dialog, and the dialogs index records with it.
     */
    override fun onItemInnerClick(parent: AdapterView<*>?, view: View, position: Int, id: Long, inner: View?) {
        try {
            // A click outside the inner buttons opens the QR dialog without a network check.
            if (inner == null) {
                showQrCodeDialog(position)
                return
            }
            when (inner.id) {
                R.id.item_fragment_recorder_delete -> if (NetworkUtils.isNetworkAvailable(context)) {
                    showDeleteConfirm(position)
                    return
                }
                R.id.item_fragment_recorder_play -> if (NetworkUtils.isNetworkAvailable(context)) {
                    showShareDialog(position)
                    return
                }
                R.id.item_fragment_recorder_share -> if (NetworkUtils.isNetworkAvailable(context)) {
                    showQrCodeDialog(position)
                    return
                }
                else -> return
            }
            // Reached only when a delete, play or share button is clicked without a network; other
            // inner views return earlier.
            onPageReady()
        } catch (e: Exception) {
            // Any exception thrown while opening a dialog is printed and not rethrown.
            e.printStackTrace()
        }
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // Each scroll callback checks whether another page should be loaded.
        loadNextPageIfNeeded(view)
    }
}
