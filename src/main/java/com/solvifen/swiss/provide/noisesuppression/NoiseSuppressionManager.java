/*
 * Runs PCM bytes through a native noise suppressor one whole frame at a time, resampling before
 * and after. getInstance() lazily creates one shared instance, which builds the suppressor, two
 * resamplers and a one-frame cache. suppression() passes input straight through until setNsRatio()
 * sets a nonzero ratio. release() frees the native objects, and initNoiseSuppression() rebuilds
 * them.
 */
package com.solvifen.swiss.provide.noisesuppression;

import com.solvifen.swiss.jni.noisesuppression.NoiseSuppression;
import com.solvifen.swiss.jni.resample.Resample;

public class NoiseSuppressionManager {

    private static NoiseSuppressionManager mInstance;
    private int nsRatio;
    private NoiseSuppression noiseSuppression;

    /**
     * Holds leftover bytes shorter than one frame between calls; pcmCacheLength counts the valid
     * ones.
     */
    private byte[] pcmCache;
    private int pcmCacheLength;
    private Resample resample48kSuppression;
    private Resample resample44kSuppression;

    private NoiseSuppressionManager() {
        initNoiseSuppression();
    }

    public static NoiseSuppressionManager getInstance() {
        if (mInstance == null) {
            mInstance = new NoiseSuppressionManager();
        }
        return mInstance;
    }

    public void initNoiseSuppression() {
        // Does nothing while a suppressor exists, so repeat calls have no effect and only a call
        // after release() rebuilds everything.
        if (noiseSuppression == null ) {
            noiseSuppression = new NoiseSuppression();
            resample48kSuppression = new Resample(44100,48000,2);
            resample44kSuppression = new Resample(48000,44100,2);
            noiseSuppression.init(4,48000);
            pcmCache = new byte[noiseSuppression.getFrameSize()];
            pcmCacheLength = 0;
        }
    }

    public void release() {
        if (noiseSuppression != null) {
            noiseSuppression.release();
            noiseSuppression = null;
            if (pcmCache != null){
                pcmCache = null;
                pcmCacheLength = 0;
            }
            if (resample48kSuppression != null){
                resample48kSuppression.release();
                resample48kSuppression = null;
            }
            if (resample44kSuppression != null){
                resample44kSuppression.release();
                resample44kSuppression = null;
            }
        }
    }

    public void setNsRatio(int nsRatio) {
        this.nsRatio = nsRatio;
        // Scales the tenths setting to a float, so 5 becomes 0.5f. This dereferences
        // noiseSuppression, so it fails after release() until init runs again.
        noiseSuppression.setRatio((float)nsRatio/10.0f);
    }

    public byte[] suppression(byte[] data) {
        if (data == null || data.length <= 0 || noiseSuppression == null || nsRatio == 0) {
            return data;
        }
        int frameSize = noiseSuppression.getFrameSize();
        if (resample48kSuppression != null) {
            data = resample48kSuppression.resampleData(data, data.length);
        }
        int len = data.length;
        // Process only whole frames; the remainder is cached for the next call
        if (len + pcmCacheLength >= frameSize) {
            // Rounds down to whole frames. With frameSize 960, 300 bytes cached and 2000 bytes
            // after resampling, total is 2300 / 960 * 960 = 1920.
            int total = (len + pcmCacheLength) / frameSize * frameSize;
            byte[] pcm = new byte[total];
            byte[] tmp = new byte[frameSize];
            int src_idx = 0, dst_idx = 0;
            do {
                // The first frame joins the cached bytes with new ones, 300 + 660 in the example.
                // The next frame reads new bytes 660 to 1620, leaving 380 to be cached.
                if (pcmCacheLength > 0) {
                    System.arraycopy(pcmCache, 0, tmp, 0, pcmCacheLength);
                    System.arraycopy(data, src_idx, tmp, pcmCacheLength, frameSize - pcmCacheLength);
                    src_idx += (frameSize - pcmCacheLength);
                    pcmCacheLength = 0;
                }else {
                    System.arraycopy(data, src_idx, tmp, 0, frameSize);
                    src_idx += frameSize;
                }
                byte[] processed = noiseSuppression.process(tmp, frameSize);
                System.arraycopy(processed, 0, pcm, dst_idx, frameSize);
                dst_idx += frameSize;
            }while((data.length - src_idx) >= frameSize);
            if (src_idx < data.length) {
                pcmCacheLength = data.length - src_idx;
                System.arraycopy(data, src_idx, pcmCache, 0, pcmCacheLength);
            }
            if (resample44kSuppression != null) {
                pcm = resample44kSuppression.resampleData(pcm, total);
            }
            return pcm;
        }
        // With less than one frame in total, the bytes are appended to the cache and an empty
        // array is returned.
        System.arraycopy(data, 0, pcmCache, pcmCacheLength, len);
        pcmCacheLength += len;
        return new byte[0];
    }
}
