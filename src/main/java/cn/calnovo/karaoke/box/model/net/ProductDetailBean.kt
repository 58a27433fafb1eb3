/*
 * Product details as Kotlin properties: text fields default to null, while background and the two
 * lists start empty so they can be read without null checks.
 */
package cn.calnovo.karaoke.box.model.net

/**
 * 商品详情.
 */
class ProductDetailBean {
    var name: String? = null
    var subtitle: String? = null
    var price: String? = null
    var originalPrice: String? = null
    var description: String? = null
    var background: String = ""
    var qrcode: String? = null
    var imgs: ArrayList<ProductDetailItemImageBean> = ArrayList()
    var detail: ArrayList<ProductDetailItemDetailBean> = ArrayList()

    /** 顶部图片/视频，type 1 视频 2 图片 */
    class ProductDetailItemImageBean {
        // Zero matches neither 1 nor 2, so an item whose type was never set is neither a video nor
        // an image.
        var type: Int = 0
        var img: String = ""
        var video: String = ""
        var looped: Boolean = false
    }

    class ProductDetailItemDetailBean {
        var img: String = ""
    }
}
