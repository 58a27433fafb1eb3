/*
 * Forwards decode to a DefaultFrameDecoder made in the constructor, and returns null if that
 * delegate is ever null.
 */
package com.solvifen.swiss.sdk.module.decoding;

import com.solvifen.swiss.sdk.util.Validator;

/**
 * Decoder with null-check protection
 */
public class GuardedFrameDecoder implements FrameDecoder {
    private FrameDecoder decoder;

    public GuardedFrameDecoder() {
        decoder = new DefaultFrameDecoder();
    }

    @Override
    public byte[] decode(byte[] data) {
        byte[] bytes = null;
        if (Validator.isNonNull(decoder)) {
            bytes = decoder.decode(data);
        }
        return bytes;
    }
}
