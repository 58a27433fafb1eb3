/*
 * Contract for a raw byte link to a headset-profile device, connected after a delay and reporting
 * its state through ConnectCallback.
 */
package com.solvifen.swiss.sdk.module.bluetooth2;

import android.bluetooth.BluetoothHeadset;

public interface HeadsetLink {
    void disconnect();

    void connect(BluetoothHeadset bh, long delay);

    void setListener(ConnectCallback connectBack);

    void write(byte[] data);

    byte[] read();
}
