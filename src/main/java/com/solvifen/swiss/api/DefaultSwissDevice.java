/*
 * Implements SwissDevice mostly by delegating to one DeviceControl instance. The listener setters
 * register callbacks on it. Most settings become sendParam calls that pair a fixed parameter
 * number with an enum value or the caller's int. connect and disconnect start or stop its
 * keep-alive. Auto-recording runs a PacedReadThread over the same control, with at most one reader
 * held at a time. Delay measurement builds a fresh DelayMeasurer around this device for each
 * request.
 */
package com.solvifen.swiss.api;

import android.app.Activity;

import com.solvifen.swiss.provide.SWSDKManager;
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
import com.solvifen.swiss.provide.utils.SWLog;
import com.solvifen.swiss.sdk.async.task.PacedReadThread;
import com.solvifen.swiss.sdk.async.task.Worker;
import com.solvifen.swiss.sdk.control.DeviceControl;
import com.solvifen.swiss.sdk.control.DeviceControlImpl;

/**
 * 默认设备实现：把 SwissDevice 的调用转成设备控制的参数编号（见 MessageBuilder）
 */
public class DefaultSwissDevice implements SwissDevice {

    /**
     * Shared by every method and by the read thread that startAutoRecord creates, so listeners,
     * settings and PCM reads all act on one object.
     */
    private DeviceControl control = new DeviceControlImpl();
    /**
     * Current auto-read worker, or null when none has been started or the last one was stopped.
     */
    private Worker reader;

    @Override
    public void startAutoRecord(OnReadListener listener, boolean primaryFlag, boolean secondaryFlag) {
        // Stopping first makes a second call replace the running worker rather than leave two
        // threads reading from the same control.
        stopAutoRecord();
        reader = new PacedReadThread(control, listener);
        reader.startWorker();
    }

    @Override
    public void stopAutoRecord() {
        if (reader != null) {
            reader.stopWorker();
            // Clearing the field makes a repeated stopAutoRecord a no-op.
            reader = null;
        }
    }

    @Override
    public void startRecord() {
        control.setFeatureOne();
    }

    @Override
    public void stopRecord() {
        control.setFeatureTwo();
    }

    @Override
    public void setOnSwissListener(OnSwissListener listener) {
        control.setSwissListener(listener);
    }

    @Override
    public void setOnReverberListener(OnReverberListener listener) {
        control.setReverberListener(listener);
    }

    @Override
    public void setOnEffectListener(OnEffectListener listener) {
        control.setEffectListener(listener);
    }

    @Override
    public void setOnEQListener(OnEQListener listener) {
        control.setEqListener(listener);
    }

    @Override
    public void setOnDevocalListener(OnDevocalListener listener) {
        control.setDevocalListener(listener);
    }

    @Override
    public void setOnBatteryListener(OnBatteryListener listener) {
        control.setBatteryListener(listener);
    }

    @Override
    public void setLightState(LightState lightState) {
        // Unlike the other setters, the enum's value is used as the parameter number itself, and
        // the value sent is always 0.
        control.sendParam(lightState.getValue(), 0);
    }

    @Override
    public void setOnJaceStatusListener(OnJackStatusListener listener) {
        control.setJackStatusListener(listener);
    }

    @Override
    public void setMicActiveBitmap(MicActiveBitmap bitmap) {
        control.setMicActiveBitmap(bitmap);
    }

    @Override
    public void setRecordMode(RecordMode mode) {
        control.sendParam(101, mode.getValue());
    }

    @Override
    public void setOnExtMicStatusListener(OnExtMicStatusListener listener) {
        control.setExtMicStatusListener(listener);
    }

    @Override
    public void setAgc(State state) {
        // The State value, 0 or 1, goes as the parameter value; setMusicMix and setSnapDevocal
        // send their State the same way.
        control.sendParam(14, state.getValue());
    }

    @Override
    public void setMicEffect(int effect) {
        control.sendParam(5, effect);
    }

    @Override
    public void setMusicMix(State state) {
        control.sendParam(17, state.getValue());
    }

    @Override
    public void setMicEQ(MicPresetEQ eq) {
        control.sendParam(50, eq.getValue());
    }

    @Override
    public void setMonitor(int level) {
        // The level is sent as given; no range is checked here, and setReverber passes its level
        // on the same way.
        control.sendParam(11, level);
    }

    @Override
    public void setReverber(int level) {
        control.sendParam(16, level);
    }

    @Override
    public void setSnapDevocal(State state) {
        control.sendParam(100, state.getValue());
    }

    @Override
    public void setAns(ANSLevel level) {
        control.sendParam(15, level.getValue());
    }

    @Override
    public void setSoundEffect(SoundEffect effect) {
        control.sendParam(26, effect.getValue());
    }

    @Override
    public void setSpkEQ(SpkPresetEQ eq) {
        control.sendParam(51, eq.getValue());
    }

    @Override
    public void startUpgrade(String path, OnUpgradeListener listener) {
        control.startUpgrade(path, listener);
    }

    @Override
    public boolean isConnected() {
        return control.isRunning();
    }

    /** 连接设备：SDK 未初始化或未获授权时不连接 */
    @Override
    public void connect() {
        // When the SDK is not initialized, the method only logs and returns, so keep-alive is
        // never started on control.
        if (!SWSDKManager.initialized()) {
            SWLog.e("SDK not initialized or not authorized, device not connected");
            return;
        }
        control.startKeepAlive();
    }

    @Override
    public void disconnect() {
        control.stopKeepAlive();
    }

    @Override
    public boolean isSabineDevice() {
        return control.isSabineDevice();
    }

    @Override
    public long getPcmTimestamp() {
        return control.getTimestamp();
    }

    @Override
    public byte[] readPcm() {
        return control.readBytes();
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return control.getDeviceInfo();
    }

    @Override
    public void obtainDelay(Activity activity, OnDelayListener listener) {
        DelayMeasurer measurer = new DelayMeasurer(activity, activity.getPackageName(), this, listener);
        // prepareDevice runs before measureDelay on a measurer built for this call from the
        // activity, its package name, this device and the listener.
        measurer.prepareDevice();
        measurer.measureDelay();
    }

    @Override
    public void setOnButtonEventListener(OnButtonEventListener listener) {
        control.setButtonEventListener(listener);
    }
}
