package cn.calnovo.karaoke.box.productdetail.base;

import cn.calnovo.karaoke.box.model.net.ProductDetailBean;

public interface ProductDetailView {
     void showLoading();
     void showDetail(ProductDetailBean productDetailBean);
     void showPreview(ProductDetailBean productDetailBean);
}
