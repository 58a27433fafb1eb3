/*
 * Codec contract with operations to reset, set typed parameters, feed native packets and encode
 * bytes.
 */
package com.solvifen.swiss.sdk.module.codec;

import com.solvifen.swiss.jni.DataProcessor.NativePacket;

public interface Codec {

    void reset();

    void setParams(int type, int param);

    void feed(NativePacket data, int readNum);

    byte[] encode(byte[] preBufferr);
}
