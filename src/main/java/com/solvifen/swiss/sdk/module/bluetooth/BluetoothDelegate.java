package com.solvifen.swiss.sdk.module.bluetooth;

/**
 * Abstraction over Bluetooth HEADSET profile management.
 *
 * <p>Implementations are responsible for:</p>
 * <ul>
 *   <li>Starting the Bluetooth HEADSET profile proxy.</li>
 *   <li>Providing connect / disconnect callbacks via
 *       {@link HeadsetStateListener}.</li>
 * </ul>
 *
 * @see HeadsetStateListener
 * @see DefaultBluetoothDelegate
 * @see NullSafeBluetoothDelegate
 */
public interface BluetoothDelegate {
    /**
     * AudioProcessor calls this before setListener, and events with no listener set are dropped.
     */
    void start();

    void setListener(HeadsetStateListener listener);
}
