package cn.calnovo.karaoke.box.model.productdetail;

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.model.net.ProductDetailBean;
import cn.calnovo.karaoke.box.productdetail.base.ProductDetailCallback;

import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.exception.ApiException;

/**
 * 商品详情的数据请求.
 */
public class ProductDetailsModel {
    private ProductDetailCallback callback;

    public void setProductDetailsCallback(ProductDetailCallback callback) {
        this.callback = callback;
    }

    public void requestProductDetails(String ns, String type, String id) {
        ApiManager.getInstance().getProductDetail(ns, type, id, new ApiCallback<CacheResult<ProductDetailBean>>() {
            @Override
            public void onSuccess(CacheResult<ProductDetailBean> result) {
                if (callback == null) {
                    return;
                }
                if (result != null && result.data != null) {
                    callback.onDetailLoaded(result.data);
                } else {
                    callback.onDetailFailed();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (callback != null) {
                    callback.onDetailFailed();
                }
            }
        });
    }
}
