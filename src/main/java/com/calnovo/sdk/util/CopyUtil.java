/*
 * Returns a new ArrayList holding the same elements, or null for null.
 */
package com.calnovo.sdk.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 复制集合，得到不随原集合变化的快照
 */
public class CopyUtil {

    public static <T> List<T> copy(List<T> src) {
        return src == null ? null : new ArrayList<>(src);
    }
}
