/*
 * Stand-in for the native FFmpeg wrapper cn.calnovo.ffmpeg.audio (a device-side native library not to
 * be had): it has no TS demuxer or audio decoder; of the song files this setup has it reads WAV (16-bit
 * PCM, from a file or an http url) and writes its samples as the target's 16-bit PCM (sample rate and
 * channels converted). Anything else fails with an error code and no track is written.
 */
package cn.calnovo.ffmpeg.audio;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FFmpeg {
    /** 无解码器时的错误码 */
    public static final int ERROR_NO_DECODER = -1;
    /** 读写失败时的错误码 */
    public static final int ERROR_IO = -2;

    public interface ProgressCallback {
        void onProgress(int progress);
    }

    /**
     * 把 TS 文件中选定的音轨解码为 16 位 PCM 写到 targetPath，成功返回 0
     */
    public int extractAudioFromTS(ExtractEntity entity, ProgressCallback callback) {
        byte[] pcm;
        int channels = 0, rate = 0, bits = 0;
        try (InputStream in = entity.sourceUrl.contains("://") ? new URL(entity.sourceUrl).openStream()
                : new FileInputStream(entity.sourceUrl)) {
            DataInputStream data = new DataInputStream(in);
            byte[] head = new byte[12];
            data.readFully(head);
            if (!new String(head, 0, 4).equals("RIFF") || !new String(head, 8, 4).equals("WAVE")) {
                return ERROR_NO_DECODER;
            }
            while (true) { // chunks up to "data"
                byte[] chunk = new byte[8];
                data.readFully(chunk);
                ByteBuffer body = ByteBuffer.wrap(new byte[ByteBuffer.wrap(chunk, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt()]);
                if (new String(chunk, 0, 4).equals("data")) {
                    pcm = body.array();
                    data.readFully(pcm);
                    break;
                }
                data.readFully(body.array());
                if (new String(chunk, 0, 4).equals("fmt ")) {
                    body.order(ByteOrder.LITTLE_ENDIAN);
                    channels = body.getShort(2);
                    rate = body.getInt(4);
                    bits = body.getShort(14);
                }
            }
        } catch (IOException e) {
            return ERROR_IO;
        }
        if (bits != 16 || channels < 1 || rate < 1) {
            return ERROR_NO_DECODER;
        }
        ByteBuffer src = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
        long frames = pcm.length / 2 / channels * (long) entity.targetSampleRate / rate;
        ByteBuffer out = ByteBuffer.allocate((int) frames * entity.targetChannel * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (long i = 0; i < frames; i++) {
            long from = i * rate / entity.targetSampleRate * channels;
            for (int c = 0; c < entity.targetChannel; c++) {
                out.putShort(src.getShort((int) (from + Math.min(c, channels - 1)) * 2));
            }
        }
        try (OutputStream track = new FileOutputStream(entity.targetPath)) {
            track.write(out.array());
        } catch (IOException e) {
            return ERROR_IO;
        }
        callback.onProgress(100);
        return 0;
    }
}
