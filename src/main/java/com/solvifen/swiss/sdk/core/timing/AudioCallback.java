/*
 * Keeps the last audio-packet timestamp in milliseconds. The field is volatile, so other threads
 * read the newest write; reset sets it back to 0.
 */
package com.solvifen.swiss.sdk.core.timing;

/**
 * 音频时间戳：音频流包中读到的时间戳（毫秒），读取时作为 PCM 时间戳
 */
public class AudioCallback {
    private volatile long value = 0;

    public void onTimestamp(long timestamp) {
        value = timestamp;
    }

    public void reset() {
        value = 0;
    }

    public long getValue() {
        return value;
    }
}
