/*
 * Logger for the MPush client that writes to the Android log under one fixed tag and formats each
 * message with String.format. Every call is dropped while the enable flag is off, which is the
 * default for the one-argument constructor.
 */
package com.calnovo.sdk.push;

import android.util.Log;

import com.mpush.api.Logger;

public class ALogger implements Logger {
    public final String sTag;
    private boolean enable = false;

    public ALogger(String tag) {
        this(false, tag);
    }

    public ALogger(boolean enable, String tag) {
        this.enable = enable;
        this.sTag = tag;
    }

    @Override
    public void d(String msg, Object... arg) {
        if (enable) {
            Log.d(sTag, String.format(msg, arg));
        }
    }

    @Override
    public void e(Throwable msg, String format, Object... arg) {
        if (enable) {
            Log.e(sTag, String.format(format, arg), msg);
        }
    }

    @Override
    public void enable(boolean flag) {
        enable = flag;
    }

    @Override
    public void i(String msg, Object... arg) {
        if (enable) {
            Log.i(sTag, String.format(msg, arg));
        }
    }

    @Override
    public void w(String msg, Object... arg) {
        if (enable) {
            Log.w(sTag, String.format(msg, arg));
        }
    }
}
