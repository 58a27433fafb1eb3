package cn.calnovo.karaoke.box.productdetail.base;

import cn.calnovo.karaoke.box.model.net.ProductDetailBean;

public interface ProductDetailCallback {
     void onDetailLoaded(ProductDetailBean result);
     void onDetailFailed();
}
