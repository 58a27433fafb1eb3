/*
 * Receives a single long timestamp value through one callback.
 */
package com.solvifen.swiss.sdk.module.decoding;

public interface TimestampListener {
    void setTimestamp(long tst);
}
