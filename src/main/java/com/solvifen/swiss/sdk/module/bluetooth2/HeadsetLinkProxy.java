/*
 * Forwards every HeadsetLink call to a HeadsetSocketLink created in the constructor, checking the
 * delegate for null before each call.
 */
package com.solvifen.swiss.sdk.module.bluetooth2;

import android.bluetooth.BluetoothHeadset;

import com.solvifen.swiss.sdk.util.Validator;

public class HeadsetLinkProxy implements HeadsetLink {
    /**
     * Created once in the constructor; the field is private and this class never reassigns it.
     */
    private HeadsetLink delegate;

    public HeadsetLinkProxy() {
        delegate = new HeadsetSocketLink();
    }

    @Override
    public void disconnect() {
        if (Validator.isNonNull(delegate)) {
            delegate.disconnect();
        }
    }

    @Override
    public void connect(BluetoothHeadset bh, long delay) {
        if (Validator.isNonNull(delegate)) {
            delegate.connect(bh, delay);
        }
    }

    @Override
    public void setListener(ConnectCallback connectBack) {
        if (Validator.isNonNull(delegate)) {
            delegate.setListener(connectBack);
        }
    }

    @Override
    public void write(byte[] data) {
        if (Validator.isNonNull(delegate)) {
            delegate.write(data);
        }
    }

    /**
     * With no delegate this returns null, the same value the socket link returns when no valid
     * frame is available.
     */
    @Override
    public byte[] read() {
        if (Validator.isNonNull(delegate)) {
            return delegate.read();
        }
        return null;
    }
}
