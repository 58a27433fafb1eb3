/*
 * Turns one received frame into result bytes, or null when it yields none.
 */
package com.solvifen.swiss.sdk.module.decoding;

/**
 * 数据帧解码器
 */
public interface FrameDecoder {
    byte[] decode(byte[] data);
}
