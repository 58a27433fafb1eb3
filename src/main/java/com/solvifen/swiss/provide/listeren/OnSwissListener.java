/*
 * Callback interface for device connection state by address, plus a record event.
 */
package com.solvifen.swiss.provide.listeren;

public interface OnSwissListener {
    void onDeviceState(String address, boolean isConnect);
    void onRecord();
}
