/*
 * Small static checks. clamp limits an int to 0-100, so 150 gives 100 and -5 gives 0. The other
 * methods test one, two or three references for non-null.
 */
package com.solvifen.swiss.sdk.util;

public class Validator {
    public static int clamp(int value) {
        if (value < 0) return 0;
        if (value > 100) return 100;
        return value;
    }

    public static <T> boolean isNonNull(T obj) {
        return obj != null;
    }

    public static <T, R> boolean bothNonNull(T obj1, R obj2) {
        return obj1 != null && obj2 != null;
    }

    public static <T, R, S> boolean allNonNull(T obj1, R obj2, S obj3) {
        return obj1 != null && obj2 != null && obj3 != null;
    }
}
