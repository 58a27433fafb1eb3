/*
 * Requests one product's detail through ApiManager and reports it to a RequestView, which is also
 * cast to ProductDetailRequestCallback to receive the bean. The view is told the request is
 * prepared, and each success calls onRequestSuccess and then onRequestCallback. Failures call
 * onRequestFailed unless cached data has already arrived for this request.
 */
package cn.calnovo.karaoke.box.presenter.productdetail

import cn.calnovo.karaoke.box.api.ApiManager
import cn.calnovo.karaoke.box.api.callback.ApiCallback
import cn.calnovo.karaoke.box.model.net.ProductDetailBean
import cn.calnovo.karaoke.box.mvp.BasePresenter
import cn.calnovo.karaoke.box.mvp.Presenter
import cn.calnovo.karaoke.box.mvp.RequestView
import cn.calnovo.karaoke.box.productdetail.base.ProductDetailRequestCallback
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList

public class ProductDetailPresenter<V : RequestView>() : BasePresenter<V>(CompositeDisposable()), Presenter<V> {
    private val products: MutableList<ProductDetailBean> = ArrayList<ProductDetailBean>()

    public open fun loadProductDetail(canShowProgress: Boolean, ns: String, type: String, id: String) {
        if (canShowProgress) {
            products.clear()
        }

        // 如果 V 被销毁则不走任何逻辑
        if (!isViewAttached()) {
            return
        }
        getView().onRequestPrepared(canShowProgress)
        // Clearing the composite cancels any earlier detail request before the new one is added,
        // so only the latest request's callbacks reach the view.
        getDisposables().clear() // note: Clear the last observable only

        getDisposables().add(
            ApiManager.getInstance().getProductDetail(
                ns,
                type,
                id,
                object : ApiCallback<CacheResult<ProductDetailBean>>() {
                    // once cached data was delivered, later errors are not reported
                    private var fromCache = false

                    override fun onSuccess(listCacheResult: CacheResult<ProductDetailBean>) {
                        if (!isViewAttached()) {
                            return
                        }
                        if (listCacheResult.data != null) {
                            // A cache hit sets fromCache, so any later error in this same request
                            // is not reported to the view.
                            if (listCacheResult.isFromCache) {
                                this.fromCache = true
                            }
                            // The view must also implement ProductDetailRequestCallback, or the
                            // cast on the next line throws ClassCastException.
                            getView().onRequestSuccess()
                            (getView() as ProductDetailRequestCallback).onRequestCallback(listCacheResult.data)
                        } else {
                            // Null data is turned into an ApiException and goes through onError,
                            // which also respects fromCache.
                            onError(ApiException.handleException(NullPointerException("data is empty")))
                        }
                    }

                    override fun onError(e: ApiException) {
                        super.onError(e)
                        if (!isViewAttached()) {
                            return
                        }
                        if (!this.fromCache) {
                            getView().onRequestFailed(e.code,
                                e.message
                            )
                        }
                    }
                })
        )
    }
}
