/*
 * Logging entry points whose bodies are empty, so every call, whatever its arguments, produces no
 * output and has no effect.
 */
package com.danikula.videocache;

import java.util.Date;

public class LOG {
    public static void info(String string) {
    }

    public static void warn(String key, String string) {
    }

    public static void warn(String string) {
    }

    public static void debug(String string) {
    }

    public static void error(String string) {
    }

    public static void error(String key, Throwable throwable) {
    }

    public static void warn(String key, Date start, String group) {
    }

    public static void warn(String key, Exception exception) {
    }
}
