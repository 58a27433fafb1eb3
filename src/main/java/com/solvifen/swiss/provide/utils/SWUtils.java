/*
 * Holds static debug and string helpers: interval timing, hex dumps of byte arrays, byte-to-text
 * conversion, dotted version comparison and MD5 hex digests. The two interval methods share the
 * single lastTime field, and every log goes through SWLog under the tag "SWUtils".
 */
package com.solvifen.swiss.provide.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SWUtils {
    /**
     * Holds whichever clock, nanoTime or currentTimeMillis, was read last, so the first call
     * measures from 0 and logs the raw clock value.
     */
    static private long lastTime;

    public static void showIntervalNS() {
        long dt = System.nanoTime() - lastTime;
        SWLog.e("SWUtils", "interval time ：dt = " + dt);
        // Adding dt makes lastTime equal to the clock reading just taken, so the next call
        // measures from this point.
        lastTime += dt;
    }

    public static void showIntervalMS() {
        long dt = System.currentTimeMillis() - lastTime;
        SWLog.e("SWUtils", "interval time ：dt = " + dt);
        lastTime += dt;
    }

    public static void showHexString(String msg, byte[] buff) {
        showHexString(msg, buff, -1);
    }

    public static void showHexString(String msg, byte[] buff, int len) {
        if (buff == null || buff.length <= 0) {
            return;
        }
        // A negative or oversized len shows the whole buffer, so the two-argument overload's -1
        // dumps every byte.
        if (len < 0 || len > buff.length) {
            len = buff.length;
        }
        String str = "";
        String temp;
        for (int i = 0; i < len; i++) {
            // Masking with 0xff reads the byte as unsigned, so -1 prints "ff", and a single digit
            // is padded, so 10 prints "0a".
            temp = Integer.toHexString(0xff & buff[i]);
            if (temp.length() == 1) {
                temp = 0 + temp;
            }
            str = str + " " + temp;
        }
        SWLog.e("SWUtils", msg + " length: " + buff.length + "  show: " + len + "  hex: " + str);
    }


    public static String bytetoString(byte[] by) {
        String a = "";
        int len = by.length;
        for (int i = 0; i < len; i++) {
            // A zero byte becomes the character '0', and any other byte is cast straight to a
            // char; a null array throws.
            a += by[i] == 0 ? '0' : (char) by[i];
        }
        return a;
    }

    /**
     * @param lastVersion 上一版本
     * @param newVersion  新版本
     * @return 0 相等；-1 lastVersion < newVersion; 1 lastVersion > newVersion
     */
    public static int checkVersion(String lastVersion, String newVersion) {
        // Empty input, or a different count of dot-separated parts such as "1.2" vs "1.2.0",
        // reports the versions as equal.
        if (TextUtils.isEmpty(lastVersion) || TextUtils.isEmpty(newVersion)) {
            return 0;
        }

        String[] lastV = lastVersion.split("\\.");
        String[] newV = newVersion.split("\\.");
        if (lastV.length != newV.length) {
            return 0;
        }
        // Parts are compared as integers from left to right, so "1.10" vs "1.9" returns 1; a part
        // that isn't a number throws NumberFormatException.
        for (int i = 0; i < lastV.length; i++) {
            if (Integer.parseInt(lastV[i]) > Integer.parseInt(newV[i])) {
                return 1;
            } else if (Integer.parseInt(lastV[i]) < Integer.parseInt(newV[i])) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * MD5加密
     */
    public static String stringToMD5(String info) {
        byte[] bytes = {};
        try {
            //1.获取加密对象
            MessageDigest digest = MessageDigest.getInstance("MD5");
            //2.对需要加密的内容进行加密
            bytes = digest.digest(info.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        //3.将加密后的字节数组转换成16进制字符串
        StringBuilder sBuilder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            int j = b & 0xff;
            // Padding gives each byte exactly two hex digits, so the 16-byte MD5 digest always
            // yields 32 characters.
            if (j < 16) {
                sBuilder.append("0");
            }
            sBuilder.append(Integer.toHexString(j));
        }
        return sBuilder.toString();
    }
}
