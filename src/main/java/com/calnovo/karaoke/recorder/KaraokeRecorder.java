package com.calnovo.karaoke.recorder;

/**
 * K 歌录音器：与默认录音器同样录制麦克风，作为单独的实例登记
 */
public class KaraokeRecorder extends DefaultRecorder {
}
