/*
 * Static helpers for the app shell. They cover build and edition checks read from the manifest's
 * debuggable flag and meta-data, user settings kept as strings in PreferenceStore, device and
 * display facts, an update check against the downloaded config, and restart or exit. Stored
 * numeric settings go through parseInt, so a missing or unreadable value falls back to a default
 * instead of throwing. appReady is the only in-memory state: it starts false, becomes true once
 * onAdvertFinished is called, and nothing here sets it back.
 */
package cn.calnovo.karaoke.box.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.calnovo.karaoke.box.app.App;
import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.consts.Preference;
import cn.calnovo.karaoke.box.model.event.EventPushEnableChange;
import cn.calnovo.karaoke.box.model.net.ConfigBean;
import cn.calnovo.karaoke.box.utils.kotlin.ConfigInfoUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class APPUtils {

    /**
     * The push switch is stored as "1" or "0", and the reader treats any value other than "1" as
     * off.
     */
    private static final String KEY_PUSH_ENABLED = "PUSH_ENABLED";
    private static final String KEY_STARTUP_LOG = "STARTUP_LOG";
    /** 播放器当前的画面模式（用户的选择另存于 Preference.USER_SURFACE_MODE） */
    private static final String KEY_SURFACE_MODE = "PLAYER_SURFACE_MODE";

    /** 开屏广告播完后应用才算就绪 */
    private static volatile boolean appReady = false;

    /**
     * 可调试的包即为调试模式
     */
    public static boolean isDebugMode() {
        App app = App.getInstance();
        // A null App instance counts as a release build instead of throwing.
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return isDebugMode();
    }

    /**
     * 测试版本（调试包）在标题栏显示测试标记
     */
    public static boolean isTestVersion() {
        return isDebugMode();
    }

    public static boolean isStartupLogAllowed() {
        // The default is "1", so startup logging stays allowed until some other value is stored.
        return "1".equals(PreferenceStore.getInstance().getString(KEY_STARTUP_LOG, "1"));
    }

    public static boolean isGeneralEdition() {
        // True only when the EDITION meta-data reads exactly "general"; a missing key gives null
        // and therefore false.
        return "general".equals(getMetaData(App.getInstance(), "EDITION"));
    }

    public static boolean isMainProcess(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or process list leaves processes null, and the method falls
        // through to true.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    // The process is the main one when its name equals the package name, so a
                    // secondary process such as "pkg:remote" fails this test.
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // Also reached when this pid is absent from the list, so any uncertain case counts as the
        // main process.
        return true;
    }

    /**
     * 本应用是否声明为桌面（HOME）
     */
    public static boolean isLauncherApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setPackage(context.getPackageName());
        // The query is limited to this package, so any HOME activity declared here makes the list
        // non-empty.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        return list != null && !list.isEmpty();
    }

    /**
     * 拿不到设备号的设备不可用（见 DeviceDisableFragment）
     */
    public static boolean isDeviceEnabled(Context context) {
        // The context argument is not used, and a null or empty device id both give false.
        return !TextUtils.isEmpty(DeviceIdProvider.getInstance().getDeviceId());
    }

    public static boolean isAppReady() {
        return appReady;
    }

    public static void onAdvertFinished() {
        appReady = true;
    }

    public static boolean isPushEnabled() {
        return "1".equals(PreferenceStore.getInstance().getString(KEY_PUSH_ENABLED, "1"));
    }

    public static void setPushEnabled(boolean enable) {
        PreferenceStore.getInstance().put(KEY_PUSH_ENABLED, enable ? "1" : "0");
        // The value is stored before the event is posted, so a subscriber that calls isPushEnabled
        // already reads the new state.
        EventBus.getDefault().post(new EventPushEnableChange(enable));
    }

    /**
     * 没有配置推送分配地址时使用默认的分配地址
     */
    public static boolean useDefaultPushAlloc() {
        // A missing key and an empty value both count as not configured.
        return TextUtils.isEmpty(getMetaData(App.getInstance(), "PUSH_ALLOC_URL"));
    }

    public static int getDecodeMode(Context context) {
        // The context is not used. The mode is kept as a string: "2" gives 2, while an empty or
        // non-numeric value gives the default 1.
        return parseInt(PreferenceStore.getInstance().getString(Preference.USER_DECODE_MODE, "1"), 1);
    }

    public static void setDecodeMode(Context context, int mode) {
        PreferenceStore.getInstance().put(Preference.USER_DECODE_MODE, String.valueOf(mode));
    }

    public static int getSurfaceMode(Context context) {
        return parseInt(PreferenceStore.getInstance().getString(KEY_SURFACE_MODE, "1"), 1);
    }

    public static void setSurfaceMode(Context context, int mode) {
        PreferenceStore.getInstance().put(KEY_SURFACE_MODE, String.valueOf(mode));
    }

    /** 设备解码类型：2、3 为支持调音的解码方式 */
    public static int getDeviceType(Context context) {
        // getDeviceType, getVersionType and getPlayerType all return this same stored decode mode,
        // so switchPlayer changes all three at once.
        return getDecodeMode(context);
    }

    public static int getVersionType(Context context) {
        return getDecodeMode(context);
    }

    public static int getPlatformType(Context context) {
        return DeviceIdProvider.getInstance().getPlatformType();
    }

    /** 播放器内核随解码方式 */
    public static int getPlayerType(Context context) {
        return getDecodeMode(context);
    }

    public static void switchPlayer(Context context, int playerType) {
        setDecodeMode(context, playerType);
    }

    /** 渲染视图随画面模式 */
    public static int getRenderType(Context context) {
        return getSurfaceMode(context);
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            if (data != null && data.containsKey(key)) {
                Object value = data.get(key);
                // Non-string values are turned into text; for example, an integer meta-data value
                // 3 becomes "3".
                return value == null ? null : String.valueOf(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the key or the whole meta-data bundle is absent, or when the lookup throws,
        // which includes a null context.
        return null;
    }

    /**
     * 打包信息（打包时间、APK 编号）写在清单的 meta-data 中
     */
    public static String getAppInfo(Context context, String key) {
        String value = getMetaData(context, key);
        // Never returns null, so callers can concatenate the result directly.
        return value == null ? "" : value;
    }

    public static String getMacAddress() {
        return DeviceIdProvider.getInstance().getMac();
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.0, so the result is 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 配置中下发的应用版本比本机新时有更新
     */
    public static boolean checkAppUpdate(Context context) {
        ConfigBean config = ConfigInfoUtil.Companion.getInstanceHolder().getConfig(context);
        // No config, no update entry or an empty download address means no update, and isAppUpdate
        // is left untouched.
        if (config == null || config.app_update == null || TextUtils.isEmpty(config.app_update.downloadAddress)) {
            return false;
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            boolean newer = compareVersion(config.app_update.version, pi.versionName) > 0;
            // Records the result on the config bean as well as returning it.
            config.app_update.isAppUpdate = newer;
            return newer;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed package lookup reports no update.
            return false;
        }
    }

    /** 比较 v1.2.3 形式的版本号 */
    static int compareVersion(String a, String b) {
        // Both sides drop surrounding spaces and one leading v or V before splitting on dots, and
        // a null version becomes "0".
        String[] x = trimVersion(a).split("\\.");
        String[] y = trimVersion(b).split("\\.");
        // Missing segments count as 0, and the first differing segment decides. The method returns
        // the difference itself, not just its sign: "v1.2.10" against "1.2.9" gives 10 - 9 = 1,
        // and "1.2" against "1.2.0" gives 0.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = parseInt(i < x.length ? x[i] : "0", 0) - parseInt(i < y.length ? y[i] : "0", 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static String trimVersion(String v) {
        return v == null ? "0" : v.trim().replaceAll("^[vV]", "");
    }

    private static int parseInt(String s, int def) {
        try {
            // Every character except digits and minus is removed first, so "1080p" parses as 1080.
            // A null string or an empty result lands in the catch and returns def.
            return Integer.parseInt(s.replaceAll("[^0-9-]", ""));
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * 有系统签名（可写系统设置）的应用才能重启设备
     */
    public static boolean canReboot(Context context) {
        // Only checks whether the REBOOT permission is granted to this app or its caller; nothing
        // is rebooted here.
        return context.checkCallingOrSelfPermission("android.permission.REBOOT") == PackageManager.PERMISSION_GRANTED;
    }

    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
            // FLAG_CANCEL_CURRENT replaces any restart with request code 0 that is still pending.
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                // Scheduled 500 ms ahead through AlarmManager, which still fires the intent after
                // exitApp below kills this process; CLEAR_TASK makes the app start in a fresh
                // task.
                am.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pi);
            }
        }
        // Runs even when there is no launch intent, in which case the app exits without coming
        // back.
        exitApp(context);
    }

    /**
     * 关闭界面并结束进程
     */
    public static void exitApp(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
        // Kills the current process, so no code after a call to exitApp runs.
        Process.killProcess(Process.myPid());
    }
}
