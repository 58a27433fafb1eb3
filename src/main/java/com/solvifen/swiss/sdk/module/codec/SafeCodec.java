/*
 * Null-guarded codec wrapper that forwards each call to a CodecProxy built in its constructor, and
 * returns null from encode until data has been fed.
 */
package com.solvifen.swiss.sdk.module.codec;

import com.solvifen.swiss.jni.DataProcessor.NativePacket;
import com.solvifen.swiss.sdk.util.Validator;

public class SafeCodec implements Codec {
    private Codec delegate;
    /**
     * Set by feed and cleared by reset; encode returns null while it is false, so reset followed
     * directly by encode gives null.
     */
    private boolean fed = false;

    public SafeCodec() {
        delegate = new CodecProxy();
    }

    @Override
    public void reset() {
        if (Validator.isNonNull(delegate)) {
            fed = false;
            delegate.reset();
        }
    }

    @Override
    public void setParams(int type, int param) {
        if (Validator.isNonNull(delegate)) {
            delegate.setParams(type, param);
        }
    }

    @Override
    public void feed(NativePacket data, int readNum) {
        if (Validator.isNonNull(delegate)) {
            delegate.feed(data, readNum);
            fed = true;
        }
    }

    @Override
    public byte[] encode(byte[] preBufferr) {
        if (Validator.isNonNull(delegate) && fed) {
            return delegate.encode(preBufferr);
        }
        return null;
    }
}
