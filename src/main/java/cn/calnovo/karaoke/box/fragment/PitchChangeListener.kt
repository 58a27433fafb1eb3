/*
 * Turns pitch slider steps 0 to 10 into scales from 0.7 to 1.4, passes each scale to
 * PlayerController.setVoiceVolume, and saves it under "PITCH" for initModulation to read back.
 * Only user drags act, and a step outside the table falls back to 1.
 */
package cn.calnovo.karaoke.box.fragment

import android.widget.SeekBar

import cn.calnovo.karaoke.box.config.PreferenceStore
import cn.calnovo.karaoke.box.player.core.PlayerController

class PitchChangeListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            var scale = 1f
            when (progress) {
                0 -> scale = 0.7f
                1 -> scale = 0.74f
                2 -> scale = 0.79f
                3 -> scale = 0.85f
                4 -> scale = 0.92f
                5 -> scale = 1.0f
                6 -> scale = 1.1f
                7 -> scale = 1.19f
                8 -> scale = 1.27f
                9 -> scale = 1.34f
                10 -> scale = 1.4f
            }
            PlayerController.getInstance().setVoiceVolume(scale)
            // Saved as Float.toString, so step 5 stores "1.0", the exact form initModulation
            // matches.
            PreferenceStore.getInstance().put("PITCH", scale.toString())
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
