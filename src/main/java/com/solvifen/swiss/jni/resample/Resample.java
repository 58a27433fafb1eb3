/*
 * Wraps a native resampler: the constructor obtains a handle from the loaded library, resampleData
 * passes that handle with each buffer, and release frees it and zeroes the field so repeated
 * release calls do nothing.
 */
package com.solvifen.swiss.jni.resample;

public class Resample {
    /**
     * Zero means no native resampler is currently held.
     */
    private long nativeHandle;

    static {
        System.loadLibrary("jni-resample");
    }

    private native long init(int inputSampleRate, int outputSampleRate, int channels);

    private native void close(long nativeHandle);

    private native byte[] resample(long nativeHandle, byte[] data, int len);

    public Resample(int inputSampleRate, int outputSampleRate, int channels) {
        nativeHandle = init(inputSampleRate, outputSampleRate, channels);
    }

    public void release() {
        if (nativeHandle != 0) {
            close(nativeHandle);
            nativeHandle = 0;
        }
    }

    /**
     * 进行重采样
     */
    public byte[] resampleData(byte[] src, int inputLen) {
        return resample(nativeHandle, src, inputLen);
    }
}
