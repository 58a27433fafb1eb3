/*
 * Requests product details and passes the outcome to one ProductDetailCallback. The owner sets the
 * callback, then calls requestProductDetails, and calls onDestroy to cancel pending requests and
 * drop the callback. Requests are tracked in a CompositeDisposable, so clearing it disposes them
 * all.
 */
package cn.calnovo.karaoke.box.model.productdetail;

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.model.net.ProductDetailBean;
import cn.calnovo.karaoke.box.productdetail.base.ProductDetailCallback;

import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 商品详情的数据请求.
 */
public class ProductDetailsModel {
    private ProductDetailCallback callback;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Disposes any requests still running from an earlier view, so their results do not reach the
     * new one.
     */
    public void onCreateView() {
        disposables.clear();
    }

    public void onDestroy() {
        disposables.clear();
        callback = null;
    }

    public void setProductDetailsCallback(ProductDetailCallback callback) {
        this.callback = callback;
    }

    public void requestProductDetails(String ns, String type, String id) {
        disposables.add(ApiManager.getInstance().getProductDetail(ns, type, id, new ApiCallback<CacheResult<ProductDetailBean>>() {
            @Override
            public void onSuccess(CacheResult<ProductDetailBean> result) {
                // After onDestroy the callback is null, and late results are dropped.
                if (callback == null) {
                    return;
                }
                // A null result or missing data counts as failure, so each response ends in
                // exactly one of loaded or failed.
                if (result != null && result.data != null) {
                    callback.onDetailLoaded(result.data);
                } else {
                    callback.onDetailFailed();
                }
            }

            @Override
            public void onError(ApiException e) {
                // Base error handling runs first; the callback is then told of the failure.
                super.onError(e);
                if (callback != null) {
                    callback.onDetailFailed();
                }
            }
        }));
    }
}
