/*
 * Dialog of recording-effect controls: music volume, monitor level, reverb, mix and AGC switches,
 * plus an output mode for dongle recorders. createView binds the views, restores the switches,
 * picks BLE or dongle mode from RecorderManager and registers with EventBus. applyRecorderType
 * sets the slider ranges for that mode, and restoreProgress loads saved values and attaches
 * listeners. Changes the user makes go to SWDeviceManager for BLE or AudioConfig for the dongle,
 * and are saved in PreferenceStore under keys that carry the dongle index. Recorder events reapply
 * the mode or close the dialog, and setupDialog unregisters.
 */
package cn.calnovo.karaoke.box.dialog.content;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.connection.RecorderManager;
import cn.calnovo.karaoke.box.databinding.DialogContenterEffectBinding;
import cn.calnovo.karaoke.box.dialog.recorder.RecorderType;
import cn.calnovo.karaoke.box.model.event.EventRecorderType;
import cn.calnovo.karaoke.box.model.event.EventVolumeChanged;
import cn.calnovo.karaoke.box.utils.VolumeController;
import cn.calnovo.karaoke.box.utils.audio.AudioConfig;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.ui.dialog.BaseDialog;
import com.solvifen.swiss.provide.SWDeviceManager;
import com.solvifen.swiss.provide.enums.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecorderEffectDialog extends BaseDialog<Object> implements SeekBar.OnSeekBarChangeListener,
        RadioGroup.OnCheckedChangeListener {

    private DialogContenterEffectBinding binding;
    SeekBar monitorSeekBar, musicSeekBar, revbSeekBar;
    CheckBox mixCheckBox, agcCheckBox;
    View bleOnlyView;
    RadioGroup outputRadioGroup;
    LinearLayout dongleLayout;

    private VolumeController volumeHelper;
    /**
     * Checked is saved as "0" and unchecked as "1", matching createView, where a missing key
     * defaults to "0" and so reads as checked; the device gets OPEN or CLOSE.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener
            = (buttonView, isChecked) -> {
        if (buttonView.getId() == R.id.mix_cb) {
            PreferenceStore.getInstance().put("MIX", isChecked ? "0" : "1");
            SWDeviceManager.getInstance().setMusicMix(isChecked ? State.OPEN : State.CLOSE);
        } else if (buttonView.getId() == R.id.agc_cb) {
            PreferenceStore.getInstance().put("AGC", isChecked ? "0" : "1");
            SWDeviceManager.getInstance().setAgc(isChecked ? State.OPEN : State.CLOSE);
        }
    };

    private void restoreProgress(RecorderType recorderType) {
        volumeHelper = VolumeController.getInstance();
        // Dongle keys append the dongle index, so index 2 reads "MUSIC_DONGLE2"; BLE uses one
        // shared key. A missing value restores 100.
        musicSeekBar.setProgress(Integer.parseInt(PreferenceStore.getInstance().getString(recorderType.equals(RecorderType.BLE) ? "MUSIC_BLE" : "MUSIC_DONGLE" + AudioConfig.getInstance().getDongleIndex(), "100")));
        // Defaults follow the slider range set in applyRecorderType: BLE monitor restores 90 of
        // 100, and dongle monitor restores 8 of 15.
        monitorSeekBar.setProgress(Integer.parseInt(PreferenceStore.getInstance().getString(recorderType.equals(RecorderType.BLE) ? "MONITOR_BLE" :
                        "MONITOR_DONGLE" + AudioConfig.getInstance().getDongleIndex(),
                recorderType.equals(RecorderType.BLE) ? "90" : "8")));
        // Reverb defaults likewise: BLE 60 of 100, dongle 2 of 4.
        revbSeekBar.setProgress(Integer.parseInt(PreferenceStore.getInstance().getString(recorderType.equals(RecorderType.BLE) ? "REVB_BLE" : "REVB_DONGLE" + AudioConfig.getInstance().getDongleIndex(),
                recorderType.equals(RecorderType.BLE) ? "60" : "2")));
        if (recorderType.equals(RecorderType.DONGLE)) {
            // A saved "1", or no value, selects local output and anything else selects outside,
            // matching the 1 and 2 written by onCheckedChanged.
            outputRadioGroup.check(PreferenceStore.getInstance().getString("OUTPUT_MODEL_DONGLE" + AudioConfig.getInstance().getDongleIndex(), "1").equals("1")
                    ? R.id.fragment_effect_rb_local
                    : R.id.fragment_effect_rb_outside);
        }
        // Listeners are attached after the values are restored, so on the first pass the radio
        // check above does not call onCheckedChanged.
        monitorSeekBar.setOnSeekBarChangeListener(RecorderEffectDialog.this);
        musicSeekBar.setOnSeekBarChangeListener(RecorderEffectDialog.this);
        revbSeekBar.setOnSeekBarChangeListener(RecorderEffectDialog.this);
        outputRadioGroup.setOnCheckedChangeListener(RecorderEffectDialog.this);
    }

    private void updateRecorderState() {
        // BLE takes precedence over the dongle. When neither is enabled, no type is applied, so
        // the sliders keep their layout ranges and get no listeners.
        if (RecorderManager.getInstance().isBleEnabled()) {//绑定了麦克风
            dongleLayout.setVisibility(View.GONE);
            applyRecorderType(RecorderType.BLE);
            bleOnlyView.setVisibility(View.VISIBLE);
        } else {//扭蛋机
            if (RecorderManager.getInstance().isDongleEnabled()) {//连接了扭蛋设备
                dongleLayout.setVisibility(View.VISIBLE);
                applyRecorderType(RecorderType.DONGLE);
            }
            bleOnlyView.setVisibility(View.GONE);
        }
    }

    private void applyRecorderType(RecorderType recorderType) {
        // The range is set before restoreProgress because SeekBar clamps progress to the current
        // maximum; restoring 90 under a dongle max of 15 would end up as 15.
        if (recorderType.equals(RecorderType.BLE)) {
            monitorSeekBar.setMax(100);
            revbSeekBar.setMax(100);
        } else if (recorderType.equals(RecorderType.DONGLE)) {
            monitorSeekBar.setMax(15);
            revbSeekBar.setMax(4);
        }
        restoreProgress(recorderType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventRecorderType(EventRecorderType event) {
        // A connect event reapplies that type's ranges and saved values. A disconnect closes the
        // dialog, allowing state loss in case the event arrives after state was saved.
        if (event.isConnect) {
            applyRecorderType(event.type);
        } else {
            dialog.dismissAllowingStateLoss();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventVolume(EventVolumeChanged event) {
        // This change is not from the user, so onProgressChanged neither sends it back nor saves
        // it.
        musicSeekBar.setProgress(volumeHelper.getVolume());
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        binding = DialogContenterEffectBinding.inflate(LayoutInflater.from(context),parent,false);
        monitorSeekBar = binding.monitorValueSeekBar;
        musicSeekBar = binding.musicValueSeekBar;
        revbSeekBar = binding.reverbRatioSeekBar;
        mixCheckBox = binding.mixCheckBox;
        agcCheckBox = binding.agcCheckBox;
        // A missing key defaults to "0", which means checked. The listeners are attached only
        // after both boxes are set, so restoring does not trigger a save.
        mixCheckBox.setChecked(PreferenceStore.getInstance().getString("MIX", "0").equals("0"));
        agcCheckBox.setChecked(PreferenceStore.getInstance().getString("AGC", "0").equals("0"));
        mixCheckBox.setOnCheckedChangeListener(checkedListener);
        agcCheckBox.setOnCheckedChangeListener(checkedListener);
        volumeHelper = VolumeController.getInstance();
        bleOnlyView = binding.sabineAgcLayout;
        outputRadioGroup = binding.effectRadioGroup;
        dongleLayout = binding.outputModelLayout;
        updateRecorderState();
        musicSeekBar.requestFocus();
        // Registered last, after the views are bound and volumeHelper is set, because the event
        // handlers use both.
        EventBus.getDefault().register(this);
        return binding.getRoot();
    }

    @Override
    public void setupDialog() {
        EventBus.getDefault().unregister(this);
        binding = null;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code, such as those from restoreProgress and eventVolume, are ignored;
        // only changes by the user reach the device and preferences.
        if (fromUser) {
            switch (seekBar.getId()) {
                case R.id.music_value_sb:
                    // Music volume always goes to VolumeController, but it is saved only under the
                    // key of the active recorder, and not at all when neither recorder is enabled.
                    volumeHelper.setVolume(seekBar.getProgress());
                    if (RecorderManager.getInstance().isBleEnabled()) {
                        PreferenceStore.getInstance().put("MUSIC_BLE", seekBar.getProgress() + "");
                    } else if (RecorderManager.getInstance().isDongleEnabled()) {
                        PreferenceStore.getInstance().put("MUSIC_DONGLE" + AudioConfig.getInstance().getDongleIndex(), seekBar.getProgress() + "");
                    }
                    break;
                case R.id.monitor_value_sb:
                    if (RecorderManager.getInstance().isBleEnabled()) {
                        SWDeviceManager.getInstance().setMonitor(seekBar.getProgress());
                        PreferenceStore.getInstance().put("MONITOR_BLE", seekBar.getProgress() + "");
                    } else if (RecorderManager.getInstance().isDongleEnabled()) {
                        AudioConfig.getInstance().setMonitor(seekBar.getProgress());
                        PreferenceStore.getInstance().put("MONITOR_DONGLE" + AudioConfig.getInstance().getDongleIndex(), seekBar.getProgress() + "");
                    }
                    break;
                case R.id.revb_ratio_sb:
                    if (RecorderManager.getInstance().isBleEnabled()) {
                        SWDeviceManager.getInstance().setReverber(seekBar.getProgress());
                        PreferenceStore.getInstance().put("REVB_BLE", seekBar.getProgress() + "");
                    } else if (RecorderManager.getInstance().isDongleEnabled()) {
                        AudioConfig.getInstance().setReverb(seekBar.getProgress());
                        PreferenceStore.getInstance().put("REVB_DONGLE" + AudioConfig.getInstance().getDongleIndex(), seekBar.getProgress() + "");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Acts only while the radio group itself is visible.
        if (outputRadioGroup.getVisibility() != View.VISIBLE) return;
        // Local maps to 1 and outside to 2; an unrecognised id sends and saves 0.
        int value = 0;
        switch (checkedId) {
            case R.id.fragment_effect_rb_local:
                value = 1;
                break;
            case R.id.fragment_effect_rb_outside:
                value = 2;
                break;
            default:
                break;
        }
        AudioConfig.getInstance().setOutputModel(value);
        PreferenceStore.getInstance().put("OUTPUT_MODEL_DONGLE" + AudioConfig.getInstance().getDongleIndex(), value + "");
    }
}
