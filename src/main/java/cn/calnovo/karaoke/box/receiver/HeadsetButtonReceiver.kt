/*
 * Turns headset and media-button broadcasts into player commands. Each broadcast must pass the
 * null, action, key-event, key-down and registration checks in turn. The key code then picks
 * playPause or next, both of which act on the PlayerController singleton. Any other action or key
 * code is ignored.
 */
package cn.calnovo.karaoke.box.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import cn.calnovo.karaoke.box.player.advise.PlayModel
import cn.calnovo.karaoke.box.player.core.PlayerController
import cn.calnovo.karaoke.box.utils.DeviceIdProvider
import com.calnovo.sdk.util.StringUtil

class HeadsetButtonReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        val action = intent.action
        if (StringUtil.isEmpty(action)) {
            return
        }
        when (action) {
            "android.intent.action.MEDIA_BUTTON" -> {
                // A broadcast without a key event extra yields null here and is dropped.
                val keyEvent = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                if (keyEvent == null) {
                    return
                }
                // Only ACTION_DOWN goes on, so one press and release pair gives one command rather
                // than two.
                if (keyEvent.action != KeyEvent.ACTION_DOWN) {
                    return
                }
                val deviceInfoUtil = DeviceIdProvider.getInstance()
                // Key presses are dropped until DeviceIdProvider reports the receiver as
                // registered.
                if (!deviceInfoUtil.isReceiverRegistered()) {
                    return
                }
                // Four key codes, including the wired headset hook, share the play/pause branch.
                when (keyEvent.keyCode) {
                    // 播放/暂停
                    KeyEvent.KEYCODE_MEDIA_PLAY,
                    KeyEvent.KEYCODE_MEDIA_PAUSE,
                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                    KeyEvent.KEYCODE_HEADSETHOOK -> {
                        playPause()
                    }

                    // 下一首
                    KeyEvent.KEYCODE_MEDIA_NEXT -> {
                        next()
                    }

                }
            }
        }
    }

    /**
     * 播放暂停
     */
    private fun playPause() {
        PlayerController.getInstance().isPaused()
    }

    /**
     * 下一首
     */
    private fun next() {
        // 单曲循环时切到顺序的下一首，与遥控切歌一致
        if (PlayerController.getInstance().currentModel == PlayModel.SINGLE) PlayerController.getInstance().playModel(PlayModel.ORDER)
        else PlayerController.getInstance().playCurrentModel()
    }
}
