package com.solvifen.swiss.sdk.module.bluetooth;

/**
 * Default "real" implementation of {@link BluetoothDelegate}.
 *
 * <p>Simply delegates to an internal {@link BluetoothController}
 * instance that performs the actual Bluetooth operations.</p>
 *
 * @see BluetoothDelegate
 * @see NullSafeBluetoothDelegate
 */
public class DefaultBluetoothDelegate implements BluetoothDelegate {

    /**
     * Created inline and never reassigned here, so ct is never null and the guards below always
     * pass.
     */
    private BluetoothController ct = new BluetoothController();

    @Override
    public void start() {
        if (ct == null) return;
        ct.start();
    }

    @Override
    public void setListener(HeadsetStateListener listener) {
        if (ct == null) return;
        ct.setListener(listener);
    }
}
