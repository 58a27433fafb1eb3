/*
 * Implements the device-control contract on state inherited from BaseDevice: the connected and
 * recording flags, deviceInfo, module, the listener fields and sendCommand. Parameter writes go
 * through sendParam, which drops them when disconnected or unsupported and reformats two positions
 * before sendCommand. The private isUpdate flag, changed only by the upgrader's callback, blocks a
 * second upgrade and makes readBytes, startKeepAlive and both feature setters return early.
 * Listener setters just store the reference in the inherited field.
 */
package com.solvifen.swiss.sdk.control;

import android.text.TextUtils;

import com.solvifen.swiss.jni.NativeBridge;
import com.solvifen.swiss.provide.domain.DeviceInfo;
import com.solvifen.swiss.provide.enums.MicActiveBitmap;
import com.solvifen.swiss.provide.enums.RecordMode;
import com.solvifen.swiss.provide.enums.UpgradeState;
import com.solvifen.swiss.provide.listeren.OnBatteryListener;
import com.solvifen.swiss.provide.listeren.OnButtonEventListener;
import com.solvifen.swiss.provide.listeren.OnDevocalListener;
import com.solvifen.swiss.provide.listeren.OnEQListener;
import com.solvifen.swiss.provide.listeren.OnEffectListener;
import com.solvifen.swiss.provide.listeren.OnExtMicStatusListener;
import com.solvifen.swiss.provide.listeren.OnJackStatusListener;
import com.solvifen.swiss.provide.listeren.OnReverberListener;
import com.solvifen.swiss.provide.listeren.OnSwissListener;
import com.solvifen.swiss.provide.listeren.OnUpgradeListener;
import com.solvifen.swiss.provide.utils.SWUtils;

/**
 * 设备控制实现类 - 提供对设备的控制功能
 * <p>
 * 负责发送设备参数、管理状态监听器以及发起设备固件升级。
 */
public class DeviceControlImpl extends BaseDevice {

    /**
     * 升级进行中标志
     */
    private boolean isUpdate = false;

    @Override
    public void sendParam(int position, int value) {
        // Dropped writes return silently, with no error or callback, both here and for positions
        // the support checker rejects.
        if (!connected)
            return;

        // 检查命令是否被当前设备支持
        if (DeviceSupportChecker.getInstance().isUnsupported(position)) {
            return;
        }

        // 处理特殊参数格式化
        if (100 == position) {
            // 该参数需要左移4位
            value = (value << 4) & 0XFF;
        } else if (101 == position) {
            // 录音模式特殊处理
            if (107 == value) {
                // 恢复之前记录的录制模式
                value = status > 0 ? status : value;
            } else if (value != RecordMode.DEVOCAL_OPEN.getValue()) {
                // 记录当前录制模式（除了美声模式）
                status = value;
            }
        }

        // Position 100 has its value moved into the high nibble and cut to one byte, so 3 becomes
        // 0x30 and 0x1F becomes 0xF0. For position 101, any mode other than 107 and DEVOCAL_OPEN
        // is saved in status, and 107 resends that saved mode, or 107 itself while status is 0 or
        // less.
        sendCommand(position, value);
    }

    /**
     * 设置麦克风激活位图
     *
     * @param micActiveBitmap 麦克风激活位图配置
     */
    @Override
    public void setMicActiveBitmap(MicActiveBitmap micActiveBitmap) {
        // Position 99 gets no reformatting but still passes the connection and support checks in
        // sendParam.
        sendParam(99, micActiveBitmap.getValue());
    }

    @Override
    public void setBatteryListener(OnBatteryListener listener) {
        this.batteryListener = listener;
    }

    @Override
    public void setButtonEventListener(OnButtonEventListener listener) {
        this.buttonEventListener = listener;
    }

    @Override
    public void setDevocalListener(OnDevocalListener listener) {
        this.devocalListener = listener;
    }

    @Override
    public void setEqListener(OnEQListener listener) {
        this.eqListener = listener;
    }

    @Override
    public void setEffectListener(OnEffectListener listener) {
        this.effectListener = listener;
    }

    @Override
    public void setExtMicStatusListener(OnExtMicStatusListener listener) {
        this.extMicStatusListener = listener;
    }

    @Override
    public void setJackStatusListener(OnJackStatusListener listener) {
        this.jackStatusListener = listener;
    }

    @Override
    public void setReverberListener(OnReverberListener listener) {
        this.reverberListener = listener;
    }

    @Override
    public void setSwissListener(OnSwissListener listener) {
        this.swissListener = listener;
    }

    /**
     * Checks run in order: an upgrade in progress returns without calling the listener, active
     * recording reports STATE_ERROR, and a device without upgrade support reports NO_SUPPORT; only
     * then is an upgrader created.
     */
    @Override
    public void startUpgrade(String soPath, OnUpgradeListener listener) {
        // 检查是否已在升级中
        if (isUpdate) {
            // 静默处理重复升级请求
            return;
        } else if (recording) {
            listener.onUpgrade(UpgradeState.STATE_ERROR);
            return;
        }

        // 检查设备是否支持固件升级
        if (DeviceSupportChecker.getInstance().isDfuUnsupported()) {
            listener.onUpgrade(UpgradeState.NO_SUPPORT);
            return;
        }

        // 创建固件升级管理器并开始升级过程
        FirmwareUpgrader manager = new FirmwareUpgrader(this, soPath, listener);
        manager.setCallback(new FirmwareUpgrader.UpgradeCallback() {
            @Override
            public void onResult(boolean state) {
                // isUpdate changes only here, so the early returns in this class take effect once
                // the upgrader reports true and stop when it reports false.
                isUpdate = state;
            }
        });
        manager.start();
    }

    @Override
    public void setNativeEnabled(boolean support) {
        NativeBridge.getInstance().setEnabled(support);
    }

    @Override
    public byte[] readBytes() {
        // Returns null instead of reading during an upgrade, so callers must accept a null result.
        if (isUpdate)
            return null;
        return super.readBytes();
    }

    @Override
    public void startKeepAlive() {
        if (isUpdate)
            return;
        if (null != module)
            module.setDelayMillis(500L);
    }

    @Override
    public void stopKeepAlive() {
        // Unlike startKeepAlive, this also runs during an upgrade; with no module set it does
        // nothing.
        if (null != module)
            module.start();
    }

    @Override
    public void setFeatureOne() {
        if (isUpdate)
            return;
        // 根据固件版本设置特性标志
        int deviceFeatures = deviceInfo != null && SWUtils.checkVersion(deviceInfo.getFirmwareVersion(), "0.4.9") >= 0
                ? 0XBE
                : 0;
        // The value is 0xBE when deviceInfo is known and SWUtils.checkVersion of its firmware
        // against "0.4.9" gives 0 or more, else 0. It is sent by sendCommand directly, skipping
        // sendParam's connection and support checks.
        sendCommand(3, deviceFeatures);
    }

    @Override
    public void setFeatureTwo() {
        if (isUpdate)
            return;
        int deviceFeatures = deviceInfo != null && SWUtils.checkVersion(deviceInfo.getFirmwareVersion(), "0.4.9") >= 0
                ? 0XBE
                : 0;
        // Same value rule as setFeatureOne, sent under command 4.
        sendCommand(4, deviceFeatures);
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public boolean isSabineDevice() {
        // False when deviceInfo or its name is missing or empty; otherwise true if the name
        // contains any listed fragment, matched case-sensitively.
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceName()))
            return false;
        // 根据设备名称判断是否为支持的设备
        return deviceInfo.getDeviceName().contains("Sabine ALAYA Pro")
                || deviceInfo.getDeviceName().contains("Sabine ALAYA")
                || deviceInfo.getDeviceName().contains("Sabine SMIC")
                || deviceInfo.getDeviceName().contains("Sabine SOLO")
                || deviceInfo.getDeviceName().contains("小米K歌")
                || deviceInfo.getDeviceName().contains("Smart Mike+");
    }

    @Override
    public boolean isRunning() {
        // Reflects only the connected flag, not an upgrade or recording in progress.
        return connected;
    }

}
