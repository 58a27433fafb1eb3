/*
 * Shows the player on a secondary Display as an Android Presentation, overlaying a QR code panel,
 * a notice line, a pause icon and danmu. onCreate inflates and finds the views, and the show
 * listener then resumes the GL player view, registers it with GLSurfaceTextureTool and requests
 * the QR layout from the server. The response flows into setQrBackground, which places and draws
 * the QR code and its background in coordinates made for a 1920-wide screen, scaled by display
 * width. lastQrUrl and lastBgUrl let repeated configs skip regenerating or reloading the same
 * images. dismiss undoes the show work and cancels the pending request.
 */
package cn.calnovo.karaoke.box.presentation

import android.app.Presentation
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.calnovo.karaoke.box.api.ApiManager
import cn.calnovo.karaoke.box.api.callback.ApiCallback
import cn.calnovo.karaoke.box.model.net.FullScreenQrBgBean
import cn.calnovo.karaoke.box.player.core.PlayerController
import cn.calnovo.karaoke.box.player.notice.NoticeManager
import cn.calnovo.karaoke.box.utils.QrCodeGenerator
import cn.calnovo.karaoke.opera.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.zxing.BarcodeFormat
import com.calnovo.sdk.util.StringUtil
import com.calnovo.sdk.view.danmu.DanmuBean
import com.calnovo.sdk.view.danmu.DanmuView
import com.zhouyou.http.cache.model.CacheResult
import io.reactivex.disposables.Disposable
import tv.danmaku.ijk.media.player.render.opengl.GLPlayerSurfaceView
import tv.danmaku.ijk.media.player.render.opengl.GLSurfaceTextureTool

class PlayerPresentation(
    outerContext: Context,
    display: Display
) : Presentation(outerContext, display), DanmuQrCallback {

    private var rootView: ViewGroup? = null
    private var glPlayerView: GLPlayerSurfaceView? = null
    private var qrImageView: ImageView? = null
    private var infoText: TextView? = null
    private var statusImage: ImageView? = null
    private var danmuView: DanmuView? = null
    private var qrContent: LinearLayout? = null

    private var lastQrUrl: String? = null
    private var lastBgUrl: String? = null

    /**
     * Holds the in-flight QR config request so a newer load or dismiss can cancel it.
     */
    private var disposable: Disposable? = null

    private fun cancelQrRequest() {
        disposable?.dispose()
    }

    private fun loadQrConfig() {
        // Skips the request until onCreate has found the QR view.
        if (qrImageView == null) return
        // Cancels any earlier request first, so only the latest response reaches setQrBackground.
        cancelQrRequest()
        disposable = ApiManager.getInstance().getFullScreenQrBg(object : ApiCallback<CacheResult<FullScreenQrBgBean>>() {
            override fun onSuccess(model: CacheResult<FullScreenQrBgBean>?) {
                model?.data?.let {
                    setQrBackground(it)
                }
            }
        })
    }

    private fun applyBackground(bean: FullScreenQrBgBean?): Boolean {
        if (bean == null) return false

        val background = bean.bgimgCoordinate
        // 设置背景布局
        qrContent?.let {
            // return@let leaves only this block, so the background image below is still loaded.
            val layoutParams = it.layoutParams ?: return@let
            // Server coordinates assume a 1920-wide screen; on a 1280-wide display scale is 0.667,
            // so a w of 600 becomes 400 px.
            val scale = display.width / 1920.0f
            layoutParams.width = (background.w * scale).toInt()
            layoutParams.height = (background.h * scale).toInt()
            // The cast expects qrContent's parent to be a ConstraintLayout; the margins are
            // written into the existing params object.
            val constraintLayout = layoutParams as ConstraintLayout.LayoutParams
            constraintLayout.leftMargin = (background.x * scale).toInt()
            constraintLayout.topMargin = (background.y * scale).toInt()

        }
        // Reloads when the address is empty or differs from the last one; an unchanged address
        // keeps the current background.
        if (TextUtils.isEmpty(bean.bgimgUrl) || !TextUtils.equals(bean.bgimgUrl, lastBgUrl)) {
            Glide.with(qrImageView!!.context)
                .load(bean.bgimgUrl)
                .into(object : SimpleTarget<Drawable?>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                        qrContent?.setBackground(resource)
                    }
                })
            lastBgUrl = bean.bgimgUrl
        }

        // Reports only whether an address exists; the Glide load finishes later and its result
        // does not affect this value.
        return !TextUtils.isEmpty(bean.bgimgUrl)
    }

    /**
     * 更新二维码内容
     */
    private fun applyQrCode(bean: FullScreenQrBgBean?): Boolean {
        if (bean == null) return false

        val qrcode = bean.qrcodeCoordinate

        // 设置二维码大小和位置
        val scale = display.width / 1920.0f
        // Uses LinearLayout params because the QR view sits inside the qrContent LinearLayout.
        val layoutParams = LinearLayout.LayoutParams((qrcode.w * scale).toInt(), (qrcode.h * scale).toInt())
        layoutParams.leftMargin = (qrcode.x * scale).toInt()
        layoutParams.topMargin = (qrcode.y * scale).toInt()
        qrImageView?.layoutParams = layoutParams
        // An empty address leaves bitmap null, which is still passed to Glide and makes this
        // method return false.
        if (TextUtils.isEmpty(bean.qRCodeUrl) || !TextUtils.equals(bean.qRCodeUrl, lastQrUrl)) {
            var bitmap: android.graphics.Bitmap? = null
            if (!TextUtils.isEmpty(bean.qRCodeUrl)) {
                bitmap = QrCodeGenerator.getInstance().encode(
                    bean.qRCodeUrl,
                    BarcodeFormat.QR_CODE, null,
                    (qrcode.w * scale).toInt(),
                    (qrcode.h * scale).toInt(),
                    null
                )
            }
            // Recorded even when empty, so the next config with the same empty address regenerates
            // again through this branch.
            lastQrUrl = bean.qRCodeUrl
            Glide.with(qrImageView!!.context)
                .load(bitmap)
                .into(qrImageView!!)
            return bitmap != null
        }

        // An unchanged address keeps the previously drawn code, which counts as success.
        return true
    }

    /**
     * For this display, clearing means refreshing the notice line rather than removing danmu.
     */
    override fun clearAll() {
        updateNoticeText()
    }

    private fun updateNoticeText() {

        // Cleared first so an empty notice leaves the line blank instead of showing stale text.
        infoText?.text = ""

        val notice = NoticeManager.getInstance().getNoticeText(context)

        if (StringUtil.isEmpty(notice)) return

        val noticeTime = NoticeManager.getInstance().getNoticeTime(context, PlayerController.getInstance().currentModel)

        // Only the "now playing" label and notice are colored; the spacing and notice time follow
        // in the default color.
        val fromHtml = "<font color=#d91440>" +
                context.getString(R.string.music_nowplay) + notice +
                "</font>        " + noticeTime

        infoText?.text = Html.fromHtml(fromHtml)
    }

    /**
     * Swallows any teardown exception so dismiss never throws; the request is cancelled inside the
     * GL view block, after the view is unregistered and paused.
     */
    override fun dismiss() {
        try {
            super.dismiss()
            rootView?.removeAllViews()
            glPlayerView?.let {
                GLSurfaceTextureTool.removeGLSurfaceView(it)
                it.onPause()
                // 取消任何待处理的请求
                cancelQrRequest()
            }
        } catch (_: Exception) {
        }
    }

    /**
     * false shows the pause icon; true clears the icon.
     */
    fun updatePlayStatusIcon(visibility: Boolean) {
        if (!visibility) statusImage?.setImageResource(R.drawable.videoplay_screenpause)
        else statusImage?.setImageDrawable(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, so its layout params come from setContentView.
        rootView = LayoutInflater.from(context)
            .inflate(R.layout.layout_player_presentation, null, false) as ViewGroup?
        glPlayerView = rootView?.findViewById(R.id.gl_player)
        qrImageView = rootView?.findViewById(R.id.display_iv_qr_music)
        qrContent = rootView?.findViewById(R.id.ll_qr_content)
        infoText = rootView?.findViewById(R.id.tv_music_info)
        statusImage = rootView?.findViewById(R.id.iv_music_status)
        danmuView = rootView?.findViewById(R.id.danmu_view)
        danmuView?.let {
            // Danmu uses the same width-based factor as the QR layout, e.g. 0.667 on a 1280-wide
            // display.
            val scale = display.width / 1920.0f
            it.setCustomScale(scale)
        }
        if (rootView != null) setContentView(rootView!!)
        // GL resume, registration and the QR request wait until the display is actually shown,
        // mirroring the teardown in dismiss.
        setOnShowListener {
            glPlayerView?.let {
                it.onResume() // OpenGLES 生命周期控制
                GLSurfaceTextureTool.addGlSurfaceView(it)
                loadQrConfig()
            }
        }
    }

    override fun showDanmu(danmuBean: DanmuBean) {
        danmuView?.addDanmu(danmuBean)
    }

    override fun setQrBackground(fullScreenQrBgBean: FullScreenQrBgBean) {
        val qrApply = applyQrCode(fullScreenQrBgBean)
        // && short-circuits, so when the QR code fails the background is neither positioned nor
        // loaded, and the panel goes INVISIBLE; both must be true for VISIBLE.
        val bgApply = qrApply && applyBackground(fullScreenQrBgBean)
        qrContent?.visibility = if (qrApply && bgApply) View.VISIBLE else View.INVISIBLE
    }
}
