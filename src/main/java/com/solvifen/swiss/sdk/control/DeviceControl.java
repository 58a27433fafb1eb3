package com.solvifen.swiss.sdk.control;

import com.solvifen.swiss.provide.domain.DeviceInfo;
import com.solvifen.swiss.provide.enums.MicActiveBitmap;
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

/**
 * 设备控制接口 - 提供对设备的控制功能
 * <p>
 * 该接口定义了与设备交互的方法，包括参数设置、状态查询、
 * 监听器注册和固件升级等功能。
 */
public interface DeviceControl {

    /**
     * 设置发送参数
     *
     * @param position 参数属性位置
     * @param value 参数值
     */
    void sendParam(int position, int value);

    /**
     * 设置麦克风激活位图
     *
     * @param bitmap 麦克风激活位图配置
     */
    void setMicActiveBitmap(MicActiveBitmap bitmap);

    /**
     * 设置电池状态监听器
     *
     * @param listener 电池监听器
     */
    void setBatteryListener(OnBatteryListener listener);

    /**
     * 设置耳机插孔状态监听器
     *
     * @param listener 耳机插孔监听器
     */
    void setJackStatusListener(OnJackStatusListener listener);

    /**
     * 设置按钮事件监听器
     *
     * @param listener 按钮事件监听器
     */
    void setButtonEventListener(OnButtonEventListener listener);

    /**
     * 设置美声监听器
     *
     * @param listener 美声功能监听器
     */
    void setDevocalListener(OnDevocalListener listener);

    /**
     * 设置混响监听器
     *
     * @param listener 混响功能监听器
     */
    void setReverberListener(OnReverberListener listener);

    /**
     * 设置效果监听器
     *
     * @param listener 音频效果监听器
     */
    void setEffectListener(OnEffectListener listener);

    /**
     * 设置Swiss监听器
     *
     * @param listener Swiss监听器
     */
    void setSwissListener(OnSwissListener listener);

    /**
     * 设置均衡器监听器
     *
     * @param listener 均衡器监听器
     */
    void setEqListener(OnEQListener listener);

    /**
     * 设置外部麦克风状态监听器
     *
     * @param listener 外部麦克风状态监听器
     */
    void setExtMicStatusListener(OnExtMicStatusListener listener);

    /**
     * 启动设备固件升级
     *
     * @param soPath 固件文件路径
     * @param listener 升级状态监听器
     */
    void startUpgrade(String soPath, OnUpgradeListener listener);

    /**
     * 设置本地库的开关
     *
     * @param support 是否启用
     */
    void setNativeEnabled(boolean support);

    /**
     * 读取数据
     *
     * @return 读取到的数据
     */
    byte[] readBytes();

    /**
     * 获取当前时间戳
     *
     * @return 当前时间戳
     */
    long getTimestamp();

    /**
     * 启动保活机制
     */
    void startKeepAlive();

    /**
     * 停止保活机制
     */
    void stopKeepAlive();

    /**
     * 配置第一组特性
     */
    void setFeatureOne();

    /**
     * 配置第二组特性
     */
    void setFeatureTwo();

    /**
     * 获取设备信息
     *
     * @return 设备信息对象
     */
    DeviceInfo getDeviceInfo();

    /**
     * 检查是否为可识别的音频设备
     *
     * @return 是否为支持的设备
     */
    boolean isSabineDevice();

    /**
     * 检查设备是否已连接
     *
     * @return 是否已连接
     */
    boolean isRunning();
}
