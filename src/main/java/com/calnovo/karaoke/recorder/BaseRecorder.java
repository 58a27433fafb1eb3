/*
 * Looks up recorders registered through Recorder.create, giving null for a class never created. A
 * recorder counts as finished, and as idle, once recording has stopped and encoding is done.
 */
package com.calnovo.karaoke.recorder;

/**
 * 录音器的公共状态：录音中、编码中、空闲
 */
public abstract class BaseRecorder extends Recorder {

    public static BaseRecorder getInstance(Class<? extends BaseRecorder> clazz) {
        return get(clazz);
    }

    public static BaseRecorder getRecorder(Class<? extends BaseRecorder> clazz) {
        return get(clazz);
    }

    /** 录音与编码都已结束 */
    public boolean isFinished() {
        return !isRecording() && isEncodeDone();
    }

    public boolean isIdle() {
        return isFinished();
    }
}
