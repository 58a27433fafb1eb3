/*
 * Exposes one shared instance that forwards resampling, conversion and beamforming calls, with
 * their matching release calls, to a NativeDataProcessor created when the instance is built. When
 * no processor is set, each processing call returns an empty array and each release call does
 * nothing.
 */
package com.solvifen.swiss.provide;

import com.solvifen.swiss.jni.DataProcessor;
import com.solvifen.swiss.jni.NativeDataProcessor;

public class SWDataProcessManager {
    private DataProcessor iNative;

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is created
     * lazily, and JVM class initialization ensures it is built once even when first calls are
     * concurrent.
     */
    private static class SingletonHolder {
        private static final SWDataProcessManager INSTANCE = new SWDataProcessManager();
    }

    public static SWDataProcessManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SWDataProcessManager() {
        iNative = new NativeDataProcessor();
    }

    /**
     * 重采样
     *
     * @param buffer 输入数据
     * @return 重采样后的数据
     */
    public byte[] resample(byte[] buffer, int inSampleRate, int outChannels, int samples) {
        return iNative == null ?
                new byte[0] : iNative.resample(buffer, inSampleRate, outChannels, samples);
    }

    /**
     * 释放重采样资源
     */
    public void releaseResample() {
        if (iNative == null)
            return;
        iNative.releaseResample();
    }

    /**
     * 转换
     *
     * @param buffer 输入数据
     * @return 转换后的数据
     */
    public byte[] conversion(byte[] buffer, int pcmSize, int sampleRate) {
        return iNative == null ? new byte[0] : iNative.conversion(buffer, pcmSize, sampleRate);
    }

    /**
     * 波束成型
     *
     * @param buffer 输入数据
     * @return 处理后的数据
     */
    public byte[] beanformer(byte[] buffer) {
        return iNative == null ? new byte[0] : iNative.beanformer(buffer);
    }

    /**
     * 释放转换资源
     */
    public void releaseConversion() {
        if (iNative == null)
            return;
        iNative.releaseConversion();
    }

    /**
     * 释放波束成型资源
     */
    public void releaseBeamformer() {
        if (iNative == null)
            return;
        iNative.releaseBeamformer();
    }
}
