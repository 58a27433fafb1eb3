/*
 * Declares a callback that adds a numeric failure report to RecordListener's start, elapsed-time
 * and volume events.
 */
package com.calnovo.karaoke.recorder;

import com.calnovo.karaoke.recorder.listener.RecordListener;

/**
 * 录音器的根：录音回调（录音进度之外还报告失败）
 */
public abstract class AbstractRecorder {

    public interface Callback extends RecordListener {
        void onFailed(int code);
    }
}
