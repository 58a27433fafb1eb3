/*
 * Loads music category menus and category items through ApiManager into two lists that the view
 * reads via getMenus and getItems. Each load method may first empty its list, then returns early
 * when no view is attached, clears the shared disposables from BasePresenter2, sets the view's
 * loading or empty state and adds the new request. A success appends the results and notifies the
 * view. Null data is routed into onError, so the view gets a failure code instead.
 */
package cn.calnovo.karaoke.box.listing

import cn.calnovo.karaoke.box.api.ApiManager
import cn.calnovo.karaoke.box.api.callback.ApiCallback
import cn.calnovo.karaoke.box.model.net.MusicCategoryBean
import cn.calnovo.karaoke.box.model.net.MusicCategoryBean.MusicCategoryMenu
import cn.calnovo.karaoke.box.model.net.MusicCategoryItemBean
import cn.calnovo.karaoke.box.model.net.MusicCategoryItemBean.ResultDTO
import cn.calnovo.karaoke.box.mvp.BasePresenter2
import cn.calnovo.karaoke.box.mvp.LoadingView
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException
import java.util.ArrayList

public class CategoryPresenter<V : LoadingView>() : BasePresenter2<V>() {
    private val menus: MutableList<MusicCategoryMenu> = ArrayList<MusicCategoryMenu>()

    private val items: MutableList<ResultDTO> = ArrayList<ResultDTO>()

    public fun getItems(): MutableList<ResultDTO> {
        return items
    }

    public fun getMenus(): MutableList<MusicCategoryMenu> {
        return menus
    }

    /**
     * With canShowProgress false the list is kept and new results are appended after the old ones,
     * e.g. a second batch of 20 on top of 20 makes 40 entries.
     */
    public open fun loadCategoryItems(canShowProgress: Boolean, ns: String, type: String, id: String) {
        if (canShowProgress) {
            items.clear()
        }
        // 如果 V 被销毁则不走任何逻辑
        if (!isViewAttached) {
            return
        }
        // This clears every request in the composite, including one started by loadCategoryMenus,
        // since both methods share the same CompositeDisposable.
        getDisposables().clear() // note: Clear the last observable only

        try {
            // Wrapped so an exception thrown by the view's setEmptyVisible is printed and does not
            // stop the request below.
            getView()?.setEmptyVisible(canShowProgress)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        getDisposables().add(
            ApiManager.getInstance().getMusicCategoryItem(
                ns,
                type,
                id,
                object : ApiCallback<CacheResult<MusicCategoryItemBean?>?>() {

                    override fun onSuccess(listCacheResult: CacheResult<MusicCategoryItemBean?>?) {
                        // onSuccess does not check isViewAttached; when the view is gone the ?.
                        // call only skips showEmpty, and the items are still added.
                        if (listCacheResult?.data != null && listCacheResult.data!!.result != null) {
                            items.addAll(listCacheResult.data!!.result)
                            getView()?.showEmpty()
                        } else {
                            // A null bean or a null result list becomes an ApiException and is
                            // handled by onError below.
                            onError(ApiException.handleException(NullPointerException("data is empty")))
                        }
                    }

                    override fun onError(e: ApiException?) {
                        if (!isViewAttached) {
                            return
                        }
                        // Failures are shown with showError here, while the menu path uses
                        // showFailure.
                        getView()?.showError(e!!.code, e.message)
                    }
                })
        )
    }

    public open fun loadCategoryMenus(canShowProgress: Boolean, ns: String, type: String, id: String) {
        if (canShowProgress) {
            menus.clear()
        }

        // 如果 V 被销毁则不走任何逻辑
        if (!isViewAttached) {
            return
        }
        getDisposables().clear() // note: Clear the last observable only

        try {
            getView()?.setLoadingVisible(canShowProgress)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        getDisposables().add(
            ApiManager.getInstance().getMusicCategory(
                ns,
                type,
                id,
                object : ApiCallback<CacheResult<MusicCategoryBean?>?>() {

                    override fun onSuccess(listCacheResult: CacheResult<MusicCategoryBean?>?) {
                        if (listCacheResult?.data != null && listCacheResult.data!!.result != null) {
                            menus.addAll(listCacheResult.data!!.result)
                            getView()?.hideLoading()
                        } else {
                            onError(ApiException.handleException(NullPointerException("data is empty")))
                        }
                    }

                    override fun onError(e: ApiException?) {
                        if (!isViewAttached) {
                            return
                        }
                        getView()?.showFailure(e!!.code, e.message)
                    }
                })
        )
    }
}
