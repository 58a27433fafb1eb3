/*
 * Android bound service that owns one Recorder and exposes recording controls to clients that bind
 * to it. A client calls bind, receives the shared RecorderBinder from onBind, and calls
 * attachRecorder to create the Recorder and get this service back. It then drives the setters,
 * startRecording and stop directly. Every delegate method does nothing, or returns a default,
 * while no Recorder exists. The recorder field is replaced by attachRecorder and startRecording,
 * cleared by release, and onDestroy stops recording without releasing it.
 */
package com.calnovo.karaoke.recorder.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.calnovo.karaoke.recorder.Recorder;

import java.io.File;
import java.io.FileNotFoundException;

public class RecorderService extends Service {
    /**
     * Volatile so the double-checked creation in getBinder publishes a fully built binder to other
     * threads; the same binder is handed to every client.
     */
    private volatile RecorderBinder mBinder = null;
    private Recorder recorder = null;

    public static void bind(Context context, ServiceConnection conn) {
        context.bindService(new Intent(context, RecorderService.class), conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Creates any missing parent directories and returns true. A path without a parent, such as
     * "a.wav", makes getParentFile return null, and a null path fails in the File constructor;
     * both exceptions are caught and give false. "/sdcard/rec/a.wav" creates "/sdcard/rec" and
     * gives true.
     */
    private boolean ensureParentDir(String path) {
        File file = null;
        try {
            file = new File(path);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            return true;
        } catch (Exception e) {
            try {
                throw new FileNotFoundException("the path can't used : " + path);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
        }
        return false;
    }

    private RecorderBinder getBinder() {
        if (mBinder == null) {
            synchronized (RecorderService.class) {
                if (mBinder == null) {
                    mBinder = new RecorderBinder();
                }
            }
        }
        return mBinder;
    }

    /**
     * Null arguments are ignored; Android throws when a connection is not registered, and that
     * exception is caught and printed here.
     */
    public static void unbind(Context context, ServiceConnection conn) {
        if (context != null && conn != null) {
            try {
                context.unbindService(conn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The callback is cleared before release so the released recorder reports nothing more;
     * nulling the field turns every delegate into a no-op until a new Recorder is created.
     */
    public void release() {
        if (recorder != null) {
            recorder.setCallback(null);
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Returns 0 when no recorder exists.
     */
    public long getRecordedTime() {
        if (recorder != null) {
            return recorder.getRecordedTime();
        }
        return 0;
    }

    public boolean isRecording() {
        if (recorder != null) {
            return recorder.isRecording();
        }
        return false;
    }

    public void setSampleRate(final int mSampleRate) {
        if (recorder != null) {
            recorder.setSampleRate(mSampleRate);
        }
    }

    public void setBitRate(final int bitRate) {
        if (recorder != null) {
            recorder.setBitRate(bitRate);
        }
    }

    public void setChannels(final int mChannels) {
        if (recorder != null) {
            recorder.setChannels(mChannels);
        }
    }

    public void setEncoder(final int encoder) {
        if (recorder != null) {
            recorder.setEncoder(encoder);
        }
    }

    public void setVolume(final int volume) {
        if (recorder != null) {
            recorder.setVolume(volume);
        }
    }

    public void setGain(final int gain) {
        if (recorder != null) {
            recorder.setGain(gain);
        }
    }

    public void setFormat(final int format) {
        if (recorder != null) {
            recorder.setFormat(format);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent and
        // start id are not used.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * When the path's directory is usable, an existing recorder is released and then reused with
     * the new callback and file; a new one is created from clazz only when none exists. When the
     * directory is unusable, a non-null callback receives onError(-3) and nothing starts.
     */
    public void startRecording(Class<? extends Recorder> clazz, String path, Recorder.Callback callback) {
        if (ensureParentDir(path)) {
            if (recorder != null) {
                recorder.release();
            } else {
                try {
                    recorder = Recorder.create(clazz);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            recorder.setCallback(callback);
            recorder.start(new File(path));
        } else if (callback != null) {
            // 路径不可用
            callback.onError(-3);
        }
    }

    /**
     * With release true the callback is detached before stopping, so stop reports nothing; the
     * recorder itself is kept either way.
     */
    public void stop(boolean release) {
        if (recorder != null) {
            if (release)
                recorder.setCallback(null);
            recorder.stop();
        }
    }

    @Override
    public void onDestroy() {
        // Passing false keeps the callback attached, so a client can still hear about the stop.
        stop(false);
        super.onDestroy();
    }

    public class RecorderBinder extends Binder {
        /**
         * Replaces recorder with a new instance of recorderClass without releasing the previous
         * one; if creation throws, the old value stays. Returns the outer service so the bound
         * client calls it directly.
         */
        public RecorderService attachRecorder(final Class<? extends Recorder> recorderClass) {
            try {
                recorder = Recorder.create(recorderClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return RecorderService.this;
        }
    }

}
