/*
 * Stand-in for the Swiss SDK's native bridge (jni, a device-side native library not to be had): it
 * keeps only whether a codec is registered, which is when decoded audio is ready.
 */
package com.solvifen.swiss.jni;

public class NativeBridge {
    /** 一个 512 帧的 44.1kHz 缓冲的时长 */
    public static final long bufferDurationNanos = 512 * 1_000_000_000L / 44100;

    private static final NativeBridge instance = new NativeBridge();
    private volatile boolean enabled = true;
    private volatile DataProcessor.NativePacket registered;

    public static NativeBridge getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void register(DataProcessor.NativePacket packet) {
        registered = packet;
    }

    public void clear() {
        registered = null;
    }

    public boolean isReady() {
        return enabled && registered != null;
    }
}
