/*
 * Gathers device details for the SDK: IMEI, model, brand, Wi-Fi MAC, the eth0 MAC read from sysfs
 * and the app's version name. getDeviceKey joins IMEI, model, brand and Wi-Fi MAC in that order
 * and hashes them with md5 into a lowercase hex string. ping runs the system ping binary once and
 * stores the first non-empty output line in the static pingHost, which getPingHost returns later.
 * Most getters return an empty string instead of null when a value is missing.
 */
package com.dalsaria.dangbeipaysdknew.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dalsaria.dangbeipaysdknew.common.PayLog;
import com.dalsaria.edeviceid.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.security.MessageDigest;

/**
 * @ClassName: DeviceInfo
 * @Description: 获取设备信息
 */
public class DeviceInfo {
    /**
     * Shared across calls and filled only by ping, and only while it is still empty. It is null
     * until the first ping records a line.
     */
    private static String pingHost;
    /**
     * 获取IMEI
     */
    public static String getImei(Context context) {
        String deviceString = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Needs telephony access. A SecurityException, or a null manager, lands in the catch
            // and leaves the empty string.
            deviceString = tm.getDeviceId();

            if (deviceString != null && deviceString.length() > 0) {
                deviceString = deviceString.replace(" ", "");
            } else {
                deviceString = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceString;
    }

    // 获取设备型号
    public static String getModel() {
        String model = Build.MODEL;
        if (null != model && model.length() > 0) {
            return model;
        }
        return "";
    }

    // 获取设备制造商
    public static String getBrand() {
        String brand = Build.BRAND;
        if (null != brand && brand.length() > 0) {
            return brand;
        }
        return "";
    }

    /**
     * 计算摘要并转换为16进制字符串
     */
    public static String md5(String plainText) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Uses the platform default charset, so the same text can hash differently on platforms
        // whose default differs.
        byte[] secretBytes = md.digest(plainText.getBytes());

        // 将摘要转换为16进制字符串，每个字节不足两位时前面补0
        StringBuffer md5code = new StringBuffer();
        for (byte b : secretBytes) {
            String hex = Integer.toHexString(b & 0xff);
            // Example: the byte 0x0A gives "a", which is padded to "0a". The 16 digest bytes
            // therefore always make 32 hex characters.
            if (hex.length() == 1) {
                md5code.append("0");
            }
            md5code.append(hex);
        }
        return md5code.toString();
    }
    /**
     * 获取设备key
     */
    public static String getDeviceKey(Context context){
        String endCode = "";
        try {
            // The order and content of these parts fix the key, and an empty part simply drops
            // out. Any exception from the lookups, for example in getWifiMac, is caught below and
            // yields an empty key.
            String phoneMetaInfo = getImei(context) + getModel() + getBrand() + getWifiMac(context);
            endCode = md5(phoneMetaInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return endCode;
    }
    public static void ping(String host) throws IOException {

        Runtime runtime = Runtime.getRuntime();
        StringBuilder sb = new StringBuilder();

        // The array form runs the binary directly, without a shell. -c1 sends one probe and -q
        // limits output to the summary.
        Process process = runtime.exec(new String[]{"/system/bin/ping", "-q", "-c1", host});


        BufferedReader successReader = new BufferedReader(new InputStreamReader(
                process.getInputStream()));
        BufferedReader errorReader = new BufferedReader(new InputStreamReader(
                process.getErrorStream()));
        String s ;
        // Standard output is read to end of stream before the error stream is read.
        while((s = successReader.readLine()) != null){
            LogUtil.log("http", "ping successResult s " + s);
            // 记录第一行非空输出
            if (TextUtils.isEmpty(pingHost) && !TextUtils.isEmpty(s)) {
                pingHost = s;
            }
            sb.append(s);

        }
        while((s = errorReader.readLine()) != null){
            LogUtil.log("http", "ping errorResult s " + s);
            sb.append(s);
        }

    }

    public static String getWifiMac(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();

        if (null != info) {
            String wifiMac = info.getMacAddress();
            if (null != wifiMac && wifiMac.length() > 0) {
                return wifiMac;
            }
        }
        return "";
    }

    /**
     * 获取mac地址
     * @return mac地址
     */
    public static String getMacAddress() {
        String result = "";
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("cat /sys/class/net/eth0/address");
            InputStreamReader ir = new InputStreamReader(p.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            String str = null;
            // Each line is trimmed and concatenated. An IOException leaves the empty string, or
            // whatever was read before it.
            while (null != (str = input.readLine())) {
                result += str.trim();
            }
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String getAppVersion(Context context) {
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            // Flag 0 asks for no extra package data. NameNotFoundException and any other failure
            // fall through to the empty string.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
            if (null != version && version.length() > 0) {
                return version;
            }
        } catch (Exception e) {

        }
        return "";
    }
    public static String getPingHost() {


        // Returns null if no ping has recorded a line yet.
        PayLog.info("pingHost----",pingHost);
        return pingHost;
    }
}
