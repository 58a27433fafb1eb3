package com.solvifen.swiss;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.solvifen.swiss.provide.SWDeviceManager;
import com.solvifen.swiss.provide.SWSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SwissLicenceTest {

    @Test
    public void startRefusedByLicenceServerLeavesBleMicOff() {
        // Bluetooth permissions are granted so the outcome turns on the licence check and not on a
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT);
        // as SwissAudioManager.initSdk does, with its placeholder keys
        SWSDKManager.init(RuntimeEnvironment.getApplication(), "YOUR_SWISS_APP_KEY", "YOUR_SWISS_APP_SECRET");
        SWDeviceManager.getInstance().connect();
        // Idles 2 s of looper time so the start attempt can finish before the state is read.
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);

        // With these keys, neither init nor connect succeeds.
        assertFalse(SWSDKManager.initialized());
        assertFalse(SWDeviceManager.getInstance().isConnected());
    }
}
