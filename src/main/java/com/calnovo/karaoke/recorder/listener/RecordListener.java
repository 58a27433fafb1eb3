/*
 * Receives recording start, elapsed milliseconds and volume events.
 */
package com.calnovo.karaoke.recorder.listener;

/**
 * 录音进度：开始、已录时长、音量
 */
public interface RecordListener {
    void onStart();

    void onElapsed(long millis);

    void onVolume(int volume);
}
