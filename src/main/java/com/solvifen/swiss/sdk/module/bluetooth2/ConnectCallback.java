/*
 * Receives the boolean result of a connection attempt or of a disconnect.
 */
package com.solvifen.swiss.sdk.module.bluetooth2;

public interface ConnectCallback {
    void onConnectResult(boolean result);
}
