/*
 * Implements Recorder by binding to RecorderService and driving its recorder through a
 * ServiceConnection. startRecording() saves the output path and binds; once connected the service
 * attaches a DefaultRecorder, is configured from the getter values and starts recording, with
 * recorder events forwarded to the RecordListener. getRecordFile() stops and start() releases the
 * service, and both unbind and drop the service and the connection, so the next startRecording()
 * creates a new connection.
 */
package cn.calnovo.karaoke.box.connection.recorder;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.connection.Recorder;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;

import com.calnovo.karaoke.recorder.BaseRecorder;
import com.calnovo.karaoke.recorder.DefaultRecorder;
import com.calnovo.karaoke.recorder.listener.RecordListener;
import com.calnovo.karaoke.recorder.service.RecorderService;

import java.io.File;

public class RecorderServiceController implements Recorder {

    protected String audioPath;

    private RecorderService recorderService;
    private ServiceConnection serviceConnection;
    /**
     * Sent to the service as its volume; it is read only when the service connects, so setLevel()
     * affects the next connection, not a running one.
     */
    private int level;

    public RecorderServiceController() {
        level = 3;
    }

    @Override
    public boolean isConnected() {
        // Reports whether the bound service is recording, not merely whether it is bound.
        if (recorderService != null) {
            return recorderService.isRecording();
        }
        return false;
    }

    @Override
    public void startRecording(final Context context, String audioPath, final RecordListener listener) {
        this.audioPath = audioPath;
        // A second call with an existing connection reuses it, so the listener captured by the
        // first call stays in use until the connection is cleared.
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    RecorderService.RecorderBinder binder = (RecorderService.RecorderBinder) service;
                    recorderService = binder.attachRecorder(DefaultRecorder.class);
                    recorderService.setBitRate(getBitRate());
                    recorderService.setGain(getInputGain());
                    recorderService.setChannels(getChannelCount());
                    recorderService.setEncoder(getStepCount());
                    recorderService.setVolume(getLevel());
                    recorderService.setFormat(getBufferSeconds());
                    recorderService.setSampleRate(getSampleRate());
                    recorderService.startRecording(DefaultRecorder.class, RecorderServiceController.this.audioPath, new BaseRecorder.Callback() {
                        public void onStarted() { listener.onStart(); }
                        public void onPaused() {}
                        public void onStopped() {}
                        // time arrives in seconds and is passed on in milliseconds, so 7 becomes
                        // 7000.
                        public void onFinished(int time) { listener.onElapsed(time * 1000L); }
                        public void onLevelChanged(int level) { listener.onVolume(level); }
                        public void onSizeChanged(long size) {}
                    });
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Stopping here and clearing the field makes isConnected() and
                    // getRecordedDuration() report false and 0 once the service is gone.
                    if (recorderService != null) {
                        recorderService.stop(true);
                        recorderService = null;
                    }
                }
            };
        }
        RecorderService.bind(context, serviceConnection);
    }

    @Override
    public long getRecordedDuration() {
        if (recorderService != null) {
            return recorderService.getRecordedTime();
        }
        return 0;
    }

    @Override
    public File getRecordFile(Context context) {
        // Stops recording before returning the file, so this call also ends the session.
        if (recorderService != null) {
            recorderService.stop(true);
            RecorderService.unbind(context, serviceConnection);
            recorderService = null;
            serviceConnection = null;
        }
        try {
            // A null path makes the File constructor throw, which is logged and turns into a null
            // return.
            return new File(audioPath);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return null;
    }

    @Override
    public void start(Context context) {
        if (recorderService != null) {
            recorderService.release();
            RecorderService.unbind(context, serviceConnection);
            recorderService = null;
            serviceConnection = null;
        }
    }

    // Maps a raw level onto a 0-99 scale in piecewise-linear steps.
    @Override
    public int getVolume(int value) {
        // For example 300 gives 16 + 200*16/400 = 24, 1000 gives 33 + 500*33/1000 = 49, and 4000
        // gives 66 + 2500*33/2500 = 99; integer division truncates each step.
        if (value <= 100) {
            return value * 16 / 100;
        } else if (value <= 500) {
            return 16 + (value - 100) * 16 / 400;
        } else if (value <= 1500) {
            return 33 + (value - 500) * 33 / 1000;
        } else {
            return 66 + (value - 1500) * 33 / 2500;
        }
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    public int getLevel() {
        return level;
    }

    public int getInputGain() {
        // One channel value raises the gain to 1000; every other channel uses 1.
        switch (DeviceIdProvider.getInstance().getChannel()) {
            case "online_huiwei_official":
                return 1000;
            default:
                return 1;
        }
    }

    public int getBufferSeconds() {
        return 12;
    }

    public int getBitRate() {
        return 128;
    }

    public int getStepCount() {
        return 5;
    }

    public int getSampleRate() {
        // Three channel values record at 48000 Hz; all others use 44100 Hz.
        switch (DeviceIdProvider.getInstance().getChannel()) {
            case "online_huiwei_official":
            case "online_tianpu_mk50":
            case "online_tianpu_bdk70":
                return 48000;
            default:
                return 44100;
        }
    }

    public int getChannelCount() {
        return 1;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
