/*
 * Hands out increasing base-36 ids from an atomic counter seeded with the clock time at class
 * load.
 */
package com.calnovo.sdk.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 进程内唯一的编号
 */
public class IdUtils {

    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis());

    public static String newId() {
        return Long.toString(SEQ.incrementAndGet(), 36);
    }
}
