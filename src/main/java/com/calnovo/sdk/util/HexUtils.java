/*
 * Converts between byte arrays and uppercase hex text, and folds bytes into a big-endian int.
 */
package com.calnovo.sdk.util;

/**
 * 十六进制转换
 */
public class HexUtils {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The & 0x0f masks drop sign extension, so byte -1 (0xFF) gives 'F','F'.
            sb.append(DIGITS[(b >> 4) & 0x0f]).append(DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }

    public static String toHex(int value) {
        return Integer.toHexString(value);
    }

    public static byte[] hexToBytes(String hex) {
        // An odd trailing character is ignored: "ABC" gives one byte, 0xAB.
        int len = hex.length() / 2;
        byte[] data = new byte[len];
        for (int i = 0; i < len; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }

    /**
     * 大端字节序转整数
     */
    public static int bytesToInt(byte[] data) {
        int value = 0;
        for (byte b : data) {
            // Only the last four bytes survive the shifts; {0x01, 0x02} gives 258.
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }
}
