/*
 * Replacement for the Dangbei pay SDK's PayUtils: the device facts and the request signature its
 * PayApi and HttpClient send, handed on to the SDK's own DeviceInfo (in the tree).
 */
package com.dalsaria.dangbeipaysdknew.base.util;

import android.content.Context;

import com.dalsaria.dangbeipaysdknew.util.DeviceInfo;

import java.io.IOException;

public class PayUtils {

    public static String sign(String text) {
        return DeviceInfo.md5(text);
    }

    public static void checkHost(String host) throws IOException {
        DeviceInfo.ping(host);
    }

    public static String getCdn() {
        return DeviceInfo.getPingHost();
    }

    public static String getBrandName() {
        return DeviceInfo.getBrand();
    }

    public static String getDeviceName() {
        return DeviceInfo.getModel();
    }

    public static String getNetMac() {
        return DeviceInfo.getMacAddress();
    }

    public static String getMmac(Context context) {
        return DeviceInfo.getWifiMac(context);
    }

    public static String getDeviceId(Context context) {
        return DeviceInfo.getDeviceKey(context);
    }

    public static String getVersionName(Context context) {
        return DeviceInfo.getAppVersion(context);
    }
}
