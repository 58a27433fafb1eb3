/*
 * Provides one process-wide SwissDevice that forwards each call to a DefaultSwissDevice created
 * with the instance. Most forwarding methods check through Validator that the delegate, and
 * usually the argument, are non-null, and skip the call silently otherwise. Numeric settings go
 * through Validator.clamp first. Queries return a fallback instead of null: false for flags, an
 * empty DeviceInfo or an empty byte array.
 */
package com.solvifen.swiss.provide;

import android.app.Activity;

import com.solvifen.swiss.api.DefaultSwissDevice;
import com.solvifen.swiss.api.SwissDevice;
import com.solvifen.swiss.provide.domain.DeviceInfo;
import com.solvifen.swiss.provide.enums.ANSLevel;
import com.solvifen.swiss.provide.enums.LightState;
import com.solvifen.swiss.provide.enums.MicActiveBitmap;
import com.solvifen.swiss.provide.enums.MicPresetEQ;
import com.solvifen.swiss.provide.enums.RecordMode;
import com.solvifen.swiss.provide.enums.SoundEffect;
import com.solvifen.swiss.provide.enums.SpkPresetEQ;
import com.solvifen.swiss.provide.enums.State;
import com.solvifen.swiss.provide.listeren.OnBatteryListener;
import com.solvifen.swiss.provide.listeren.OnButtonEventListener;
import com.solvifen.swiss.provide.listeren.OnDelayListener;
import com.solvifen.swiss.provide.listeren.OnDevocalListener;
import com.solvifen.swiss.provide.listeren.OnEQListener;
import com.solvifen.swiss.provide.listeren.OnEffectListener;
import com.solvifen.swiss.provide.listeren.OnExtMicStatusListener;
import com.solvifen.swiss.provide.listeren.OnJackStatusListener;
import com.solvifen.swiss.provide.listeren.OnReadListener;
import com.solvifen.swiss.provide.listeren.OnReverberListener;
import com.solvifen.swiss.provide.listeren.OnSwissListener;
import com.solvifen.swiss.provide.listeren.OnUpgradeListener;
import com.solvifen.swiss.sdk.util.Validator;

public class SWDeviceManager implements SwissDevice {

    /**
     * It is volatile so that a thread seeing a non-null instance in the unlocked check also sees
     * the fully constructed object with its delegate set.
     */
    private static volatile SWDeviceManager instance;

    /**
     * Delegate that does the real device work; it is set in the constructor and not reassigned
     * here.
     */
    private SwissDevice iDevice;

    private SWDeviceManager() {
        iDevice = new DefaultSwissDevice();
    }

    public static SWDeviceManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check keeps a thread that waited on the lock from building a second instance.
        if (instance == null) {
            synchronized (SWDeviceManager.class) {
                if (instance == null) {
                    instance = new SWDeviceManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void connect() {
        if (Validator.isNonNull(iDevice))
            iDevice.connect();
    }

    @Override
    public void disconnect() {
        if (Validator.isNonNull(iDevice))
            iDevice.disconnect();
    }

    /**
     * The value is accepted and ignored; nothing is stored or forwarded to the device.
     */
    public void setChannels(int channels) {
        // no-op
    }

    /**
     * Like setChannels, the rate is discarded.
     */
    public void setSampleRate(int sampleRate) {
        // no-op
    }

    @Override
    public long getPcmTimestamp() {
        // Reads the timestamp straight from the delegate, with no Validator check in front of it.
        return iDevice.getPcmTimestamp();
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        // Falls back to a new empty DeviceInfo both when the delegate is missing and when it
        // returns null, so callers never receive null.
        DeviceInfo info = Validator.isNonNull(iDevice) ? iDevice.getDeviceInfo() : null;
        return info != null ? info : new DeviceInfo();
    }

    @Override
    public boolean isConnected() {
        // The short-circuit && calls isConnected only on an existing delegate; with no delegate
        // the result is false.
        return Validator.isNonNull(iDevice) && iDevice.isConnected();
    }

    @Override
    public boolean isSabineDevice() {
        return Validator.isNonNull(iDevice) && iDevice.isSabineDevice();
    }

    @Override
    public void setOnSwissListener(OnSwissListener listener) {
        // A null listener is dropped here rather than passed on, so passing null cannot clear a
        // listener already set on the delegate; every listener setter below follows the same rule.
        if (Validator.bothNonNull(iDevice, listener)) {
            iDevice.setOnSwissListener(listener);
        }
    }

    @Override
    public void setOnJaceStatusListener(OnJackStatusListener listener) {
        if (Validator.bothNonNull(iDevice, listener))
            iDevice.setOnJaceStatusListener(listener);
    }

    @Override
    public void setOnButtonEventListener(OnButtonEventListener listener) {
        if (Validator.bothNonNull(iDevice, listener))
            iDevice.setOnButtonEventListener(listener);
    }

    @Override
    public void setOnBatteryListener(OnBatteryListener listener) {
        if (Validator.bothNonNull(iDevice, listener))
            iDevice.setOnBatteryListener(listener);
    }

    @Override
    public void setSoundEffect(SoundEffect effect) {
        // Enum settings follow the same rule: a null value is ignored and the device keeps its
        // previous setting.
        if (Validator.bothNonNull(iDevice, effect))
            iDevice.setSoundEffect(effect);
    }

    @Override
    public void setMonitor(int volume) {
        if (Validator.isNonNull(iDevice))
            iDevice.setMonitor(Validator.clamp(volume));
    }

    @Override
    public void setReverber(int time) {
        if (Validator.isNonNull(iDevice))
            iDevice.setReverber(Validator.clamp(time));
    }

    @Override
    public void setMicEffect(int level) {
        if (Validator.isNonNull(iDevice))
            iDevice.setMicEffect(Validator.clamp(level));
    }

    @Override
    public void setOnEffectListener(OnEffectListener listener) {
        if (Validator.bothNonNull(iDevice, listener))
            iDevice.setOnEffectListener(listener);
    }

    @Override
    public void setRecordMode(RecordMode mode) {
        if (Validator.bothNonNull(iDevice, mode))
            iDevice.setRecordMode(mode);
    }

    @Override
    public void setOnReverberListener(OnReverberListener listener) {
        if (Validator.bothNonNull(iDevice, listener))
            iDevice.setOnReverberListener(listener);
    }

    @Override
    public void setMusicMix(State state) {
        if (Validator.bothNonNull(iDevice, state))
            iDevice.setMusicMix(state);
    }

    @Override
    public void setOnDevocalListener(OnDevocalListener listener) {
        if (Validator.bothNonNull(iDevice, listener))
            iDevice.setOnDevocalListener(listener);
    }

    @Override
    public void setSnapDevocal(State state) {
        if (Validator.bothNonNull(iDevice, state))
            iDevice.setSnapDevocal(state);
    }

    @Override
    public void setOnEQListener(OnEQListener listener) {
        if (Validator.bothNonNull(iDevice, listener))
            iDevice.setOnEQListener(listener);
    }

    @Override
    public void setMicEQ(MicPresetEQ micPresetEQ) {
        // Only the delegate is checked here, so a null preset reaches the device unchanged, as it
        // does in setSpkEQ and setMicActiveBitmap.
        if (Validator.isNonNull(iDevice))
            iDevice.setMicEQ(micPresetEQ);
    }

    @Override
    public void setSpkEQ(SpkPresetEQ spkPresetEQ) {
        if (Validator.isNonNull(iDevice))
            iDevice.setSpkEQ(spkPresetEQ);
    }

    @Override
    public void setMicActiveBitmap(MicActiveBitmap bitmap) {
        if (Validator.isNonNull(iDevice))
            iDevice.setMicActiveBitmap(bitmap);
    }

    @Override
    public void startRecord() {
        if (Validator.isNonNull(iDevice))
            iDevice.startRecord();
    }

    @Override
    public void stopRecord() {
        if (Validator.isNonNull(iDevice))
            iDevice.stopRecord();
    }

    @Override
    public void startUpgrade(String path, OnUpgradeListener listener) {
        // allNonNull requires the delegate, path and listener together; if any of them is null the
        // upgrade is not started and the listener gets no callback from this class.
        if (Validator.allNonNull(iDevice, path, listener))
            iDevice.startUpgrade(path, listener);
    }

    @Override
    public void setOnExtMicStatusListener(OnExtMicStatusListener listener) {
        if (Validator.bothNonNull(iDevice, listener))
            iDevice.setOnExtMicStatusListener(listener);
    }

    @Override
    public void startAutoRecord(OnReadListener dataListener, boolean toLeft, boolean toRight) {
        // Only the data listener is checked; the two boolean flags are forwarded as given.
        if (Validator.bothNonNull(iDevice, dataListener))
            iDevice.startAutoRecord(dataListener, toLeft, toRight);
    }

    @Override
    public void stopAutoRecord() {
        if (Validator.isNonNull(iDevice))
            iDevice.stopAutoRecord();
    }

    @Override
    public void obtainDelay(Activity activity, OnDelayListener listener) {
        // The activity is not validated, so a null activity reaches the delegate; only the
        // delegate and listener must be non-null.
        if (Validator.bothNonNull(iDevice, listener))
            iDevice.obtainDelay(activity, listener);
    }

    @Override
    public void setAgc(State state) {
        if (Validator.bothNonNull(iDevice, state))
            iDevice.setAgc(state);
    }

    @Override
    public void setAns(ANSLevel level) {
        if (Validator.bothNonNull(iDevice, level))
            iDevice.setAns(level);
    }

    @Override
    public void setLightState(LightState state) {
        if (Validator.bothNonNull(iDevice, state))
            iDevice.setLightState(state);
    }

    @Override
    public byte[] readPcm() {
        // As in getDeviceInfo, a missing delegate and a null read both become an empty array, so
        // callers can test the length instead of null.
        byte[] buffer = Validator.isNonNull(iDevice) ? iDevice.readPcm() : null;
        return buffer != null ? buffer : new byte[0];
    }
}
