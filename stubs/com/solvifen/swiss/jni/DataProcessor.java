/*
 * Stand-in for the Swiss SDK's native codec bridge (jni, a device-side native library not to be had):
 * the interface the SDK's codec and resampling calls go through.
 */
package com.solvifen.swiss.jni;

public interface DataProcessor {

    /** 蓝牙音频包的编码格式 */
    enum NativePacket {SBC, QCELT, OPUS}

    boolean init(NativePacket packet, int sampleRate, int frameSize, int bitrate, int bufferSize, int channels);

    byte[] decode(byte[] data);

    byte[] encode(byte[] data, int sampleRate, int frameSize);

    void stop();

    void release();

    byte[] resample(byte[] buffer, int inSampleRate, int outChannels, int samples);

    void releaseResample();

    byte[] conversion(byte[] buffer, int pcmSize, int sampleRate);

    byte[] beanformer(byte[] buffer);

    void releaseConversion();

    void releaseBeamformer();
}
