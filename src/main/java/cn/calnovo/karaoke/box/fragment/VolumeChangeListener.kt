/*
 * Saves the volume slider progress and passes it to PlayerController.setMusicVolume as a fraction
 * from 0 to 1.
 */
package cn.calnovo.karaoke.box.fragment

import android.widget.SeekBar

import cn.calnovo.karaoke.box.config.PreferenceStore
import cn.calnovo.karaoke.box.player.core.PlayerController

class VolumeChangeListener : SeekBar.OnSeekBarChangeListener {
    /**
     * Runs for code-driven changes too, because fromUser is not checked.
     */
    override fun onProgressChanged(seekBar: SeekBar?, i: Int, fromUser: Boolean) {
        PreferenceStore.getInstance().put("MEDIAPLAYER_VOLUME", i.toString())
        // Progress 150 would give 1.5, which is clamped to 1.0; a negative value becomes 0.
        var f = i / 100.0f
        if (f > 1) {
            f = 1.0f
        } else if (f < 0) {
            f = 0.0f
        }
        PlayerController.getInstance().setMusicVolume(f)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
