/*
 * Wraps android.util.Log info and error calls, passing a message on only when SDKHelper.c()
 * returns true; the one-argument forms use the fixed tag "SWLog".
 */
package com.solvifen.swiss.provide.utils;

import android.util.Log;

import com.solvifen.swiss.sdk.SDKHelper;

public class SWLog {
    private static final String tag = "SWLog";

    public static void i(String msg) {
        i(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (SDKHelper.c())
            Log.i(tag, msg);
    }

    public static void e(String msg) {
        e(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (SDKHelper.c())
            Log.e(tag, msg);
    }
}
