/*
 * Routes every Recorder call to one swappable backend held in current, and returns 0, false or
 * null when none is set. The constructor picks the backend from getRecorderType, and so does
 * disabling the dongle or BLE, while enableDongle and enableBle swap it in directly. BLE takes
 * precedence over the dongle, so the dongle backend only takes effect while BLE is off. Each swap
 * posts an EventLittleFlag and a recorder-type toast event, and dongle changes also load or reset
 * audio settings.
 */
package cn.calnovo.karaoke.box.connection;

import android.content.Context;

import cn.calnovo.karaoke.box.app.App;
import cn.calnovo.karaoke.box.dialog.recorder.RecorderType;
import cn.calnovo.karaoke.box.connection.recorder.RecorderServiceController;
import cn.calnovo.karaoke.box.connection.record.PcmRecorder;
import cn.calnovo.karaoke.box.model.event.EventLittleFlag;
import cn.calnovo.karaoke.box.model.event.EventRecorderType;
import cn.calnovo.karaoke.box.recorder.AutoRecorder;
import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.utils.ToastUtils;
import cn.calnovo.karaoke.box.utils.VolumeController;
import cn.calnovo.karaoke.box.utils.audio.AudioConfig;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.karaoke.recorder.listener.RecordListener;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public abstract class RecorderBase implements Recorder {
    /**
     * Backend that all interface methods delegate to; null means none is chosen.
     */
    protected Recorder current = null;
    /**
     * These flags are kept apart from current, so dongleEnabled can be true while a BLE
     * AutoRecorder is the active backend.
     */
    private boolean dongleEnabled = false;
    private boolean bleEnabled = false;

    /**
     * Picks the initial backend here, so an overriding getRecorderType must already work during
     * construction.
     */
    RecorderBase() {
        switchRecorder();
    }

    /**
     * Type 1 selects a RecorderServiceController and type 2 a PcmRecorder. If current is already
     * of that class it is kept, and the method returns without reapplying the volume level. Any
     * other type leaves recorder null, so current becomes null and every delegating method returns
     * its default. A newly chosen backend gets setVolumeLevel(getFallbackType()), which only acts
     * on a RecorderServiceController and passes level 3 by default.
     */
    private void switchRecorder() {
        Recorder recorder = null;
        switch (getRecorderType()) {
            case 1:
                if (current != null) {
                    if (current instanceof RecorderServiceController) {
                        return;
                    }
                    if (current.isConnected()) {
                        current.start(App.getInstance());
                    }
                }
                recorder = new RecorderServiceController();
                break;
            case 2:
                if (current != null) {
                    if (current instanceof PcmRecorder) {
                        return;
                    }
                    if (current.isConnected()) {
                        current.start(App.getInstance());
                    }
                }
                recorder = new PcmRecorder();
                break;
        }
        current = recorder;
        setVolumeLevel(getFallbackType());
    }

    private void setDefaultVolume() {
        VolumeController.getInstance().setMusicVolume(100);
    }

    /**
     * Reads dongle settings stored as strings under keys ending in AudioConfig's suffix. The
     * fallbacks are music volume 100, monitor volume 8, reverb level 2 and output model 1. A
     * stored non-numeric value makes Integer.parseInt throw out of enableDongle.
     */
    private void loadDongleSettings() {
        VolumeController.getInstance().setMusicVolume(
                Integer.parseInt(PreferenceStore.getInstance().getString("MUSIC_DONGLE" + AudioConfig
                        .getInstance().getKeySuffix(),
                        "100")));
        AudioConfig.getInstance().setMonitorVolume(
                Integer.parseInt(PreferenceStore.getInstance().getString("MONITOR_DONGLE" + AudioConfig
                        .getInstance().getKeySuffix(),
                        "8")));
        AudioConfig.getInstance().setReverbLevel(
                Integer.parseInt(PreferenceStore.getInstance().getString("REVB_DONGLE" + AudioConfig
                        .getInstance().getKeySuffix(),
                        "2")));
        AudioConfig.getInstance().setOutputModel(
                Integer.parseInt(
                        PreferenceStore.getInstance().getString("OUTPUT_MODEL_DONGLE" + AudioConfig
                                .getInstance().getKeySuffix(), "1")));
    }

    @Override
    public void start(Context context) {
        if (current != null) {
            current.start(context);
        }
    }

    @Override
    public int getVolume(int level) {
        if (current != null) {
            return current.getVolume(level);
        }
        return 0;
    }

    @Override
    public boolean isAvailable(Context context) {
        if (current != null) {
            return current.isAvailable(context);
        }
        return false;
    }

    @Override
    public boolean isConnected() {
        if (current != null) {
            return current.isConnected();
        }
        return false;
    }

    @Override
    public void startRecording(Context context, String recordFile, RecordListener listener) {
        // Starts the backend right before recording, so callers need not call start first.
        if (current != null) {
            current.start(context);
            current.startRecording(context, recordFile, listener);
        }
    }

    @Override
    public long getRecordedDuration() {
        if (current != null) {
            return current.getRecordedDuration();
        }
        return 0L;
    }

    @Override
    public File getRecordFile(Context context) {
        if (current != null) {
            return current.getRecordFile(context);
        }
        return null;
    }

    public int getRecorderType() {
        return 0;
    }

    /**
     * Only a PcmRecorder accepts a source track; with any other backend the info is dropped.
     */
    public void pushMusicInfo(RecordMusicInfo music) {
        if (current != null && current instanceof PcmRecorder) {
            ((PcmRecorder) current).setSource(music);
        }
    }

    public int getFallbackType() {
        return 3;
    }

    public boolean isDongleEnabled() {
        return dongleEnabled;
    }

    public boolean isBleEnabled() {
        return bleEnabled;
    }

    /**
     * Reflects the backend actually in use, not the dongle flag; with both dongle and BLE enabled
     * this returns false.
     */
    public boolean isDongleActive() {
        return current instanceof PcmRecorder;
    }

    /**
     * Always marks the dongle present, but only switches to a PcmRecorder, posts events and loads
     * dongle settings when BLE is off. Otherwise the BLE backend stays, and disableBle later
     * brings the dongle back.
     */
    public void enableDongle() {
        dongleEnabled = true;
        if (!isBleEnabled()) {
            current = new PcmRecorder();
            EventBus.getDefault().post(new EventLittleFlag(0, R.drawable.ic_dongle));
            ToastUtils.postEvent(new EventRecorderType(true, RecorderType.DONGLE));
            loadDongleSettings();
        }
    }

    /**
     * Clears the flag and, when BLE is not active, returns to the getRecorderType backend and
     * resets music volume to 100.
     */
    public void disableDongle() {
        dongleEnabled = false;
        if (!isBleEnabled()) {
            switchRecorder();
            EventBus.getDefault().post(new EventLittleFlag(1));
            ToastUtils.postEvent(new EventRecorderType(false, RecorderType.DONGLE));
            setDefaultVolume();
        }
    }

    /**
     * BLE takes over whatever the dongle flag says, and no audio settings are touched.
     */
    public void enableBle() {
        bleEnabled = true;
        current = new AutoRecorder();
        EventBus.getDefault().post(new EventLittleFlag(0, R.drawable.videoplay_headset_normal));
        ToastUtils.postEvent(new EventRecorderType(true, RecorderType.BLE));
    }

    /**
     * Falls back to a new PcmRecorder while the dongle is still flagged, posting dongle events
     * without reloading dongle settings. Otherwise it returns to the getRecorderType backend.
     */
    public void disableBle() {
        bleEnabled = false;
        if (isDongleEnabled()) {
            current = new PcmRecorder();
            EventBus.getDefault().post(new EventLittleFlag(0, R.drawable.ic_dongle));
            ToastUtils.postEvent(new EventRecorderType(true, RecorderType.DONGLE));
        } else {
            switchRecorder();
            EventBus.getDefault().post(new EventLittleFlag(1));
            ToastUtils.postEvent(new EventRecorderType(false, RecorderType.BLE));
        }
    }

    /**
     * Only a RecorderServiceController has a level; other backends ignore the call.
     */
    public void setVolumeLevel(int level) {
        if (current instanceof RecorderServiceController) {
            ((RecorderServiceController) current).setLevel(level);
        }
    }
}
