/*
 * Constants for decoding and the Bluetooth link: PCM rate, frame size and bitrate, the fallback
 * codec, accepted address prefixes and the RFCOMM service UUID.
 */
package com.solvifen.swiss.sdk.common.config;

import com.solvifen.swiss.jni.DataProcessor;

import java.util.UUID;

/**
 * 编解码与蓝牙链路的默认参数
 */
public class CodecDefaults {
    // 输出 PCM：44.1kHz（降噪前后按 44100/48000 重采样）
    public static final int defaultSampleRate = 44100;
    public static final int defaultFrameSize = 512;
    public static final int defaultBitrate = 128000;

    // 未收到编码格式时按 SBC 解码
    public static final DataProcessor.NativePacket DEFAULT_FORMAT = DataProcessor.NativePacket.SBC;
    /**
     * Aliases of the rate and frame size, so changing defaultSampleRate or defaultFrameSize
     * changes these too.
     */
    public static final int DEFAULT_VALUE_1 = defaultSampleRate;
    public static final int DEFAULT_VALUE_2 = defaultFrameSize;

    // Swiss 设备蓝牙地址前缀（前 11 位）；厂商前缀未知，空前缀接受已连接的每个耳机设备
    public static final String[] devicePrefixes = {""};

    // RFCOMM 串口服务（SPP）
    public static final UUID serviceUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
}
