package com.calnovo.sdk.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * 是否含有汉字
     */
    public static boolean containsChinese(String str) {
        if (str == null) return false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '\u4e00' && c <= '\u9fa5') return true;
        }
        return false;
    }

    /**
     * 是否全是英文字母(简拼)
     */
    public static boolean isLetters(String str) {
        return str != null && str.matches("[a-zA-Z]+");
    }

    public static boolean isAlphabetic(String str) {
        return isLetters(str);
    }

    /**
     * 是否是完整的搜索词(不是字母数字组成的简拼)
     */
    public static boolean isFullKeyword(String str) {
        return isNotEmpty(str) && !str.matches("[a-zA-Z0-9]+");
    }

    public static boolean isNotAbbreviation(String str) {
        return isFullKeyword(str);
    }

    /**
     * 没有页面编码的页面不统计
     */
    public static boolean isExcludedPage(String pageCode) {
        return TextUtils.isEmpty(pageCode);
    }

    public static boolean isTrackablePage(String pageCode) {
        return !isExcludedPage(pageCode);
    }

    public static boolean isValidUrl(String url) {
        if (isEmpty(url)) return false;
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !TextUtils.isEmpty(uri.getHost());
    }
}
