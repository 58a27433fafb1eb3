/*
 * Shows the user's messages as a paged, focusable list loaded from ApiManager, and lets the user
 * delete an entry or open its target by clicking parts of a row. onDelayedResume wires the
 * listeners, builds the adapter and requests page 1 with 18 items (PAGE_SIZE times three).
 * Scrolling near the end calls loadMoreIfNeeded, which works out the next page from the adapter
 * count and appends that page to the shared messages list. loadPage, loadMoreIfNeeded and
 * deleteMessage share currentPage and jsonData. initViews must run before any callback, because
 * the callbacks dereference messages and adapter with !!.
 */
package cn.calnovo.karaoke.box.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import cn.calnovo.karaoke.box.adapter.MessageAdapter
import cn.calnovo.karaoke.box.api.ApiManager
import cn.calnovo.karaoke.box.api.callback.ApiCallback
import cn.calnovo.karaoke.box.consts.ConstPage
import cn.calnovo.karaoke.box.databinding.FragmentMessagesBinding
import cn.calnovo.karaoke.box.fragment.base.BaseFragment
import cn.calnovo.karaoke.box.model.net.MessageBean
import cn.calnovo.karaoke.box.model.net.MessageJsonDataBean
import cn.calnovo.karaoke.box.view.filllayer.LayerType
import cn.calnovo.karaoke.box.view.filllayer.empty.EmptyIconTipLayer
import cn.calnovo.karaoke.opera.R
import com.alibaba.fastjson.JSON
import com.calnovo.sdk.util.NetworkUtils
import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException
import java.util.Locale

class MessagesFragment : BaseFragment<FragmentMessagesBinding>(),
        AbsListView.OnScrollListener,
        FocusStateMultiColumnView.ItemInnerClickListener {

    companion object {
        /**
         * Base unit for paging: each request asks for three times this (18 items), and the
         * down-page button appears once more than 6 items are held.
         */
        private val PAGE_SIZE = 6
    }

    /**
     * The list is created in initViews and handed to the adapter, so adding or removing items
     * here, followed by notifyDataSetHasChanged, updates what is shown.
     */
    private var messages: MutableList<MessageBean>? = null
    private var adapter: MessageAdapter? = null
    /**
     * Holds the most recent page response, and its lastPage flag stops further loading. While it
     * is null, loadMoreIfNeeded never requests more.
     */
    private var jsonData: MessageJsonDataBean? = null
    /**
     * 1-based number of the page most recently requested, or the page recomputed after an error.
     */
    private var currentPage = 1


    override fun getDefaultFocusView(): View
        = binding.fragmentMessageList

    override fun onDelayedResume(savedInstanceState: Bundle?) {
        super.onDelayedResume(savedInstanceState)
        initListeners()
        initViews()
        // The first load shows the progress dialog, while later pages loaded on scroll pass false.
        loadPage(currentPage, scalePageSize(3), true)
    }

    override fun onVisible() {
        super.onVisible()
        requestListFocus()
    }

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): FragmentMessagesBinding {
        return FragmentMessagesBinding.inflate(inflater, group, false)
    }

    private fun initListeners() {
        binding.fragmentDownPageIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                scrollListToTop()
            }
        })
    }

    private fun initViews() {
        binding.tbBar.setTitleText(getString(R.string.fragment_message_title))
        messages = ArrayList()
        adapter = MessageAdapter(context, messages!!, R.layout.item_fragment_message_list)
        adapter!!.setFollowStateInnerFocus(true)
        adapter!!.setStateInnerViewFocus(true)
        binding.fragmentMessageList.adapter = adapter
        binding.fragmentMessageList.onFocusChangeListener = this
        binding.fragmentMessageList.setOnScrollListener(this)
        binding.fragmentMessageList.setOnItemInnerClickListener(this)
    }

    private fun loadPage(page: Int, pageSize: Int, loading: Boolean) {
        this.startLoading(loading)
        disposables.add(ApiManager.getInstance().getMessageAlbum(page, pageSize,
                object : ApiCallback<CacheResult<MessageJsonDataBean>>() {
                    override fun onSuccess(cacheResult: CacheResult<MessageJsonDataBean>?) {
                        if (cacheResult != null && cacheResult.data != null) {
                            // Page 1 replaces the list and later pages append to it.
                            if (page == 1) {
                                messages!!.clear()
                            }
                            jsonData = cacheResult.data
                            messages!!.addAll(jsonData!!.result)
                            adapter!!.notifyDataSetHasChanged()
                            updateTitleCount(jsonData!!.totalCount)
                            refreshViews()
                        } else {
                            // A missing body is sent through onError, so currentPage is recomputed
                            // just as it is for a network failure.
                            onError(ApiException(NullPointerException("none data"), 1000))
                        }
                    }

                    override fun onError(e: ApiException) {
                        super.onError(e)
                        // Rounds the held item count up to a page number, with 18 items per page:
                        // 20 items gives 1 + 20 / 18 = 2, 36 items gives 36 / 18 = 2, and 0 items
                        // gives 1. With 36 items, a failed request for page 3 leaves currentPage
                        // at 2, so the next scroll computes pageByTotal 3 and asks again.
                        currentPage = if (adapter!!.count % scalePageSize(3) > 0) {
                            1 + adapter!!.count / scalePageSize(3)
                        } else if (adapter!!.count / scalePageSize(3) == 0) {
                            1
                        } else {
                            adapter!!.count / scalePageSize(3)
                        }
                        updateContentState()
                    }
                }))

    }

    private fun updateContentState() {
        refreshViews()
        val isNotEmpty = binding.fragmentMessageList.adapter != null && binding.fragmentMessageList.adapter.count > 0

        // onPageReady is only reached when items are already shown and the network is unavailable.
        if (isNotEmpty && context != null && !NetworkUtils.isNetworkAvailable(context)) {
            onPageReady()
        }
    }

    private fun updateTitleCount(totalCount: Int) {
        // A total of 42 gives "(42)", and zero or a negative total clears the subtitle.
        val countText = if (totalCount > 0)
            String.format(Locale.getDefault(), "(%d)", totalCount)
        else
            ""
        showTitleCount(countText)
    }

    private fun showTitleCount(text: CharSequence) {
        binding.tbBar.setSubtitleText(text)
    }

    private fun hideList() {
        if (binding.fragmentMessageList.visibility != View.GONE) {
            binding.fragmentMessageList.visibility = View.GONE
        }
    }

    private fun updateListVisibility() {
        dismissProgressDialog()
        val isNotEmpty = binding.fragmentMessageList.adapter != null && binding.fragmentMessageList.adapter.count > 0
        if (isNotEmpty) {
            clearFillLayer()
            showList()
            // The down-page button appears only when more than 6 items are held.
            binding.fragmentDownPageIv.visibility = if (adapter!!.count > MessagesFragment.PAGE_SIZE) View.VISIBLE else View.GONE
        } else {
            hideList()
            showEmptyState()
            binding.fragmentDownPageIv.visibility = View.GONE
        }
    }

    private fun showList() {
        if (binding.fragmentMessageList.visibility != View.VISIBLE) {
            binding.fragmentMessageList.visibility = View.VISIBLE
        }
    }

    fun showEmptyState() {
        // With no network the NO_NET layer is shown, and otherwise the empty-messages icon and
        // text.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showLayer(LayerType.NO_NET, null)
        } else {
            binding.uniformFillLayout.setContent(EmptyIconTipLayer(
                    R.drawable.icon_empty_messages,
                    getString(R.string.empty_message)
            ))
        }
    }

    private fun refreshViews() {
        updateListVisibility()
        requestListFocus()
    }

    private fun startLoading(showDialog: Boolean) {
        // Hides any empty or no-network layer before the request. onError and updateListVisibility
        // decide what is shown afterwards.
        clearFillLayer()
        if (showDialog) {
            showProgressDialog()
        }
    }

    fun showLayer(layerType: LayerType, message: String?) {
        binding.uniformFillLayout.showLayerWithNotice(layerType, message)
    }

    fun clearFillLayer() {
        binding.uniformFillLayout.hide()
    }


    private fun requestListFocus() {
        // Leaves focus alone if a row already holds it, so the selection does not jump back. Focus
        // is only requested when nothing in the fragment is focused.
        if (binding.fragmentMessageList.focusedChild != null) {
            return
        }
        if (binding.fragmentMessageList.visibility == View.VISIBLE && !requireView().hasFocus()) {
            binding.fragmentMessageList.requestFocus()
        }
    }

    fun scrollListToTop() {
        scrollListForwardAsync(binding.fragmentMessageList, 1)
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        loadMoreIfNeeded(view)
    }

    private fun loadMoreIfNeeded(view: AdapterView<*>?) {
        if (view == null) return
        // The number of items after the last visible row: with 18 items and row 10 visible last, 8
        // remain, which is within the threshold of 12, so loading goes on.
        val lastVisibleItem = adapter!!.count - view.lastVisiblePosition
        if (lastVisibleItem > scalePageSize(2)) {
            return
        }
        // 18 or 20 items both give page 2. currentPage is set before the request, so repeated
        // onScroll calls for the same count see pageByTotal <= currentPage and do not fire the
        // page again.
        val pageByTotal = adapter!!.count / scalePageSize(3) + 1
        if (jsonData != null) {
            if (jsonData!!.lastPage || pageByTotal <= currentPage) {
                return
            } else {
                currentPage = pageByTotal
                loadPage(currentPage, scalePageSize(3), false)
            }
        }
    }


    private fun scalePageSize(multiple: Int): Int {
        return MessagesFragment.PAGE_SIZE * multiple
    }

    override fun onItemInnerClick(parent: AdapterView<*>, view: View, itemIndex: Int, id: Long, innerView: View?) {
        // A null innerView, or any other view id, is ignored.
        if (innerView != null) {
            val innerViewId = innerView.id
            when (innerViewId) {
                R.id.item_fragment_message_detail -> jumpToTarget(itemIndex)
                R.id.item_fragment_message_delete -> deleteMessage(itemIndex)
            }
        }
    }

    private fun deleteMessage(position: Int) {
        val message = messages!![position]
        // Page count rounded up from the held items: 20 items gives 20 / 18 = 1, then +1 for the
        // remainder, making 2. It is sent with a page size of 18.
        var totalPage = messages!!.size / scalePageSize(3)
        totalPage = if (messages!!.size % scalePageSize(3) > 0) totalPage + 1 else totalPage
        disposables.add(ApiManager.getInstance().deleteMessage(message.id, totalPage, scalePageSize(3), object : ApiCallback<MessageJsonDataBean>() {
            override fun onStart() {
            }

            override fun onSuccess(messageJsonDataBean: MessageJsonDataBean?) {
                if (messageJsonDataBean != null) {
                    if (messages!!.size > 0) {
                        // Removes the object captured when the request started, not an index, so a
                        // list that changed in the meantime still loses the right entry.
                        messages!!.remove(message)
                    }
                    // While more pages exist, the items returned by the delete call are appended
                    // to fill the gap left by the removal.
                    if (jsonData != null && !jsonData!!.lastPage) {
                        if (messageJsonDataBean.result != null && messageJsonDataBean.result.size > 0) {
                            messages!!.addAll(messageJsonDataBean.result)
                        }
                    }
                    var total = messageJsonDataBean.totalCount
                    // The shown count is one less than the response's totalCount when that is
                    // positive. A total of 0 stays 0.
                    total = if (total > 0) total - 1 else total
                    updateTitleCount(total)
                    adapter!!.notifyDataSetHasChanged()
                    refreshViews()
                }
            }
        }))
    }


    private fun jumpToTarget(itemIndex: Int) {
        val message = messages!![itemIndex]
        val uri = message.target.jumpuri
        if (uri != null) {
            // goapp opens the page that ConstPage resolves, goweb opens CampaignFragment with the
            // params, and openapp reads "package" from the params JSON and launches that app. It
            // returns quietly if the app has no launch intent, and any other type does nothing.
            when (uri.type) {
                "goapp" -> {
                    val page = ConstPage.convert(uri.params)
                    if (page != null && page.clazz != null) {
                        navigateTo(page.clazz)
                    }
                }
                "goweb" -> {
                    val webParams = CampaignFragment.createArguments(uri.params, null)
                    navigateWithArgs(CampaignFragment::class.java, webParams)
                }
                "openapp" -> {
                    val data = JSON.parseObject(uri.params)
                    val pkg = data.getString("package")
                    if (context != null) {
                        val launchIntent = requireContext().packageManager.getLaunchIntentForPackage(pkg) ?: return
                        startActivity(launchIntent)
                    }
                }
            }
        } else {
            // Messages without a jump uri open MessageDetailFragment, built from the message's ns,
            // type and id.
            navigateWithArgs(MessageDetailFragment::class.java, MessageDetailFragment.newInstance("", message.ns, message.type, message.id))
        }
    }
}
