/*
 * Replacement for the tvui kit's Logs (outside code): leveled logging through android.util.Log.
 * level: 1 verbose, 2 debug, 3 info, 4 warn, 5 error; messages under the level are dropped.
 */
package com.quavador.tvui.kit.log;

import android.util.Log;

public class Logs {
    public static int level = 3;

    public static void verbose(String tag, String msg) {
        if (level <= 1) Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (level <= 2) Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (level <= 3) Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (level <= 4) Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (level <= 5) Log.e(tag, msg);
    }
}
