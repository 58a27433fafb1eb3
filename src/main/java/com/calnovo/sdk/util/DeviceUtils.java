/*
 * Answers two yes/no checks: whether any of the listed su binary paths exists on the file system,
 * and whether this app carries a system flag.
 */
package com.calnovo.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

/**
 * 设备与本应用的权限状态
 */
public class DeviceUtils {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/vendor/bin/su"};

    public static boolean isRooted(Context context) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    /**
     * 本应用是否是系统应用
     */
    public static boolean isSystemApp(Context context) {
        if (context == null) return false;
        ApplicationInfo info = context.getApplicationInfo();
        // Either flag counts, so a system app that has since been updated still reports true.
        return (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }
}
