/*
 * Keeps a registry of one recorder per implementation class, along with the shared recording
 * settings and callback that subclasses read while recording. create builds the class through its
 * no-argument constructor and replaces any earlier instance for that class; get returns the
 * registered recorder, or null.
 */
package com.calnovo.karaoke.recorder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 录音器：每个实现类一个实例，由 create 建立、get 取得；录音参数与录音生命周期
 */
public abstract class Recorder extends AbstractRecorder {
    /**
     * Guarded by the class lock through the synchronized create and get.
     */
    private static final Map<Class<?>, Recorder> recorders = new HashMap<>();

    /**
     * Every method except onError must be implemented; DefaultRecorder reports onError(-1) when
     * the microphone cannot be opened and onError(-2) when recording or writing throws.
     */
    public interface Callback {
        void onStarted();

        void onPaused();

        void onStopped();

        /** 编码完成，time 为录音时长（秒） */
        void onFinished(int time);

        void onLevelChanged(int level);

        void onSizeChanged(long size);

        /** 录音失败（路径不可用、无法录音、写文件失败） */
        default void onError(int code) {
        }
    }

    protected int sampleRate = 44100;
    protected int bitRate = 128;
    protected int channels = 1;
    protected int encoder = 5;
    protected int volume;
    protected int gain = 1;
    protected int format;
    /**
     * Volatile because the recording thread reads it while callers may replace it.
     */
    protected volatile Callback callback;

    public static synchronized <T extends Recorder> T create(Class<T> clazz) throws Exception {
        T recorder = clazz.newInstance();
        recorders.put(clazz, recorder);
        return recorder;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T extends Recorder> T get(Class<T> clazz) {
        return (T) recorders.get(clazz);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    /** LAME 编码质量 0..9 */
    public void setEncoder(int encoder) {
        this.encoder = encoder;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /** 输入增益倍数 */
    public void setGain(int gain) {
        this.gain = gain;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public abstract void start(File file);

    public abstract void stop();

    public abstract void release();

    public abstract boolean isRecording();

    /** 已录时长（毫秒） */
    public abstract long getRecordedTime();

    /** 停止后的编码是否已完成 */
    public abstract boolean isEncodeDone();
}
