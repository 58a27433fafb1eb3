/*
 * Stand-in for the native FFmpeg wrapper cn.calnovo.ffmpeg.audio (a device-side native library not to
 * be had): it has no TS demuxer or audio decoder, so extraction fails with an error code and no track
 * is written.
 */
package cn.calnovo.ffmpeg.audio;

public class FFmpeg {
    /** 无解码器时的错误码 */
    public static final int ERROR_NO_DECODER = -1;

    public interface ProgressCallback {
        void onProgress(int progress);
    }

    /**
     * 把 TS 文件中选定的音轨解码为 16 位 PCM 写到 targetPath，成功返回 0
     */
    public int extractAudioFromTS(ExtractEntity entity, ProgressCallback callback) {
        return ERROR_NO_DECODER;
    }
}
