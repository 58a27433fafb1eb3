/*
 * Connects ProductDetailsModel to a ProductDetailView: requestProductDetails registers this object
 * as the model's callback and starts the request. A loaded bean is passed to showDetail and then
 * showPreview, and a failure calls showLoading.
 */
package cn.calnovo.karaoke.box.presenter.productdetail

import com.orhanobut.logger.Logger
import cn.calnovo.karaoke.box.model.net.ProductDetailBean
import cn.calnovo.karaoke.box.model.productdetail.ProductDetailsModel
import cn.calnovo.karaoke.box.productdetail.base.ProductDetailCallback
import cn.calnovo.karaoke.box.productdetail.base.ProductDetailView

public class ProductDetailRepository(refreshUIListener: ProductDetailView) : ProductDetailCallback {

    private val model: ProductDetailsModel = ProductDetailsModel()

    private val listener: ProductDetailView = refreshUIListener

    override fun onDetailLoaded(result: ProductDetailBean) {
        Logger.e("dev===>time3:" + System.currentTimeMillis())
        listener.showDetail(result)
        listener.showPreview(result)
    }

    override fun onDetailFailed() {
        listener.showLoading()
    }

    public fun getModel(): ProductDetailsModel {
        return model
    }

    public fun requestProductDetails(ns: String, type: String, id: String) {
        // The callback is set before each request so results from this call reach onDetailLoaded
        // or onDetailFailed.
        model.setProductDetailsCallback(this)
        model.requestProductDetails(ns, type, id)
    }
}
