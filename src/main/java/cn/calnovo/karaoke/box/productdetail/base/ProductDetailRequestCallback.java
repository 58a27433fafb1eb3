package cn.calnovo.karaoke.box.productdetail.base;

import cn.calnovo.karaoke.box.model.net.ProductDetailBean;
import cn.calnovo.karaoke.box.mvp.RequestView;

public interface ProductDetailRequestCallback extends RequestView {
    void onRequestCallback(ProductDetailBean result);
}
