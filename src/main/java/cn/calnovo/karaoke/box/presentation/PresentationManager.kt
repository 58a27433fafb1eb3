/*
 * A singleton that owns at most one PlayerPresentation on a secondary display and forwards danmu,
 * QR-background and clear calls to it. refreshPresentation decides whether to show or dismiss it.
 * It shows one only when isTempOff is true, at least two displays exist, ConfigManager has the
 * second screen enabled and the stored diff-model flag is on. The presentation and isShowing
 * fields are shared state that only showPresentation and dismissPresentation change.
 */
package cn.calnovo.karaoke.box.presentation

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display
import com.orhanobut.logger.Logger
import cn.calnovo.karaoke.box.model.net.FullScreenQrBgBean
import cn.calnovo.karaoke.box.service2.ConfigManager
import com.calnovo.sdk.util.SpUtils
import com.calnovo.sdk.view.danmu.DanmuBean

object PresentationManager: DanmuQrCallback {

    /**
     * While this is null, the three callback overrides silently do nothing.
     */
    private var presentation: PlayerPresentation? = null

    private var isShowing: Boolean = false


    /**
     * Does nothing when a presentation is already showing, so repeated refreshes keep the existing
     * one rather than creating another.
     */
    private fun showPresentation(context: Context, dis: Display) {
        if (!isShowing) {
            val newPresentation = PlayerPresentation(context, dis)
            newPresentation.show()
            isShowing = true
            presentation = newPresentation
        }
    }

    /**
     * Resets both fields even when nothing was showing, so calling it repeatedly is harmless.
     */
    private fun dismissPresentation() {
        if (isShowing) presentation?.dismiss()
        presentation = null
        isShowing = false
    }

    override fun showDanmu(danmu: DanmuBean) {
        presentation?.showDanmu(danmu)
    }

    override fun setQrBackground(qrInfo: FullScreenQrBgBean) {
        presentation?.setQrBackground(qrInfo)
    }

    override fun clearAll() {
        presentation?.clearAll()
    }

    fun isDiffModelEnabled(context: Context): Boolean {
        // Returns true when the preference has never been stored.
        return SpUtils.getBoolean(context, "PRESENTATION_MANAGER_DIFF__MODEL_TAG", true)
    }

    fun getPresentation(): PlayerPresentation? {
        return presentation
    }

    fun isShowing(): Boolean {
        return isShowing
    }

    fun getDisplayCount(context: Context): Int{
        return try {
            val dm = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            dm.displays.size
        } catch (e: Exception) {
            // Any failure is logged and reported as zero displays.
            Logger.e(e.toString())
            0
        }
    }

    /**
     * 第二屏分发
     */
    fun refreshPresentation(context: Context, isTempOff: Boolean) {
        try {
            if (isTempOff) {
                // Returns early without dismissing, so an existing presentation stays as it is.
                if (getDisplayCount(context) < 2) {
                    return
                }
            }
            val dm = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            if (isTempOff && ConfigManager.getInstance().isSecondScreenEnabled() && isDiffModelEnabled(
                    context
                )) {
                // Uses the second entry of the display array; the count check above ensures it
                // exists.
                val dis = dm.displays[1]
                showPresentation(context, dis)
            } else {
                // Reached whenever isTempOff is false or either setting is off.
                dismissPresentation()
            }
        } catch (e: Exception) {
            Logger.e(e.toString())
        }

    }
}
