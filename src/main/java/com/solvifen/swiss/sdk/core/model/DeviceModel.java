/*
 * Maps the device numbers found in the device-info packet to display names, using a fixed table
 * filled once when the class loads. nameOf gives an empty string for any number not in the table.
 * select only records the number it is given.
 */
package com.solvifen.swiss.sdk.core.model;

import android.util.SparseArray;

/**
 * 设备型号：设备信息包中的设备编号对应的设备名称
 */
public class DeviceModel {
    private static final SparseArray<String> names = new SparseArray<>();
    private static int selected = -1;

    static {
        names.put(1, "Sabine ALAYA Pro");
        names.put(2, "Sabine ALAYA");
        names.put(3, "Sabine SMIC");
        names.put(4, "Sabine SOLO");
        names.put(5, "小米K歌");
        names.put(6, "Smart Mike+");
        names.put(7, "漫步者小漫美声W800K");
        names.put(8, "Edifier Xiaoman W800K");
    }

    /** 记录当前连接的设备编号 */
    public static void select(int deviceId) {
        selected = deviceId;
    }

    public static String nameOf(int deviceId) {
        return names.get(deviceId, "");
    }
}
