/*
 * Static error logger that writes to Android's error log, using a fixed tag unless a tag is
 * passed, and only while the public isDebug flag is true.
 */
package com.ralnenix.karaoke.micmanager.util;

import android.util.Log;

/**
 * 麦克风管理日志，isDebug 打开时输出
 */
public class LogUtil {
    private static final String TAG = "KaraokeManager";
    public static boolean isDebug = false;

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }
}
