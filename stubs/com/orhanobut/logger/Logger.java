/*
 * Replacement for orhanobut Logger 2.x (com.orhanobut.logger, not served): only the members the app
 * calls. Each call is formatted with String.format when it has arguments and handed to the adapters
 * added with addLogAdapter, which write it through android.util.Log. log/info/error/debug are the
 * names some callers use for the same levels.
 */
package com.orhanobut.logger;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Logger {
    private static final List<AndroidLogAdapter> adapters = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(AndroidLogAdapter adapter) {
        adapters.add(adapter);
    }

    public static void d(String message, Object... args) {
        print(Log.DEBUG, message, args);
    }

    public static void e(String message, Object... args) {
        print(Log.ERROR, message, args);
    }

    public static void i(String message, Object... args) {
        print(Log.INFO, message, args);
    }

    public static void w(String message, Object... args) {
        print(Log.WARN, message, args);
    }

    public static void log(String message, Object... args) {
        print(Log.INFO, message, args);
    }

    public static void debug(String message, Object... args) {
        print(Log.DEBUG, message, args);
    }

    public static void info(String message) {
        print(Log.INFO, message);
    }

    public static void error(String message) {
        print(Log.ERROR, message);
    }

    private static void print(int priority, String message, Object... args) {
        String text = args.length == 0 ? message : String.format(message, args);
        for (AndroidLogAdapter adapter : adapters) {
            if (adapter.isLoggable(priority, null)) {
                adapter.log(priority, null, text);
            }
        }
    }
}
