/*
 * Connects Bluetooth events to the SWSDKManager/SWDeviceManager recording SDK through one eagerly
 * created instance. A broadcast receiver, installed by registerReceiver, tracks Bluetooth devices
 * of one device class in connectedDevices and calls connectDevice when they connect or disconnect.
 * The same receiver turns music-volume broadcasts into EventBus events. connectDevice initializes
 * the SDK once and asks it to connect. The SDK listener then sets the volume, applies the stored
 * audio preferences and switches RecorderManager's BLE mode. unregisterReceiver removes the
 * receiver and disconnects the SDK device.
 */
package cn.calnovo.karaoke.box.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import cn.calnovo.karaoke.box.app.App;
import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.connection.RecorderManager;
import cn.calnovo.karaoke.box.dialog.recorder.RecorderController;
import cn.calnovo.karaoke.box.model.event.EventVolumeChanged;

import com.solvifen.swiss.provide.SWDeviceManager;
import com.solvifen.swiss.provide.SWSDKManager;
import com.solvifen.swiss.provide.enums.ANSLevel;
import com.solvifen.swiss.provide.enums.RecordMode;
import com.solvifen.swiss.provide.enums.State;
import com.solvifen.swiss.provide.listeren.OnSwissListener;

import java.util.HashMap;
import java.util.Map;

public class SwissAudioManager {
    private static final SwissAudioManager instance = new SwissAudioManager();

    public static SwissAudioManager getInstance() {
        return instance;
    }

    /**
     * Maps Bluetooth address to name for connected devices of class 1048; the disconnect path uses
     * its size to decide whether to reconnect.
     */
    private Map<String, String> connectedDevices = new HashMap<>();
    private boolean swissInitialized = false;
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // A missing extra defaults to 0, which equals BluetoothProfile.STATE_DISCONNECTED,
                // so it lands in the disconnect branch.
                int connectionState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 0);
                BluetoothDevice device;
                switch (connectionState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device != null) {
                            com.orhanobut.logger.Logger.d("riri ----CONNECTED---- getName : " + device.getName() + " getAddress : " + device.getAddress());
                            BluetoothClass klass = device.getBluetoothClass();
                            if (klass != null) {
                                int klassType = klass.getDeviceClass();
                                // Only devices whose class value is 1048 are tracked and trigger
                                // the SDK; other Bluetooth devices are only logged.
                                if (klassType == 1048) {
                                    connectedDevices.put(device.getAddress(), device.getName());
                                    connectDevice(true);
                                }
                            }
                        }
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device != null) {
                            com.orhanobut.logger.Logger.e("riri ----DISCONNECTED---- getName : " + device.getName() + " getAddress : " + device.getAddress());
                            BluetoothClass klass = device.getBluetoothClass();
                            if (klass != null) {
                                int klassType = klass.getDeviceClass();
                                if (klassType == 1048) {
                                    // The device is removed before connectDevice(false), so that
                                    // call reconnects only if another tracked device is still
                                    // present.
                                    connectedDevices.remove(device.getAddress());
                                    connectDevice(false);
                                }
                            }
                        }
                        break;
                }
            } else if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                // Only changes to the music stream post EventVolumeChanged; other stream types are
                // ignored.
                if (streamType == AudioManager.STREAM_MUSIC) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventVolumeChanged());
                }
            }
        }

    };

    private SwissAudioManager() {

    }

    /**
     * 注册连接变化接收器
     *
     * @param context
     */
    public void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        // No connection or volume broadcast is handled until this runs, and unregisterReceiver
        // must later be given the same context.
        context.registerReceiver(connectionReceiver, filter);
    }

    private void applySettings() {
        SWDeviceManager.getInstance().setRecordMode(RecordMode.NORMAL_OPEN);
        SWDeviceManager.getInstance().setSnapDevocal(State.CLOSE);
        // A stored "0", which is also the default, means OPEN for music mix and AGC; any other
        // string closes them.
        SWDeviceManager.getInstance().setMusicMix(PreferenceStore.getInstance().getString("MIX", "0").equals("0") ? State.OPEN : State.CLOSE);
        SWDeviceManager.getInstance().setAgc(PreferenceStore.getInstance().getString("AGC", "0").equals("0") ? State.OPEN : State.CLOSE);
        // ANS values "1" to "3" pick LOW, MEDIUM and HIGHT; "0" and any unknown string reach the
        // default label and set OFF.
        switch (PreferenceStore.getInstance().getString("ANS", "0")) {
            default:
            case "0":
                SWDeviceManager.getInstance().setAns(ANSLevel.OFF);
                break;
            case "1":
                SWDeviceManager.getInstance().setAns(ANSLevel.LOW);
                break;
            case "2":
                SWDeviceManager.getInstance().setAns(ANSLevel.MEDIUM);
                break;
            case "3":
                SWDeviceManager.getInstance().setAns(ANSLevel.HIGHT);
                break;
        }
        // Monitor defaults to 90 and reverb to 60; a non-numeric stored value makes
        // Integer.parseInt throw out of this method.
        SWDeviceManager.getInstance().setMonitor(Integer.parseInt(PreferenceStore.getInstance().getString("MONITOR_BLE", "90")));
        SWDeviceManager.getInstance().setReverber(Integer.parseInt(PreferenceStore.getInstance().getString("REVB_BLE", "60")));
    }

    private void initSdk() {
        // The flag is set before SDK init, so init and listener setup happen at most once even if
        // a later step throws.
        if (!swissInitialized) {
            swissInitialized = true;
            SWSDKManager.init(App.getInstance(), "YOUR_SWISS_APP_KEY", "YOUR_SWISS_APP_SECRET");
            SWSDKManager.setDeBug(APPUtils.isDebug());
            /*获取sdk版本*/
            String swissVersion = SWSDKManager.getVersion();
            com.orhanobut.logger.Logger.d("SWSDKManager - - swissVersion = " + swissVersion);
            /*设备状态回调及录音数据接收回调监听*/
            SWDeviceManager.getInstance().setOnSwissListener(new OnSwissListener() {
                @Override
                public void onRecord() {
                }

                @Override
                public void onDeviceState(String isConnect, boolean state) {
                    com.orhanobut.logger.Logger.e("SWSDKManager - - isConnect       = " + state);
                    VolumeController volumeController = VolumeController.getInstance();
                    if (state) {
                        volumeController.setVolume(Integer.parseInt(PreferenceStore.getInstance().getString("MUSIC_BLE", "100")));
                        applySettings();
                        RecorderManager.getInstance().enableBle();
                    } else {
                        volumeController.setVolume(100);
                        RecorderManager.getInstance().disableBle();
                        if (RecorderManager.getInstance().isConnected()) {
                            RecorderController.getInstance().stopRecord(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * 判断连接
     *
     * @return
     */
    public boolean isDeviceConnected() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                return false;
            }
            // Until connectDevice has initialized the SDK, this always reports false.
            if (swissInitialized) {
                return SWDeviceManager.getInstance().isConnected();
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e.toString());
        }
        return false;
    }

    public void connectDevice(boolean connect) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                return;
            }
            /*初始化及设置listener*/
            initSdk();
            // If the SDK already reports a connection, BLE mode is enabled directly. Otherwise BLE
            // stays disabled until the listener's onDeviceState(true) fires after connect().
            if (connect) {
                if (SWDeviceManager.getInstance().isConnected()) {
                    RecorderManager.getInstance().enableBle();
                } else {
                    RecorderManager.getInstance().disableBle();
                    SWDeviceManager.getInstance().connect();
                }
            } else if (connectedDevices.size() > 0) {
                SWDeviceManager.getInstance().connect();
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e.toString());
        }
    }

    public void unregisterReceiver(Context context) {
        // The field is nulled after a successful unregister, so a second call returns here and
        // skips the SDK disconnect.
        if (connectionReceiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(connectionReceiver);
            connectionReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The SDK device is disconnected only if the SDK was initialized and is still connected.
        if (swissInitialized) {
            try {
                if (SWDeviceManager.getInstance().isConnected()) {
                    SWDeviceManager.getInstance().disconnect();
                }
            } catch (Exception e) {
                com.orhanobut.logger.Logger.e("" + e.toString());
            }
        }
    }

}
