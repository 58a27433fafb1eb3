/*
 * Models the boot configuration as a tree of mutable nested beans for QR code backgrounds, exit
 * recommendations, free VIP, notice popups and feature controls. Every nested section is nullable
 * and defaults to null, so readers must null-check before using it. The flat settings default to
 * non-null values instead: supportLocal false, loginType 3, needLogin2Pay true, and empty lists
 * and strings. Several toString overrides leave out some fields, so logs from them do not show the
 * full state.
 */
package cn.calnovo.karaoke.box.model.net

import com.calnovo.epg.model.TargetBean

class BootConfigBean {
    var bindQrcodeBgimg: BindQrcodeBgimg? = null
    var loginQrcodeBgimg: LoginQrCodeBgImg? = null
    /**
     * Uses the same LoginQrCodeBgImg shape as loginQrcodeBgimg, so both carry a default and a
     * limit layout.
     */
    var reLoginQrCodeBgImg: LoginQrCodeBgImg? = null
    var fullScreenPayQrCodeBgimg: FullScreenQrBgBean? = null
    var exitRecommend: ExitRecommend? = null
    var freeVip: FreeVipBean? = null
    var localMusicLimitNum: Int? = null//本地点播歌曲最大数量
    var noticePopup: NoticePopup? = null//消息提示弹窗
    /**
     * The type is nested in ConfigBean and reused here rather than defined in this class.
     */
    var number_limit: ConfigBean.NumberLimit? = null

    //控档相关信息
    var supportLocal = false //是否支持本地功能
    /**
     * Both control lists start empty rather than null, so they can be iterated without a null
     * check.
     */
    var controlFunctions = ArrayList<ForbiddenBean>() //控档权限是否开通
    var modelFunctions = ArrayList<ForbiddenBean>() //新控档权限

    var loginType=3 //1 无需登录，2 弹出可选，3 强制登录

    var needLogin2Pay=true //下单支付需要登录

    var wechatVodQrcode=""

    class NoticePopup {
        var uuid: String? = null
        var img: String? = null
        var url: String? = null
    }

    class FreeVipBean {
        var status = 0
        var vipTime = ""
        var style: FreeStyle? = null
        override fun toString(): String {
            return "FreeVipBean(status=$status, vipTime='$vipTime', style=$style)"
        }
    }

    class FreeStyle {
        var image: String = ""
        var height = 0
        var width = 0
        override fun toString(): String {
            return "freeStyle(image='$image', height=$height, width=$width)"
        }
    }


    class ExitRecommend {
        var type: Int = 0
        var bgImg: String = ""
        /**
         * The item size defaults to 300 by 300 when absent, and toString leaves out both
         * dimensions.
         */
        var itemWidth = 300
        var itemHeight = 300
        var data: List<ExitRecommendItem>? = null
        override fun toString(): String {
            return "ExitRecommend(type=$type, bgImg='$bgImg', data=$data)"
        }
    }

    class ExitRecommendItem {
        var name = ""
        var srcImg = ""
        var target: TargetBean? = null
        override fun toString(): String {
            return "ExitRecommendItem(name='$name', srcImg='$srcImg', target=$target)"
        }
    }


    class LoginQrCodeBgImg {
        var defaultQrcode: ConfigQrCodeBean? = null
        var limitQrcode: ConfigQrCodeBean? = null
        override fun toString(): String {
            return "LoginQrCodeBgImg(defaultQrcode=$defaultQrcode, limitQrcode=$limitQrcode)"
        }
    }


    class BindQrcodeBgimg {
        var background: ConfigQrCodeBean? = null
        var centerBackground: ConfigQrCodeBean? = null
        var playSubtitle: String? = null

        /**
         * playSubtitle is not included in this string.
         */
        override fun toString(): String {
            return "BindQrcodeBgimg(background=$background, centerBackground=$centerBackground)"
        }
    }

    class ConfigQrCodeBean {
        var bgimgUrl: String? = null
        var bgimgCoordinate: Coordinate? = null
        var qrcodeCoordinate: Coordinate? = null
        var userInfoCoordinate: Coordinate? = null
        override fun toString(): String {
            // The string is labelled QrCodeBean and omits userInfoCoordinate.
            return "QrCodeBean(bgimgUrl='$bgimgUrl', bgimgCoordinate=$bgimgCoordinate, qrcodeCoordinate=$qrcodeCoordinate)"
        }
    }

    /**
     * A rectangle given as x, y, width w and height h, with all four defaulting to 0.
     */
    class Coordinate {
        var x = 0
        var y = 0
        var w = 0
        var h = 0
        override fun toString(): String {
            return "Coordinate(x=$x, y=$y, w=$w, h=$h)"
        }
    }
}
