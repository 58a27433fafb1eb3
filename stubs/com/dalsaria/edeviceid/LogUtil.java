/* Replacement for the edeviceid SDK's LogUtil: writes through android.util.Log. */
package com.dalsaria.edeviceid;

import android.util.Log;

public class LogUtil {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
