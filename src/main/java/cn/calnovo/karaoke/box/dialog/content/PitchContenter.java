/*
 * Builds the content of the pitch dialog: a seek bar with one step per SCALES entry, starting at
 * the step whose factor equals the saved PITCH preference, with changes handled by a
 * PitchChangeListener.
 */
package cn.calnovo.karaoke.box.dialog.content;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovo.ui.dialog.BaseDialog;

import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.databinding.DialogContenterEffectPitchBinding;
import cn.calnovo.karaoke.box.fragment.PitchChangeListener;

/**
 * 音调对话框的内容：一条 0~10 档的音调条，第 5 档为原调，档位与 PitchChangeListener 一致
 */
public class PitchContenter extends BaseDialog<Object> {

    /**
     * Eleven factors, so the bar runs from 0 to 10 and index 5 holds 1.0.
     */
    private static final float[] SCALES = {0.7f, 0.74f, 0.79f, 0.85f, 0.92f, 1.0f, 1.1f, 1.19f, 1.27f, 1.34f, 1.4f};

    @Override
    public View createView(Context context, ViewGroup container) {
        DialogContenterEffectPitchBinding binding = DialogContenterEffectPitchBinding.inflate(LayoutInflater.from(context), container, false);
        // The saved string is parsed as a float; a value that is not a number throws
        // NumberFormatException.
        float pitch = Float.parseFloat(PreferenceStore.getInstance().getString("PITCH", "1.0"));
        int progress = 5;
        for (int i = 0; i < SCALES.length; i++) {
            // Exact float comparison: a saved value that is not in the table, such as 1.05, leaves
            // the bar at 5.
            if (SCALES[i] == pitch) progress = i;
        }
        binding.modulationBar.setMax(SCALES.length - 1);
        binding.modulationBar.setProgress(progress);
        binding.modulationBar.setOnSeekBarChangeListener(new PitchChangeListener());
        binding.modulationBar.requestFocus();
        return binding.getRoot();
    }

    @Override
    public void setupDialog() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns false so no key is consumed here.
        return false;
    }
}
