/*
 * Stand-in for the Swiss SDK's native noise suppression (jni, a device-side native library not to be
 * had): 10 ms stereo frames at the rate given to init, returned unchanged.
 */
package com.solvifen.swiss.jni.noisesuppression;

public class NoiseSuppression {
    private int frameSize = 1920;

    public void init(int mode, int sampleRate) {
        frameSize = sampleRate / 100 * 2 * 2;
    }

    public int getFrameSize() {
        return frameSize;
    }

    public void setRatio(float ratio) {
    }

    public byte[] process(byte[] frame, int size) {
        byte[] out = new byte[size];
        System.arraycopy(frame, 0, out, 0, size);
        return out;
    }

    public void release() {
    }
}
