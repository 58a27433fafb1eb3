/*
 * Callback interface receiving buffers with offset and length, followed by an end signal.
 */
package com.solvifen.swiss.provide.listeren;

public interface OnReadListener {
    void onRead(byte[] buffer, long offset, long bufferLength);
    void onReadEnd();
}
