/*
 * Stand-in for the Swiss SDK's native staging buffer (jni, a device-side native library not to be had):
 * the native noise suppression it stages for is absent, so nothing is staged and reads go straight
 * to the pipeline.
 */
package com.solvifen.swiss.jni;

public class CircularStagingBuffer {
    private static final CircularStagingBuffer instance = new CircularStagingBuffer();

    public static CircularStagingBuffer getInstance() {
        return instance;
    }

    public boolean checkNoiseSuppression() {
        return false;
    }

    public byte[] read() {
        return new byte[0];
    }

    public void write(byte[] data) {
    }
}
