/*
 * Holds one static LAME encoder shared by all callers. init replaces any earlier encoder, encode
 * turns 16-bit samples into MP3 bytes, flush drains what the encoder still holds, and close frees
 * it. Before init or after close, encode and flush return -1.
 */
package com.calnovo.karaoke.recorder;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

/**
 * MP3 编码：16 位 PCM 交给 LAME（纯 Java 移植 jump3r）编码
 */
public class LameUtil {
    private static LameEncoder encoder;
    private static int channels;

    /**
     * @param inSampleRate  输入采样率
     * @param inChannel     输入声道数
     * @param outSampleRate 输出采样率（LAME 按输入采样率编码）
     * @param outBitrate    码率 kbps
     * @param quality       LAME 质量 0（最好）..9（最快）
     */
    public static void init(int inSampleRate, int inChannel, int outSampleRate, int outBitrate, int quality) {
        close();
        channels = inChannel;
        // The input format is signed, little-endian 16-bit PCM, which matches the byte order that
        // put writes.
        encoder = new LameEncoder(new AudioFormat(inSampleRate, 16, inChannel, true, false),
                outBitrate, inChannel == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_AUTO, quality, false);
    }

    /**
     * 编码 samples 个采样帧（单声道只用左声道），返回写入 mp3buf 的字节数
     */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        if (encoder == null) {
            return -1;
        }
        // Interleaves frames as left then right for stereo, so 2 stereo frames make 8 bytes.
        byte[] pcm = new byte[samples * channels * 2];
        for (int i = 0, p = 0; i < samples; i++) {
            p = put(pcm, p, bufferLeft[i]);
            if (channels == 2) {
                p = put(pcm, p, bufferRight[i]);
            }
        }
        int chunk = encoder.getPCMBufferSize();
        int written = 0;
        byte[] out = new byte[encoder.getMP3BufferSize()];
        // Feeds the encoder at most its PCM buffer size per call and appends each call's output to
        // mp3buf at the running offset.
        for (int off = 0; off < pcm.length; off += chunk) {
            int n = encoder.encodeBuffer(pcm, off, Math.min(chunk, pcm.length - off), out);
            System.arraycopy(out, 0, mp3buf, written, n);
            written += n;
        }
        return written;
    }

    private static int put(byte[] pcm, int p, short sample) {
        pcm[p] = (byte) sample;
        // Writes the low byte first, so 0x1234 becomes 0x34 followed by 0x12.
        pcm[p + 1] = (byte) (sample >> 8);
        return p + 2;
    }

    /**
     * 输出编码器中剩余的数据，返回写入 mp3buf 的字节数
     */
    public static int flush(byte[] mp3buf) {
        if (encoder == null) {
            return -1;
        }
        byte[] out = new byte[Math.max(mp3buf.length, encoder.getMP3BufferSize())];
        int n = encoder.encodeFinish(out);
        // Any output beyond mp3buf's length is cut off.
        n = Math.min(n, mp3buf.length);
        System.arraycopy(out, 0, mp3buf, 0, n);
        return n;
    }

    public static void close() {
        if (encoder != null) {
            encoder.close();
            encoder = null;
        }
    }
}
