/*
 * Resolves device identity values (serial number, wired and Wi-Fi MAC, ROM version) by overriding
 * the read hooks of DeviceInfoProvider. Each read first checks a ConfigReader asset property,
 * which wins when non-empty, and otherwise probes system properties, sysfs files, network
 * interfaces or platform APIs. How the serial is found depends on getChannel(): some channels read
 * particular system properties, and the rest hash a concatenation of hardware identifiers.
 * Failures while probing hardware are mostly caught and logged, so a probe that finds nothing
 * usable yields an empty string.
 */
package cn.calnovo.karaoke.box.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;

import cn.calnovo.karaoke.box.app.App;
import cn.calnovo.karaoke.box.utils.device.DeviceInfoProvider;

import com.calnovo.sdk.util.HashUtils;
import com.calnovo.sdk.util.StringUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class DeviceIdProvider extends DeviceInfoProvider {

    /**
     * Tries ro.serialno read by reflection on SystemProperties, then Build.getSerial() on API 29+
     * or Build.SERIAL below it, then persist.sys.serialno, skipping "" and "unknown". If anything
     * in the first block throws, the rest of that chain is abandoned, and the result can still end
     * up "" or "unknown".
     */
    public static String getSerialNumber() {
        String ro_serialno = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            ro_serialno = (String) get.invoke(c, "ro.serialno");
            if (!"".equals(ro_serialno) && !"unknown".equals(ro_serialno)) {
                return ro_serialno;
            }
            if (Build.VERSION.SDK_INT >= 29) {
                ro_serialno = Build.getSerial();
            } else {
                ro_serialno = Build.SERIAL;
            }
            // The build serial is accepted only when it has at least 8 characters.
            if (!"".equals(ro_serialno) && !"unknown".equals(ro_serialno) && ro_serialno.length() >= 8) {
                return ro_serialno;
            }
            ro_serialno = (String) get.invoke(c, "persist.sys.serialno");
            if (!"".equals(ro_serialno) && !"unknown".equals(ro_serialno)) {
                return ro_serialno;
            }
        } catch (Exception ignored) {
        }
        // Also runs when every value in the first block was rejected, giving Build.SERIAL a second
        // chance without the length limit.
        try {
            ro_serialno = Build.SERIAL;
            if (!"".equals(ro_serialno) && !"unknown".equals(ro_serialno)) {
                return ro_serialno;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ro_serialno;
    }

    /**
     * Checks Build.SERIAL, then persist.sys.serialno, then ro.serialno, which is the reverse of
     * getSerialNumber's property order.
     */
    public static String getSerialFromProps() {
        String serialNumber = "";
        try {
            String buildSerial = Build.SERIAL;
            if (!"".equals(buildSerial) && !"unknown".equals(buildSerial)) {
                return buildSerial;
            }
        } catch (Exception ignored) {

        }
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            String persistSerial = (String) get.invoke(c, "persist.sys.serialno");
            if (!"".equals(persistSerial) && !"unknown".equals(persistSerial)) {
                return persistSerial;
            }
            String ro_serialno = (String) get.invoke(c, "ro.serialno");
            if (!"".equals(ro_serialno) && !"unknown".equals(ro_serialno)) {
                return ro_serialno;
            }
            // When all three are rejected, the rejected ro.serialno value itself ("" or "unknown")
            // is returned.
            serialNumber = ro_serialno;
        } catch (Exception ignored) {
        }
        return serialNumber;
    }

    public static String getSerialFromGsm() {
        String serialNumber = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // 依次尝试各系统属性中的序列号
            String value = (String) get.invoke(c, "gsm.sn1");
            if ("".equals(value) || "unknown".equals(value)) {
                value = (String) get.invoke(c, "ril.serialnumber");
            }
            if ("".equals(value) || "unknown".equals(value)) {
                value = (String) get.invoke(c, "ro.serialno");
            }
            if ("".equals(value) || "unknown".equals(value)) {
                value = (String) get.invoke(c, "sys.serialnumber");
            }
            // Build.getSerial() is the last resort on API 26 and up; "" comes back when every
            // source fails or any call throws.
            if (("".equals(value) || "unknown".equals(value)) && Build.VERSION.SDK_INT >= 26) {
                value = Build.getSerial();
            }
            if (!"".equals(value) && !"unknown".equals(value)) {
                serialNumber = value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serialNumber;
    }

    private static DeviceIdProvider instance;

    /**
     * 获取DeviceIdProvider实例
     *
     * @return 实例
     */
    public static DeviceIdProvider getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // first callers from both constructing it.
        if (instance == null) {
            synchronized (DeviceIdProvider.class) {
                if (instance == null) {
                    instance = new DeviceIdProvider();
                }
            }
        }
        return instance;
    }


    @Override
    protected String readSn(Context context) {
        // An "SN" asset property overrides every channel rule below.
        String sn = ConfigReader.getInstance().getAssetProperty(context, "SN");
        if (StringUtil.isNotEmpty(sn)) {
            return sn;
        }
        // Three channels each map to one of the static serial readers above, and their result is
        // returned even when it is empty.
        if ("online_zbkj_hg".equals(getChannel())) {
            return getSerialFromProps();
        }
        if ("online_zbkj_serial".equals(getChannel())) {
            return getSerialFromGsm();
        }
        if ("online_fyx_ylf".equals(getChannel())) {
            return getSerialNumber();
        }

        switch (getChannel()) {
            case "online_msqdz_official":
            case "online_msqdz_yx":
            case "online_zfgd_common": {
                // For these channels only ro.serialno is read, and an empty value is returned as
                // "" rather than falling through to the hashed identifier.
                sn = ConfigReader.getInstance().getSystemProperty("get", "ro.serialno");
                if (StringUtil.isEmpty(sn)) {
                    return "";
                } else {
                    return sn;
                }
            }
        }
        // Every other channel concatenates MAC, Wi-Fi MAC, random value, build serial, Android ID,
        // Bluetooth MAC and model. If one step throws, the parts appended before it are kept.
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(getMac());
            sb.append(getWifiMac());
            sb.append(getRandom());
            sb.append(getBuildSerial());
            sb.append(getAndroidId(context));
            sb.append(getBluetoothMac());
            sb.append(android.os.Build.MODEL);
            if (!TextUtils.isEmpty(sb.toString())) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sb.toString();
        }
        String tempSn = sb.toString();
        if (StringUtil.isEmpty(tempSn)) {
            tempSn = UUID.randomUUID().toString();
        }
        // An empty string, or one containing eight zeros in a row, is replaced by a random UUID,
        // so such devices get a different value on each call.
        if (tempSn.contains("00000000")) {
            tempSn = UUID.randomUUID().toString();
        }
        // Only the MD5 hash of the combined string is returned, never the raw identifiers.
        return HashUtils.md5(tempSn);
    }

    private String getBuildSerial() {
        String serial = null;
        try {
            serial = android.os.Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Blank, "null" or "unknown" in any letter case counts as missing and yields "".
        if (StringUtil.isEmpty(serial) || "null".equals(serial.toLowerCase()) || "unknown".equals(serial.toLowerCase())) {
            return "";
        } else {
            return serial;
        }
    }

    private String getAndroidId(Context context) {
        String appId = null;
        try {
            appId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty ID, or one equal to the fixed string compared here, yields "".
        if (StringUtil.isEmpty(appId) || "0123456789ABCDEF".equals(appId)) {
            return "";
        } else {
            return appId;
        }
    }

    private String getBluetoothMac() {
        String address = null;
        try {
            // On a device without Bluetooth, getDefaultAdapter() returns null; the resulting
            // exception is caught and "" is returned.
            address = BluetoothAdapter.getDefaultAdapter().getAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only an address with six colon-separated parts that is not all zeros is kept, stripped
        // and lowercased, so "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff".
        if (!StringUtil.isEmpty(address) && !"00:00:00:00:00:00".equals(address) && address.split(":").length == 6) {
            return address.replaceAll(":", "").toLowerCase();
        } else {
            return "";
        }
    }

    private String getWlan0Mac() {
        String mac = "";
        try {
            // Reads the eth0 interface's sysfs address file.
            String result = readFile("/sys/class/net/eth0/address");
            // The first 17 characters hold the "xx:xx:xx:xx:xx:xx" form, which drops the file's
            // trailing newline; a shorter or missing file throws and leaves "".
            mac = result.toLowerCase().substring(0, 17);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    private String getWlan0MacAddress() {
        String mac = "";
        try {
            String result = readFile("/sys/class/net/wlan0/address");
            // Same 17-character trimming as above, applied to the wlan0 address file.
            mac = result.toLowerCase().substring(0, 17);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    private String getWifiMac(Context context) {
        String mac = "";

        // Picks a source by API level: WifiManager below 23, the wlan0 sysfs file on 23, and the
        // NetworkInterface list from 24 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getWifiMacLegacy(context);
        } else if (Build.VERSION.SDK_INT < 24) {
            mac = getWlan0MacAddress();
        } else {
            mac = getWlanMacFromInterfaces();
        }
        return mac;
    }

    private String getWlanMacFromInterfaces() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                StringBuilder res = new StringBuilder();
                // The first interface named wlan0 (any case) or exactly ap0 that reports a
                // hardware address wins; all other interfaces are skipped.
                if (nif.getName().equalsIgnoreCase("wlan0") || nif.getName().equals("ap0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes != null && macBytes.length > 0) {
                        for (byte b : macBytes) {
                            // %02X prints each byte as two uppercase hex digits, negative bytes
                            // included, so {0x0a, 0xff} builds "0A:FF:" before the trailing colon
                            // is removed.
                            res.append(String.format("%02X:", b));
                        }
                        if (!TextUtils.isEmpty(res)) {
                            res.deleteCharAt(res.length() - 1);
                        }
                        return res.toString();
                    }
                } else {
                    continue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String getWifiMacLegacy(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = null;
        try {
            info = wifiManager.getConnectionInfo();
        } catch (Exception ignored) {

        }
        // Unlike the earlier exits, this one returns null rather than "", and readWifiMac's
        // emptiness check then yields "".
        if (info == null) {
            return null;
        }
        return info.getMacAddress();
    }

    private String readFile(String filePath) throws Exception {
        // Collects the whole file in reads of up to 1024 chars until end of stream.
        StringBuffer fileData = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(filePath));
        char[] buf = new char[1024];
        int numRead = 0;
        while ((numRead = reader.read(buf)) != -1) {
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
        }
        reader.close();
        return fileData.toString();
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    protected String readMac(Context context) {
        // A "mac" asset property overrides the probe. Both paths strip colons and lowercase, so
        // "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff".
        String mac = ConfigReader.getInstance().getAssetProperty(context, "mac");
        String result = "";
        try {
            if (StringUtil.isNotEmpty(mac)) {
                return mac.replaceAll(":", "").toLowerCase();
            }
            // Falls back to the eth0 address, and returns "" when that is also empty.
            mac = getWlan0Mac();
            if (StringUtil.isNotEmpty(mac)) {
                mac = mac.replaceAll(":", "").toLowerCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !StringUtil.isEmpty(mac) ? mac : result;
    }

    @Override
    protected String readWifiMac(Context context) {
        // Same pattern as readMac, using the "wifi_mac" property and the Wi-Fi probe that depends
        // on API level.
        String mac = ConfigReader.getInstance().getAssetProperty(context, "wifi_mac");
        String result = "";
        try {
            if (StringUtil.isNotEmpty(mac)) {
                return mac.replaceAll(":", "").toLowerCase();
            }
            mac = getWifiMac(context);
            if (StringUtil.isNotEmpty(mac)) {
                mac = mac.replaceAll(":", "").toLowerCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !StringUtil.isEmpty(mac) ? mac : result;
    }

    @Override
    protected String readRomVersion(Context context) {
        String version = "1.0.0";
        try {

            // ro.product.rom.version is preferred; when it is empty, ro.build.version.incremental
            // is used with "1.0.0" as its default. If the first call throws, the initial "1.0.0"
            // is kept.
            version = SystemProperties.get("ro.product.rom.version", "");
            if (StringUtil.isEmpty(version)) {
                version = SystemProperties.get("ro.build.version.incremental", "1.0.0");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public void unregisterUsbReceiver(Context context) {
        super.unregisterUsbReceiver(context);
    }

    @Override
    public void initDeviceInfo(Context context) {
        super.initDeviceInfo(context);
    }

    /** 设备类型即 APPUtils 保存的解码方式（见 APPUtils.getDeviceType） */
    public int getDeviceType() { return APPUtils.getDeviceType(cn.calnovo.karaoke.box.app.App.getInstance()); }

    /** 版本即渠道（online_morris_tw 等） */
    public String getEdition() {
        return getChannel();
    }

    /** 推送别名：注册后服务端下发的 sn，未注册时为空 */
    public String getDeviceAlias() {
        return getSn();
    }

    /** assets/config.properties 的 PUSH_TYPE，1、4 时"我的"进入支付页 */
    public int getPushType() {
        String type = ConfigReader.getInstance().getAssetProperty(App.getInstance(), "PUSH_TYPE");
        // A missing or empty PUSH_TYPE gives 0. Surrounding spaces are trimmed, but a non-numeric
        // value throws NumberFormatException.
        return StringUtil.isNotEmpty(type) ? Integer.parseInt(type.trim()) : 0;
    }

    /** assets/config.properties 的 API_UPLOAD：录音经接口上传，否则经 OSS */
    public boolean useApiUpload() {
        // Only the exact lowercase "true" enables it; "TRUE" or " true" count as false.
        return "true".equals(ConfigReader.getInstance().getAssetProperty(App.getInstance(), "API_UPLOAD"));
    }
}
