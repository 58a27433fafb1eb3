/*
 * Stand-in for the native FFmpeg wrapper cn.calnovo.ffmpeg.audio (a device-side native library not to
 * be had): what to extract from a TS file, and where to.
 */
package cn.calnovo.ffmpeg.audio;

public class ExtractEntity {
    public String sourceUrl;
    public int sourceAudioIndex;
    public int sourceDuration;
    public int sourceCutDuration;
    public int targetSampleRate;
    public int targetChannel;
    public int targetFormat;
    public String targetPath;
}
