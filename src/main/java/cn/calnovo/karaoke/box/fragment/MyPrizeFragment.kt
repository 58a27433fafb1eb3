/*
 * Shows the user's prize list with a QR code, fetching prizes from the API in requests of 18 items
 * and requesting more as the list nears its end. onDelayedResume wires the listeners and views,
 * shows a progress dialog and requests the current page. The loadPrizes callback fills the shared
 * prizes list, which is handed to the adapter in initViews, and then calls updateUiState to switch
 * between the list, the empty or no-network layer and the page-down button. Selection and scroll
 * events both go through loadMoreIfNeeded, which uses page and pageInfo to decide whether another
 * request is due.
 */
package cn.calnovo.karaoke.box.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import com.orhanobut.logger.Logger
import cn.calnovo.karaoke.box.adapter.MyPrizeAdapter
import cn.calnovo.karaoke.box.api.ApiManager
import cn.calnovo.karaoke.box.api.callback.ApiCallback
import cn.calnovo.karaoke.box.databinding.FragmentMyprizeBinding
import cn.calnovo.karaoke.box.fragment.base.BaseFragment
import cn.calnovo.karaoke.box.model.net.MyPrizeBean
import cn.calnovo.karaoke.box.utils.QrCodeGenerator
import cn.calnovo.karaoke.box.view.filllayer.LayerType
import cn.calnovo.karaoke.box.view.filllayer.empty.EmptyIconTipLayer
import cn.calnovo.karaoke.opera.R
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.calnovo.sdk.util.NetworkUtils
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException
import java.util.Locale
import me.jessyan.autosize.utils.AutoSizeUtils

class MyPrizeFragment : BaseFragment<FragmentMyprizeBinding>(), AdapterView.OnItemSelectedListener, AbsListView.OnScrollListener {

    companion object

    /**
     * Assigned in initViews, so anything that reads it must run after that; onDelayedResume calls
     * initViews before the first load.
     */
    private lateinit var adapter: MyPrizeAdapter
    /**
     * Stays null until the first successful response, and loadMoreIfNeeded requests nothing while
     * it is null.
     */
    private var pageInfo: MyPrizeBean.MyPrizePageInfoBean? = null
    /**
     * Highest page number requested so far; loadMoreIfNeeded only asks for pages above it, and
     * onError recomputes it from the number of loaded items.
     */
    private var page = 1
    private val prizes = ArrayList<MyPrizeBean.MyPrizeItemBean>()

    /**
     * pagesToItems(3) = 18 is the request size, and pagesToItems(2) = 12 is how close to the end
     * the list must be before more are loaded.
     */
    private fun pagesToItems(page: Int) = page * 6 // 每页 6 项

    private fun hideContent() {
        with(binding) {
            if (fragmentMyPrizeQrLl.visibility == View.VISIBLE) {
                fragmentMyPrizeQrLl.visibility = View.GONE
            }
            if (fragmentMyPrizeList.visibility != View.GONE) {
                fragmentMyPrizeList.visibility = View.GONE
            }
        }
    }

    private fun hideFillLayer() {
        binding.fillLayer.hide()
    }

    private fun initViews() {
        binding.tbBar.setTitleText(getString(R.string.mine_online_prize))
        adapter = MyPrizeAdapter(appContext, prizes, R.layout.fragment_my_prize_item_layout)
        binding.fragmentMyPrizeList.adapter = adapter
        binding.fragmentMyPrizeList.onFocusChangeListener = this
        binding.fragmentMyPrizeList.onItemSelectedListener = this
        binding.fragmentMyPrizeList.setOnScrollListener(this)
    }

    private fun setupListeners() {
        binding.fragmentDownPageIv.setOnClickListener {
            scrollToNextPage()
        }
    }

    private fun loadMoreIfNeeded(view: AdapterView<*>) {
        // Example: with 18 items loaded and the last visible position at 7, 11 items remain, which
        // is ≤ 12, so newPage = 18 / 18 + 1 = 2. Page 2 is above page 1, so page 2 of size 18 is
        // requested. page is set before the call so repeated events do not send the same request
        // again.
        if (adapter.getCount() - view.lastVisiblePosition <= pagesToItems(2)) {
            // Integer division, so after a short final page the result can equal the current page,
            // and no request is made.
            val newPage = (adapter.getCount()) / pagesToItems(3) + 1
            pageInfo?.let {
                if (!it.lastPage && (newPage > page)) {
                    page = newPage
                    loadPrizes(newPage, pagesToItems(3))
                }
            }
        }
    }

    private fun focusFirstItem() {
        val view = binding.fragmentMyPrizeList
        // Returns early so that focus is not taken from an item the user has already focused.
        if (view.focusedChild != null) {
            return
        }
        if (!adapter.isEmpty) {
            postFocus(binding.fragmentMyPrizeList)
        }
    }

    private fun updateUiState() {
        dismissProgressDialog()
        if (adapter.isEmpty) {
            showEmptyState()
            hideContent()
            binding.fragmentDownPageIv.visibility = View.GONE
        } else {
            hideFillLayer()
            showContent()
            // The page-down button only appears when there are more than 6 items, which is one
            // page by the comment on pagesToItems.
            if (adapter.getCount() > 6) {
                binding.fragmentDownPageIv.visibility = View.VISIBLE
            } else {
                binding.fragmentDownPageIv.visibility = View.GONE
            }
        }
        focusFirstItem()
    }

    private fun loadPrizes(pageNo: Int, pageSize: Int) {
        disposables.add((ApiManager.getInstance().getMyPrizes(pageNo, pageSize, object : ApiCallback<CacheResult<MyPrizeBean>>() {
            override fun onSuccess(result: CacheResult<MyPrizeBean>?) {
                result?.data?.let {
                    Logger.d("zl-MyPrizeFragment-- onSuccess()---" + it.pageInfo)
                    pageInfo = it.pageInfo
                    // A first-page result replaces the list instead of appending to it, so loading
                    // page 1 again does not duplicate items.
                    if (pageInfo!!.firstPage) {
                        adapter.clear()
                        prizes.clear()
                    }
                    prizes.addAll(pageInfo!!.result)
                    adapter.notifyDataSetHasChanged()
                    if (pageInfo!!.firstPage) {
                        if (adapter.data.isNotEmpty()) {
                            // The QR code is only built for a non-empty first page, as a square
                            // bitmap 455 units wide converted to pixels.
                            val width = AutoSizeUtils.mm2px(context, 455f)
                            val bitmap = QrCodeGenerator.getInstance().encode(it.qrCodeUrl, BarcodeFormat.QR_CODE, null, width, width, null)
                            Glide.with(this@MyPrizeFragment).load(bitmap).into(binding.qrImage)
                        }
                    }
                    setTitleCount(pageInfo!!.totalCount)
                }
                // Runs even when the result or its data is null, so the progress dialog is always
                // dismissed.
                updateUiState()
            }

            override fun onError(e: ApiException) {
                // Resets page to match what is loaded so that the failed page can be requested
                // again. Example: 20 items gives 1 + 20 / 18 = 2, 18 items gives 1, and 0 items
                // gives 1. With 18 items the next loadMoreIfNeeded computes page 2, which is above
                // 1, and sends the request again.
                page = if (adapter.getCount() % pagesToItems(3) > 0) {
                    1 + adapter.getCount() / pagesToItems(3)
                } else if (adapter.getCount() / pagesToItems(3) != 0) {
                    adapter.getCount() / pagesToItems(3)
                } else {
                    1
                }

                updateUiState()
            }
        })))

    }

    private fun showContent() {
        with(binding) {
            if (fragmentMyPrizeQrLl.visibility == View.GONE) {
                fragmentMyPrizeQrLl.visibility = View.VISIBLE
            }
            if (fragmentMyPrizeList.visibility != View.VISIBLE) {
                fragmentMyPrizeList.visibility = View.VISIBLE
            }
        }
    }

    private fun showEmptyState() {
        // Without a network the no-network notice is shown; otherwise the empty-prize tip is
        // shown.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            binding.fillLayer.showLayerWithNotice(LayerType.NO_NET, getString(R.string.nonetwork_connect))
        } else {
            binding.fillLayer.setContent(
                    EmptyIconTipLayer(
                            R.drawable.icon_empty_my_prize,
                            getString(R.string.my_prize_nothing_prize)
                    )
            )
        }
    }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMyprizeBinding {
        return FragmentMyprizeBinding.inflate(inflater, container, false)
    }

    override fun onDelayedResume(savedInstanceState: Bundle?) {
        super.onDelayedResume(savedInstanceState)
        setupListeners()
        initViews()
        showProgressDialog()
        // page is 1 on the first run, so the first request asks for page 1 with 18 items.
        loadPrizes(page, pagesToItems(3))
    }

    private fun setTitleCount(count: Int) {
        // A count of 0 or less clears the subtitle; for example, 25 gives "(25)".
        val countText = if (count > 0) String.format(Locale.getDefault(), "(%d)", count) else ""
        setTopicTitle(countText)
    }

    private fun setTopicTitle(title: CharSequence) {
        binding.tbBar.setSubtitleText(title)
    }


    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        loadMoreIfNeeded(parent)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /**
     * Called for every scroll step; the page check in loadMoreIfNeeded keeps this from sending
     * repeated requests.
     */
    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        loadMoreIfNeeded(view)
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {

    }

    override fun getDefaultFocusView(): View? {
        return binding.fragmentMyPrizeList
    }

    fun scrollToNextPage() {
        scrollListForwardAsync(binding.fragmentMyPrizeList, 1)
    }

}
