/*
 * Stand-in for the Swiss SDK's native codec (jni, a device-side native library not to be had): no
 * SBC/QCELT/OPUS decoder here, so frames and PCM pass through unchanged.
 */
package com.solvifen.swiss.jni;

public class NativeDataProcessor implements DataProcessor {

    @Override
    public boolean init(NativePacket packet, int sampleRate, int frameSize, int bitrate, int bufferSize, int channels) {
        return true;
    }

    @Override
    public byte[] decode(byte[] data) {
        return data;
    }

    @Override
    public byte[] encode(byte[] data, int sampleRate, int frameSize) {
        return data;
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
    }

    @Override
    public byte[] resample(byte[] buffer, int inSampleRate, int outChannels, int samples) {
        return buffer;
    }

    @Override
    public void releaseResample() {
    }

    @Override
    public byte[] conversion(byte[] buffer, int pcmSize, int sampleRate) {
        return buffer;
    }

    @Override
    public byte[] beanformer(byte[] buffer) {
        return buffer;
    }

    @Override
    public void releaseConversion() {
    }

    @Override
    public void releaseBeamformer() {
    }
}
