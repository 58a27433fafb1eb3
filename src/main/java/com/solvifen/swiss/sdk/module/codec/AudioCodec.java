/*
 * Wraps a native DataProcessor. decode picks the packet format from the frame's first bytes and
 * reinitialises the native codec with it before every decode. encode passes bytes to the native
 * encoder with the stored sample rate and frame size. init only stores parameters, which take
 * effect at the next configure.
 */
package com.solvifen.swiss.sdk.module.codec;

import com.solvifen.swiss.jni.DataProcessor;
import com.solvifen.swiss.jni.DataProcessor.NativePacket;
import com.solvifen.swiss.jni.NativeBridge;
import com.solvifen.swiss.jni.NativeDataProcessor;
import com.solvifen.swiss.provide.utils.SWLog;
import com.solvifen.swiss.sdk.common.config.CodecDefaults;

/**
 * 音频解码器
 */
public class AudioCodec {
    private DataProcessor codec;
    private int channels = 1;
    private int sampleRate = CodecDefaults.defaultSampleRate;
    private int frameSize = CodecDefaults.defaultFrameSize;

    private int bufferSize = 512;
    public AudioCodec() {
        codec = new NativeDataProcessor();
    }

    protected void release() {
        if (codec != null) {
            codec.stop();
            codec.release();
        }

        NativeBridge.getInstance().clear();
    }

    protected void init(int sampleRate, int frameSize) {
        SWLog.i("CodecFactory", "init");
        // Zero or negative values leave the current setting in place.
        if (sampleRate > 0) this.sampleRate = sampleRate;

        if (frameSize > 0) this.frameSize = frameSize;
    }

    protected void configure(NativePacket packet, int bufferSize) {
        this.bufferSize = bufferSize;
        // The packet type is registered with NativeBridge only when native init reports success.
        if (codec != null) {
            //初始化底层Codec
            if (codec.init(packet, sampleRate, frameSize,
                    CodecDefaults.defaultBitrate, bufferSize, channels)) {
                NativeBridge.getInstance().register(packet);
            }
        }
    }

    protected byte[] decode(byte[] data) {
        // Needs at least two bytes, and a third when neither of the first two signatures matches.
        // The repair branch writes 0x9C into the caller's own array, and any frame that matches
        // none of the signatures is treated as OPUS.
        if (((data[0] & 0xFF) == 0x9C && (data[1] & 0xFF) == 0xBD)) {//SBC
            configure(NativePacket.SBC, bufferSize);
        }
        else if (((data[0] & 0xFF) == 0x9E && (data[1] & 0xFF) == 0x92)) {//QUALCOMM

            configure(NativePacket.QCELT, bufferSize);
        } else if ((data[1] & 0xFF) == 0xBD && (data[2] & 0xFF) == 0x37) {//修正首字节为SBC
            data[0] = (byte) 0x9c;
            configure(NativePacket.SBC, bufferSize);
            SWLog.i("decode", "MODIFY [0]");
        } else {
            configure(NativePacket.OPUS, bufferSize);
        }
        if (codec != null) {
            return codec.decode(data);
        }
        return null;
    }

    protected byte[] encode(byte[] data) {
        if (codec != null && data != null && data.length > 0) {
            return codec.encode(data, sampleRate, frameSize);
        } else return null;
    }

}
