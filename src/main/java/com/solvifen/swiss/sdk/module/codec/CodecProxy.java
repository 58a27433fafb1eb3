/*
 * Adapts AudioCodec to the Codec interface. encode first runs the incoming frame through
 * AudioCodec.decode and then encodes that result, so each call is a transcode.
 */
package com.solvifen.swiss.sdk.module.codec;

import com.solvifen.swiss.jni.DataProcessor;

/**
 * 音频解码器代理
 */
public class CodecProxy implements Codec {

    private AudioCodec codec;

    public CodecProxy() {
        codec = new AudioCodec();
    }

    @Override
    public void reset() {
        if (codec != null) {
            codec.release();
        }
    }

    @Override
    public void setParams(int sampleRate, int frameSize) {
        if (codec != null) {
            codec.init(sampleRate, frameSize);
        }
    }

    @Override
    public void feed(DataProcessor.NativePacket packet, int bufferSize) {
        if (codec != null) {
            codec.configure(packet, bufferSize);
        }
    }

    @Override
    public byte[] encode(byte[] bytes) {
        // A null or empty decode result makes AudioCodec.encode return null, so this returns null
        // too.
        byte[] resultArry = null;
        if (codec != null) {
            byte[] decodeBytes = codec.decode(bytes);
            resultArry = codec.encode(decodeBytes);
        }
        return resultArry;
    }
}
