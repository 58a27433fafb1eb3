/*
 * Drives the effect settings page, where seek bars set music volume, microphone monitor level and
 * reverb, and a radio group picks the dongle output mode. On delayed resume, and whenever an event
 * reports a recorder connected, the page sizes the bars for the active recorder (BLE or dongle)
 * and fills them from PreferenceStore. User moves on the controls go to SWDeviceManager for BLE or
 * to AudioConfig for a dongle. They are saved under the same keys the load reads back, while
 * volume-change events refresh the music bar.
 */
package cn.calnovo.karaoke.box.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.connection.RecorderManager;
import cn.calnovo.karaoke.box.databinding.FragmentEffectBinding;
import cn.calnovo.karaoke.box.dialog.recorder.RecorderType;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.model.event.EventRecorderType;
import cn.calnovo.karaoke.box.model.event.EventVolumeChanged;
import cn.calnovo.karaoke.box.utils.audio.AudioConfig;
import cn.calnovo.karaoke.box.utils.VolumeController;
import cn.calnovo.karaoke.opera.R;

import com.solvifen.swiss.provide.SWDeviceManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EffectFragment extends BaseFragment<FragmentEffectBinding> implements SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener {
    private VolumeController volumeController;
    /**
     * Ranges are set before values are loaded, so stored progress is clamped against the right
     * maximum. BLE uses 0–100 for monitor and reverb and hides the output-mode row; a dongle uses
     * 0–15 and 0–4 and shows it.
     */
    private void configureForRecorder(RecorderType type) {
        if (type.equals(RecorderType.BLE)) {
            getBinding().outputModelLayout.setVisibility(View.GONE);
            getBinding().monitorValueSb.setMax(100);
            getBinding().revbRatioSb.setMax(100);
        } else if (type.equals(RecorderType.DONGLE)) {
            getBinding().outputModelLayout.setVisibility(View.VISIBLE);
            // 根据实际情况设置DONGLE类型的最大值
            getBinding().monitorValueSb.setMax(15);
            getBinding().revbRatioSb.setMax(4);
        }
        loadSavedValues(type);
    }

    private void loadSavedValues(RecorderType type) {
        volumeController = VolumeController.getInstance();
        // 加载并设置保存的值
        getBinding().musicValueSb.setProgress(Integer.parseInt(PreferenceStore.getInstance().getString(type.equals(RecorderType.BLE) ? "MUSIC_BLE" : "MUSIC_DONGLE" + AudioConfig.getInstance().getDeviceKey(), "100")));
        getBinding().monitorValueSb.setProgress(Integer.parseInt(PreferenceStore.getInstance().getString(type.equals(RecorderType.BLE) ? "MONITOR_BLE" : "MONITOR_DONGLE" + AudioConfig.getInstance().getDeviceKey(), type.equals(RecorderType.BLE) ? "90" : "8")));
        getBinding().revbRatioSb.setProgress(Integer.parseInt(PreferenceStore.getInstance().getString(type.equals(RecorderType.BLE) ? "REVB_BLE" : "REVB_DONGLE" + AudioConfig.getInstance().getDeviceKey(), type.equals(RecorderType.BLE) ? "60" : "2")));
        if (type.equals(RecorderType.DONGLE)) {
            // A stored "1" means local and any other string selects outside, matching the 1/2
            // codes written by onCheckedChanged.
            if (PreferenceStore.getInstance().getString("OUTPUT_MODEL_DONGLE" + AudioConfig.getInstance().getDeviceKey(), "1").equals("1")) {
                getBinding().outputModelGroup.check(R.id.fragment_effect_rb_local);
            } else {
                getBinding().outputModelGroup.check(R.id.fragment_effect_rb_outside);
            }
        }
    }

    @Override
    protected FragmentEffectBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentEffectBinding.inflate(inflater, container, false);
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * 外部设置  本地设置 功能处理
     *
     * @param savedInstanceState
     */
    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);
        applyCurrentRecorder();

        getBinding().monitorValueSb.setOnSeekBarChangeListener(this);
        getBinding().musicValueSb.setOnSeekBarChangeListener(this);
        getBinding().revbRatioSb.setOnSeekBarChangeListener(this);

        // The group listener is attached after applyCurrentRecorder, so the check() made while
        // loading saved values on this first pass is not written back as a user choice.
        getBinding().outputModelGroup.setOnCheckedChangeListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventRecorderType(EventRecorderType event) {
        // A connect reconfigures the page for the reported type; a disconnect is handed to
        // onPageLeave.
        if (event.isConnect) {
            configureForRecorder(event.type);
        } else {
            onPageLeave();
        }
    }

    @Override
    protected View getDefaultFocusView() {
        return getBinding().musicValueSb;
    }

    private void applyCurrentRecorder() {
        RecorderType currentType;
        // BLE is checked before dongle, the same precedence onProgressChanged uses when saving.
        // With neither enabled, the controls keep whatever they already showed.
        if (RecorderManager.getInstance().isBleEnabled()) {
            currentType = RecorderType.BLE;
        } else if (RecorderManager.getInstance().isDongleEnabled()) {
            currentType = RecorderType.DONGLE;
        } else {
            // 处理未连接或不支持的录音设备类型
            return;
        }
        configureForRecorder(currentType);
    }

    /**
     * 监听音量改变事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventVolume(EventVolumeChanged event) {
        // Progress set here arrives with fromUser false, so onProgressChanged does not push or
        // save it again.
        getBinding().musicValueSb.setProgress(VolumeController.getInstance().getVolume());
    }

    /*
     * 切换内外场输出模式
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The group is only visible for a dongle, so checks that happen while BLE is configured
        // are ignored.
        if (getBinding().outputModelGroup.getVisibility() != View.VISIBLE) return;
        int model = 0;
        switch (checkedId) {
            case R.id.fragment_effect_rb_local:
                //内场模式
                model = 1;
                break;
            case R.id.fragment_effect_rb_outside:
                //外场模式
                model = 2;
                break;
            default:
                break;

        }
        // An unknown id falls through with model 0. Example: choosing outside sends 2 to
        // AudioConfig and stores "2" under this device's key.
        AudioConfig.getInstance().setOutputModel(model);
        PreferenceStore.getInstance().put("OUTPUT_MODEL_DONGLE" + AudioConfig.getInstance().getDeviceKey(), model + "");
    }

    /**
     * 进度变化
     *
     * @param seekBar
     * @param progress
     * @param fromUser
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic updates (saved-value loading, volume events) stop here, so only touches
        // reach the devices and the store.
        if (!fromUser) {
            return;
        }

        switch (seekBar.getId()) {
            case R.id.monitor_value_sb:

                // Monitor goes to SWDeviceManager for BLE or to AudioConfig for a dongle. The
                // value is the bar position within the range set in configureForRecorder, for
                // example 0–15 on a dongle.
                if (RecorderManager.getInstance().isBleEnabled()) {
                    SWDeviceManager.getInstance().setMonitor(seekBar.getProgress());
                    PreferenceStore.getInstance().put("MONITOR_BLE", seekBar.getProgress() + "");
                } else if (RecorderManager.getInstance().isDongleEnabled()) {
                    AudioConfig.getInstance().setMonitor(seekBar.getProgress());
                    PreferenceStore.getInstance().put("MONITOR_DONGLE" + AudioConfig.getInstance().getDeviceKey(), seekBar.getProgress() + "");

                }
                break;
            case R.id.music_value_sb:
                // Music volume is applied whatever recorder is active, but it is only persisted
                // when BLE or dongle is enabled.
                VolumeController.getInstance().setVolume(seekBar.getProgress());
                if (RecorderManager.getInstance().isBleEnabled()) {
                    PreferenceStore.getInstance().put("MUSIC_BLE", seekBar.getProgress() + "");
                } else if (RecorderManager.getInstance().isDongleEnabled()) {
                    PreferenceStore.getInstance().put("MUSIC_DONGLE" + AudioConfig.getInstance().getDeviceKey(), seekBar.getProgress() + "");
                }
                break;
            case R.id.revb_ratio_sb:

                if (RecorderManager.getInstance().isBleEnabled()) {
                    SWDeviceManager.getInstance().setReverber(seekBar.getProgress());
                    PreferenceStore.getInstance().put("REVB_BLE", seekBar.getProgress() + "");
                } else if (RecorderManager.getInstance().isDongleEnabled()) {
                    AudioConfig.getInstance().setReverb(seekBar.getProgress());
                    PreferenceStore.getInstance().put("REVB_DONGLE" + AudioConfig.getInstance().getDeviceKey(), seekBar.getProgress() + "");
                }


                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
