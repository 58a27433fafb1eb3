package com.solvifen.swiss.sdk.module.bluetooth;

import com.solvifen.swiss.sdk.util.Validator;

/**
 * Null-safe wrapper around a {@link BluetoothDelegate}
 * implementation.
 *
 * <p>Guards all method calls with {@link Validator#isNonNull}.</p>
 *
 * @see BluetoothDelegate
 * @see DefaultBluetoothDelegate
 */
public class NullSafeBluetoothDelegate implements BluetoothDelegate {

    /**
     * Created inline and never reassigned, so delegate is never null here. Every call reaches
     * DefaultBluetoothDelegate.
     */
    private BluetoothDelegate delegate = new DefaultBluetoothDelegate();

    @Override
    public void start() {
        if (Validator.isNonNull(delegate)) {
            delegate.start();
        }
    }

    @Override
    public void setListener(HeadsetStateListener listener) {
        if (Validator.isNonNull(delegate)) {
            delegate.setListener(listener);
        }
    }
}
