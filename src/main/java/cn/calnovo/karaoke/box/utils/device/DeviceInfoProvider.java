/*
 * Gathers the device's identity (channel, MAC, random id, serial, tid, app versions, language and
 * model) into one static BeanDeviceInfo that every instance shares. initDeviceInfo reads fresh
 * values, then lets any stored hardware info replace them. That stored info is kept twice: as JSON
 * in a preference and as an encrypted file in app storage whose name ends with the channel.
 * saveDeviceInfo updates the serial and tid in both copies when a new serial arrives. deviceId is
 * the MD5 of the serial, or empty when there is no serial. init only refreshes the language and
 * registers the USB receiver, so initDeviceInfo must run before the getters return filled fields.
 */
package cn.calnovo.karaoke.box.utils.device;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.app.App;
import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.consts.Preference;
import cn.calnovo.karaoke.box.model.lang.BeanDeviceInfo;
import cn.calnovo.karaoke.box.model.lang.BeanHardInfo;
import cn.calnovo.karaoke.box.receiver.UsbReceiver;
import cn.calnovo.karaoke.box.utils.ConfigReader;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.LocaleManager;

import com.alibaba.fastjson.JSON;
import com.calnovo.ndk.CalnovoEncrypt;
import com.calnovo.sdk.util.PackageUtils;
import com.calnovo.sdk.util.CryptoUtil;
import com.calnovo.sdk.util.FileUtil;
import com.calnovo.sdk.util.HashUtils;
import com.calnovo.sdk.util.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DeviceInfoProvider {
    /**
     * Static, so every DeviceInfoProvider instance reads and writes the same bean.
     */
    private static BeanDeviceInfo deviceInfo;
    /**
     * Changed only through setInitialized; no method in this class sets it on its own.
     */
    private boolean initialized;
    /**
     * registerUsbReceiver does not set this flag, so callers keep it in step with
     * setReceiverRegistered; unregisterUsbReceiver clears it.
     */
    private boolean receiverRegistered;
    private UsbReceiver usbReceiver;

    /**
     * Returns the fixed string v1.0, which initDeviceInfo stores as deviceInfo.version.
     */
    private String getVersionName() {
        String version = "v1.0";
        StringUtil.isEmpty(version);
        return version;
    }

    /**
     * Reuses an existing receiver object if there is one. It listens for attach and detach plus
     * the permission action that UsbDongleHelper puts in its permission PendingIntent, so
     * permission results reach this receiver.
     */
    private void registerUsbReceiver(Context context) {
        if (this.usbReceiver == null) {
            this.usbReceiver = new UsbReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        filter.addAction("com.android.example.USB_PERMISSION");
        context.registerReceiver(this.usbReceiver, filter);
    }

    /**
     * Returns an empty string when READ_PHONE_STATE is not granted (0 is PERMISSION_GRANTED), when
     * the telephony call throws, or when the id comes back null. It never returns null.
     */
    private String readImei(Context context) {
        String str;
        String str2;
        String str3 = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService("phone");
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
                // API 26 and later use getImei; older releases use getDeviceId.
                if (Build.VERSION.SDK_INT >= 26) {
                    str2 = manager.getImei();
                } else {
                    str2 = manager.getDeviceId();
                }
                str3 = str2;
            }
        } catch (Exception e) {
            Logger.e(e.toString());
            return "";
        }
        if (str3 != null) {
            str = str3;
        } else {
            str = "";
        }
        return str;
    }

    private String readChannel(Context context) {
        String cha1 = "";
        try {
            // The flag 128 is PackageManager.GET_META_DATA. A missing package or meta-data bundle
            // throws and falls through to the empty string. If the bundle exists but lacks the
            // key, getString returns null and that null is returned.
            return cha1 = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
        }
        return cha1;

    }

    private String readLanguage() {
        //获取语言设置的值
        return LocaleManager.getInstance().getLocalePref().keyValue;
    }

    /**
     * An IMEI asset property wins over the device IMEI. The result is empty, never null, when both
     * are missing.
     */
    protected String readRandom(Context context) {
        String random = ConfigReader.getInstance().getAssetProperty(context, "IMEI");
        try {
            if (StringUtil.isNotEmpty(random)) {
                return random;
            }
            random = readImei(context);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        if (StringUtil.isEmpty(random)) {
            return "";
        }
        return random;
    }

    protected String readRomVersion(Context context) {
        throw null;
    }

    protected String readSn(Context context) {
        throw null;
    }

    /**
     * Always empty here, so a tid can only come from the stored hardware info or from
     * saveDeviceInfo.
     */
    protected String readTid() {
        return "";
    }

    protected String readWifiMac(Context context) {
        throw null;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public boolean isReceiverRegistered() {
        return this.receiverRegistered;
    }

    public boolean isFixedDevice() {

        return false;
    }

    /**
     * Does not gather the device info. It only ensures the bean exists, refreshes the language and
     * registers the receiver on the application context, the same context unregisterUsbReceiver
     * uses.
     */
    public void init(Context context) {
        deviceInfo = getDeviceInfo();
        deviceInfo.language = readLanguage();
        registerUsbReceiver(context.getApplicationContext());
    }

    public void setInitialized(boolean flag) {
        this.initialized = flag;
    }

    public void setReceiverRegistered(boolean flag) {
        this.receiverRegistered = flag;
    }

    /**
     * Acts only when sn and tid are both non-empty and sn differs from the serial held by
     * DeviceIdProvider. Otherwise nothing is changed or written.
     */
    public void saveDeviceInfo(Context context, String sn, String tid) {
        if (!StringUtil.isEmpty(sn) && !StringUtil.isEmpty(tid) && !DeviceIdProvider.getInstance().getSn().equals(sn)) {
            deviceInfo.sn = sn;
            deviceInfo.tid = tid;
            // buildDeviceId hashes deviceInfo.deviceId, so the serial must be placed there first;
            // with sn "S1", deviceId ends up as md5("S1").
            deviceInfo.deviceId = sn;

            deviceInfo.deviceId = buildDeviceId(context);

            PreferenceStore instance = PreferenceStore.getInstance();
            Preference preference = Preference.DEVICE_HARD_INFO;
            // The preference copy is tried first. If it is empty or parses to null, the encrypted
            // file named after the current channel is decrypted with the shared native key.
            BeanHardInfo beanHardInfo = JSON.parseObject(instance.getString(preference, ""), BeanHardInfo.class);
            if (beanHardInfo == null) {
                File file = new File(FileUtil.getStorageDir(context), ".jmakebox." + deviceInfo.channel);
                if (file.exists()) {
                    String decrypt = CryptoUtil.decrypt(FileUtil.readFile(file.getAbsolutePath()), CalnovoEncrypt.getSharedKey());
                    if (StringUtil.isNotEmpty(decrypt)) {
                        beanHardInfo = JSON.parseObject(decrypt, BeanHardInfo.class);
                    }
                }
            }
            // With nothing stored, all five hardware fields come from the current bean. Otherwise
            // the stored mac, random and channel are kept and only sn and tid are replaced.
            if (beanHardInfo == null) {
                beanHardInfo = new BeanHardInfo();
                BeanDeviceInfo beanDeviceInfo = deviceInfo;
                beanHardInfo.mac = beanDeviceInfo.mac;
                beanHardInfo.random = beanDeviceInfo.random;
                beanHardInfo.sn = beanDeviceInfo.sn;
                beanHardInfo.tid = beanDeviceInfo.tid;
                beanHardInfo.channel = beanDeviceInfo.channel;
            } else {
                beanHardInfo.sn = sn;
                beanHardInfo.tid = tid;
            }
            PreferenceStore.getInstance().put(preference, JSON.toJSONString(beanHardInfo));
            // encrypted file copy of the hardware info beside the preference copy
            FileUtil.writeFile(FileUtil.getStorageDir(context), ".jmakebox." + deviceInfo.channel, CryptoUtil.encrypt(JSON.toJSONString(beanHardInfo), CalnovoEncrypt.getSharedKey()), false);
        }
    }

    /**
     * Unregistering a receiver that is not registered throws, and that is logged. The finally
     * block still clears the flag and drops the receiver, so the next registerUsbReceiver creates
     * a fresh one.
     */
    public void unregisterUsbReceiver(Context context) {
        try {
            context.getApplicationContext().unregisterReceiver(this.usbReceiver);
        } catch (Exception e) {
            Logger.e(e.toString());
        } finally {
            this.receiverRegistered = false;
            this.usbReceiver = null;
        }
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String getAppVersion() {
        return getDeviceInfo().appVersion;
    }

    public String getAppVersionCode() {
        return getDeviceInfo().appVersionCode;
    }

    public String getChannel() {
        return getDeviceInfo().channel;
    }

    public String getDeviceId() {
        return getDeviceInfo().deviceId;
    }

    /**
     * Creates the shared bean lazily, so the getters below never return null themselves. Their
     * fields stay null until initDeviceInfo or init fills them.
     */
    public BeanDeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = new BeanDeviceInfo();
        }
        return deviceInfo;
    }

    public String getDeviceModel() {
        return getDeviceInfo().deviceModel;
    }

    public int getPlatformType() {
        return 9;
    }

    public String getLanguage() {
        return getDeviceInfo().language;
    }

    public String getMac() {
        return getDeviceInfo().mac;
    }

    /**
     * A MODEL asset property wins. Otherwise Build.MODEL is URL-encoded, so "Box X1" becomes
     * "Box+X1". UTF-8 is always supported, so the wrap into RuntimeException is not expected to
     * fire.
     */
    public String getModel() {
        String encode = ConfigReader.getInstance().getAssetProperty(App.getInstance(), "MODEL");
        if (TextUtils.isEmpty(encode)) {
            try {
                encode = URLEncoder.encode(Build.MODEL, "utf-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        if (TextUtils.isEmpty(encode)) {
            return "";
        }
        return encode;
    }

    /**
     * Uses wifimac when mac is empty, then inserts a colon after every second character except the
     * last. "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF", an odd length "ABC" becomes "AB:C", and an
     * empty input gives "".
     */
    public String getFormattedMac() {
        String str = getDeviceInfo().mac;
        if (StringUtil.isEmpty(str)) {
            str = getDeviceInfo().wifimac;
        }
        StringBuffer stringBuffer = new StringBuffer();
        if (StringUtil.isNotEmpty(str)) {
            for (int i = 0; i < str.length(); i++) {
                stringBuffer.append(str.charAt(i));
                if ((i + 1) % 2 == 0 && i != str.length() - 1) {
                    stringBuffer.append(":");
                }
            }
        }
        return stringBuffer.toString();
    }

    public String getVersion() {
        return getDeviceInfo().version;
    }

    public String getRandom() {
        return getDeviceInfo().random;
    }

    public String getRomVersion() {
        return getDeviceInfo().romVersion;
    }

    public String getSn() {
        return getDeviceInfo().sn;
    }

    public String getTid() {
        return getDeviceInfo().tid;
    }

    public String getWifiMac() {
        return getDeviceInfo().wifimac;
    }

    /**
     * sn only decides whether a hash is made; the value hashed is deviceId. Callers therefore set
     * deviceId to the serial first, as both callers in this class do.
     */
    public String buildDeviceId(Context context) {
        if (StringUtil.isEmpty(getDeviceInfo().sn)) {
            return "";
        }
        return HashUtils.md5(getDeviceInfo().deviceId);
    }

    /**
     * Fields are read in a fixed order. The channel comes first because it names the storage file,
     * and the serial comes before deviceId is derived from it.
     */
    protected void initDeviceInfo(Context context) {
        deviceInfo = getDeviceInfo();
        BeanDeviceInfo beanDeviceInfo = deviceInfo;
        beanDeviceInfo.channel = readChannel(context);
        deviceInfo.tid = readTid();
        deviceInfo.mac = readMac(context);
        deviceInfo.wifimac = readWifiMac(context);
        // With no wired MAC, the Wi-Fi MAC stands in for it.
        if (StringUtil.isEmpty(deviceInfo.mac)) {
            deviceInfo.mac = deviceInfo.wifimac;
        }
        deviceInfo.random = readRandom(context);
        deviceInfo.sn = readSn(context);
        if (StringUtil.isNotEmpty(deviceInfo.sn) && StringUtil.isNotEmpty("")) {
            deviceInfo.sn = "" + deviceInfo.sn;
        }
        PreferenceStore instance = PreferenceStore.getInstance();
        Preference preference = Preference.DEVICE_HARD_INFO;
        BeanHardInfo beanHardInfo = JSON.parseObject(instance.getString(preference, ""), BeanHardInfo.class);
        // The file name depends on the channel just read, so a different channel looks at a
        // different file.
        File file = new File(FileUtil.getStorageDir(context), ".jmakebox." + deviceInfo.channel);
        // Without a preference copy, the encrypted file restores the hardware info. Its channel is
        // replaced by DeviceIdProvider's channel and the result is written back to the preference.
        if (beanHardInfo == null) {
            if (file.exists()) {
                String decrypt = CryptoUtil.decrypt(FileUtil.readFile(file.getAbsolutePath()), CalnovoEncrypt.getSharedKey());
                if (StringUtil.isNotEmpty(decrypt)) {
                    beanHardInfo = JSON.parseObject(decrypt, BeanHardInfo.class);
                    beanHardInfo.channel = DeviceIdProvider.getInstance().getChannel();
                    TextUtils.isEmpty(beanHardInfo.tid);
                    //更新channel
                    PreferenceStore.getInstance().put(preference, JSON.toJSONString(beanHardInfo));
                }
            }
        } else if (deviceInfo.channel.equals(beanHardInfo.channel)) {
            // The channel matches the stored one, so the file is only recreated when it is
            // missing.
            if (!file.exists()) {
                FileUtil.writeFile(FileUtil.getStorageDir(context), ".jmakebox." + deviceInfo.channel, CryptoUtil.encrypt(JSON.toJSONString(beanHardInfo), CalnovoEncrypt.getSharedKey()), false);
            }
        } else {
            // The channel differs from the stored one. A missing file under the new channel name
            // is written with DeviceIdProvider's channel, and the preference copy is left as it
            // was.
            if (!file.exists()) {
                beanHardInfo.channel = DeviceIdProvider.getInstance().getChannel();
                FileUtil.writeFile(FileUtil.getStorageDir(context), ".jmakebox." + deviceInfo.channel, CryptoUtil.encrypt(JSON.toJSONString(beanHardInfo), CalnovoEncrypt.getSharedKey()), false);
            }
        }
        // Non-empty stored values override freshly read ones, so the mac, random, sn and tid stay
        // the same across launches once they are saved.
        if (beanHardInfo != null) {
            if (StringUtil.isNotEmpty(beanHardInfo.mac)) {
                deviceInfo.mac = beanHardInfo.mac;
            }
            if (StringUtil.isNotEmpty(beanHardInfo.random)) {
                deviceInfo.random = beanHardInfo.random;
            }
            if (StringUtil.isNotEmpty(beanHardInfo.sn)) {
                deviceInfo.sn = beanHardInfo.sn;
            }
            if (StringUtil.isNotEmpty(beanHardInfo.tid)) {
                deviceInfo.tid = beanHardInfo.tid;
            }
        } else {
            // On first run, nothing is stored, so the freshly read values are saved to both the
            // preference and the encrypted file.
            beanHardInfo = new BeanHardInfo();
            BeanDeviceInfo deviceInfo2 = deviceInfo;
            beanHardInfo.mac = deviceInfo2.mac;
            beanHardInfo.random = deviceInfo2.random;
            beanHardInfo.sn = deviceInfo2.sn;
            beanHardInfo.tid = deviceInfo2.tid;
            beanHardInfo.channel = deviceInfo2.channel;
            PreferenceStore.getInstance().put(preference, JSON.toJSONString(beanHardInfo));
            FileUtil.writeFile(FileUtil.getStorageDir(context), ".jmakebox." + deviceInfo.channel, CryptoUtil.encrypt(JSON.toJSONString(beanHardInfo), CalnovoEncrypt.getSharedKey()), false);
        }
        if (StringUtil.isNotEmpty("")) {
            deviceInfo.deviceId = "" + deviceInfo.sn;
        } else {
            deviceInfo.deviceId = deviceInfo.sn;
        }

        // Replaces the serial held in deviceId with its MD5 hash, or with an empty string when
        // there is no serial.
        deviceInfo.deviceId = buildDeviceId(context);

        BeanDeviceInfo beanDeviceInfo2 = deviceInfo;
        // The version name and version code are read from the package manager for this app's own
        // package.
        beanDeviceInfo2.appVersion = PackageUtils.getVersionName(context, context.getPackageName());
        deviceInfo.appVersionCode = PackageUtils.getVersionCode(context, context.getPackageName());
        deviceInfo.romVersion = readRomVersion(context);
        deviceInfo.version = getVersionName();
        //获取当前语言存到全局变量
        deviceInfo.language = readLanguage();
        deviceInfo.deviceModel = readDeviceModel(context);
    }

    /**
     * Any exception from getModel is logged, and an empty or null result becomes "", so the model
     * field is never null.
     */
    protected String readDeviceModel(Context context) {
        String deviceModel = "";
        try {
            deviceModel = getModel();
        } catch (Exception e) {
            Logger.e(e.toString());
        } finally {
            String model = StringUtil.isEmpty(deviceModel) ? "" : deviceModel;
            deviceModel = model;
        }
        return deviceModel;
    }

    protected String readMac(Context context) {
        throw null;
    }
}
