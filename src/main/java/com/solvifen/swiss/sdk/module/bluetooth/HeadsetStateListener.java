package com.solvifen.swiss.sdk.module.bluetooth;

import android.bluetooth.BluetoothHeadset;

/**
 * Listener for Bluetooth HEADSET connection state changes.
 *
 * <p>Implement this interface to be notified when a Bluetooth
 * headset connects or disconnects.</p>
 *
 * @see BluetoothDelegate
 */
public interface HeadsetStateListener {

    /**
     * Called when the Bluetooth HEADSET connection state
     * changes.
     *
     * @param isConnected {@code true} if the headset is now
     *                    connected
     * @param headset     the {@link BluetoothHeadset} profile
     *                    proxy, or {@code null} if none is
     *                    available yet
     */
    void onStateChanged(boolean isConnected, BluetoothHeadset headset);
}
