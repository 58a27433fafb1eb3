package com.solvifen.swiss.sdk.module.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.solvifen.swiss.provide.exception.SWException;
import com.solvifen.swiss.provide.utils.SWLog;
import com.solvifen.swiss.sdk.SDKHelper;
import com.solvifen.swiss.sdk.util.SdkUtils;

/**
 * Manages Bluetooth HEADSET profile lifecycle and connection
 * state tracking.
 *
 * <p>On {@link #start()}, the controller:</p>
 * <ol>
 *   <li>Registers a {@link ConnectionReceiver} for
 *       {@link BluetoothAdapter#ACTION_STATE_CHANGED},
 *       {@link BluetoothA2dp#ACTION_CONNECTION_STATE_CHANGED},
 *       and the SDK's cross-app connect action.</li>
 *   <li>Opens a {@link BluetoothHeadset} profile proxy via
 *       {@link BluetoothAdapter#getProfileProxy}.</li>
 *</ol>
 *
 * <p>When the headset connects, {@link HeadsetStateListener#onStateChanged}
 * is called with {@code true} and the connected
 * {@link BluetoothHeadset} instance.</p>
 *
 * <p>When another app reports a connection, the listener is
 * notified with {@code false} and later connect broadcasts are
 * ignored until a connection is reported through the profile
 * proxy.</p>
 *
 * @see DefaultBluetoothDelegate
 * @see HeadsetStateListener
 */
public class BluetoothController {

    /** BluetoothAdapter (bluetooth chip) */
    private BluetoothAdapter adapter;

    /** Bluetooth headset */
    private BluetoothHeadset headset;

    /** Monitor the connection status of the Bluetooth device */
    private ConnectionReceiver receiver;

    /** Log tag */
    private final String tag = BluetoothController.class.getSimpleName();

    /** Whether it is disconnected by other apps */
    private boolean disconnectedByOther = false;

    private ProfileServiceListener profileListener;

    private HeadsetStateListener listener;

    /**
     * Connected is reported only once a HEADSET proxy exists. For example, an A2DP connect
     * broadcast that arrives before onServiceConnected is reported as false with a null headset.
     */
    private void notifyListener(boolean isConnect) {

        // The flag set by another app's broadcast is cleared only by a real connect that reaches a
        // listener.
        boolean isRealConnect = (isConnect && headset != null);

        if (listener != null) {
            listener.onStateChanged(isRealConnect, headset);
            if (isRealConnect) {
                disconnectedByOther = false;
            }
        }
    }

    /**
     * Register a broadcast to listen to the connection status of
     * the Bluetooth hardware and the Bluetooth device
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Bluetooth hardware status (enable/disable) or
        // Bluetooth device connection status
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(
                BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        // Broadcast from other swiss apps, to prevent
        // multiple apps from connecting to the same device
        intentFilter.addAction("action_swiss_other_app_connect");

        receiver = new ConnectionReceiver();
        SDKHelper.getContext().registerReceiver(receiver, intentFilter);
    }

    /**
     * Establish a connection with the Bluetooth headset profile
     * service
     */
    private void connectProfile() {

        // Get Bluetooth hardware adapter (null when Bluetooth
        // is not supported)
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Throws SWException 10002 on a device with no adapter, and the profile proxy is never
        // requested.
        if (adapter == null) {
            throw new SWException(10002,
                    "Device does not support Bluetooth");
        }

        // Monitor Bluetooth devices (headset)
        profileListener = new ProfileServiceListener();

        // Request the HEADSET profile proxy; the listener is called
        // back once the proxy is connected
        adapter.getProfileProxy(SDKHelper.getContext(),
                profileListener, BluetoothProfile.HEADSET);
    }

    /**
     * The receiver is registered before the profile proxy is requested. A listener set after
     * start() misses any events that arrive before it.
     */
    public void start() {
        registerReceiver();
        connectProfile();
    }

    public void setListener(HeadsetStateListener listener) {
        this.listener = listener;
    }

    /**
     * A private internal class, BroadcastReceiver, used to listen
     * for events
     */
    protected final class ConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            switch (action) {

                case BluetoothAdapter.ACTION_STATE_CHANGED:

                    // Bluetooth hardware status changed to disable
                    int connectionState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                    // The default of MIN_VALUE never matches STATE_OFF, so an intent without the
                    // extra is ignored.
                    if (BluetoothAdapter.STATE_OFF == connectionState) {
                        SWLog.i(tag, "STATE OFF");
                        notifyListener(false);
                    }
                    break;

                case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                    // Connection state of the Bluetooth device
                    connectionState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0);

                    // Intermediate states such as connecting or disconnecting fall through to the
                    // break and are ignored.
                    if (connectionState == BluetoothHeadset.STATE_CONNECTED) {

                        SWLog.i(tag, "STATE CONNECTED");
                        // While another app holds the device, A2DP connect broadcasts are dropped.
                        // Only the profile-proxy path clears this flag.
                        if (disconnectedByOther){
                            SWLog.i(tag, "disconnectFormOhter not connect");
                            return;
                        }
                        notifyListener(true);
                        return;
                    }
                    if (connectionState == BluetoothHeadset.STATE_DISCONNECTED) {
                        SWLog.i(tag, "STATE DISCONNECTED");
                        notifyListener(false);
                        return;
                    }
                    break;

                case "action_swiss_other_app_connect":
                    String intentKey = SdkUtils.getIntentKey(intent);
                    // This app's own broadcast carries its own key and is skipped, so this app
                    // never yields to itself.
                    if (SDKHelper.getAppKey().equals(intentKey)) return; //this app
                    SWLog.i(tag, "swiss disconncet AppTag ：" + intentKey);
                    disconnectedByOther = true;
                    notifyListener(false);
                    break;
                default:break;
            }
        }
    }

    /**
     * Listener for the HEADSET profile proxy
     */
    private class ProfileServiceListener implements BluetoothProfile.ServiceListener {

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {

            // A null proxy is ignored, and so is any profile other than HEADSET.
            if (null == proxy) return;

            if (profile == BluetoothProfile.HEADSET) {
                SWLog.i(tag, "onServiceConnected");
                // This bypasses the disconnectedByOther check, so this is the path that can clear
                // that flag.
                headset = (BluetoothHeadset) proxy;
                notifyListener(true);
            }
        }

        /**
         * Does nothing, so headset keeps the last proxy it received.
         */
        @Override
        public void onServiceDisconnected(int profile) {

        }
    }
}
