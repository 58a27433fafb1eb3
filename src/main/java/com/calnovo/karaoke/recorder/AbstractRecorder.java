package com.calnovo.karaoke.recorder;

/**
 * 录音器的根：录音回调
 */
public abstract class AbstractRecorder {

    public interface Callback {
        void onStart();

        void onFailed(int code);

        void onVolume(int volume);

        void onDuration(long millis);
    }
}
