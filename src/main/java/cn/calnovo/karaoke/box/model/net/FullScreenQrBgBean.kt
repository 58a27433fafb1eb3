/*
 * Kotlin model for a background image and a QR code, each with its own x, y, width and height box.
 * Both boxes start as fresh zero-filled instances rather than null.
 */
package cn.calnovo.karaoke.box.model.net

/**
 * 全屏/支付二维码的背景图与位置（尺寸单位 mm）.
 */
class FullScreenQrBgBean {
    var title: String? = null
    var bgimgUrl: String? = null
    var qRCodeUrl: String? = null
    var showTime: Long = 0
    var isGoPayPage: Boolean = false
    var bgimgCoordinate: BgimgCoordinateBean = BgimgCoordinateBean()
    var qrcodeCoordinate: QrcodeCoordinateBean = QrcodeCoordinateBean()

    class BgimgCoordinateBean {
        var x: Float = 0f
        var y: Float = 0f
        var w: Float = 0f
        var h: Float = 0f
    }

    class QrcodeCoordinateBean {
        var x: Float = 0f
        var y: Float = 0f
        var w: Float = 0f
        var h: Float = 0f
    }
}
