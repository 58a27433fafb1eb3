/*
 * Byte helpers for the packet protocol: negated-sum checksums, array reversal, big-endian reads
 * and x.y.z version formatting.
 */
package com.solvifen.swiss.sdk.util;

public class ByteUtils {

    public static byte checksum(byte[] buf,int len) {
        byte ret = 0x00;

        if(buf!=null && buf.length>=len)
            for (int i = 0; i < len; i++)
                ret += buf[i];

        // Negating the byte sum makes the sum plus the checksum wrap to 0. For example, bytes 0x10
        // and 0x20 give 0xD0. A null or short buffer gives 0.
        return (byte)(0 - ret);
    }

    public static byte checksumRange(byte[] buf,int start,int end) {
        byte ret = 0x00;

        if(buf!=null && buf.length>=end)
            for (int i = start; i < end; i++)
                ret += buf[i];

        return (byte)(0 - ret);
    }
    public static boolean verifyChecksum(byte[] buf,int start,int end,byte check) {
        byte sum = 0x00;
        // Adds check to the range sum and passes only when the byte wraps to 0, which matches
        // checksumRange. A null or short buffer fails.
        if(buf!=null && buf.length>=end) {
            for (int i = start; i < end; i++)
                sum += buf[i];
            sum+=check;
        } else {
            return false;
        }
        if(sum==0x00){
            return true;
        }
        return false;
    }

    public static byte[] reverse(byte[] ret) {
        byte[] d = new byte[ret.length];
        for (int i = ret.length - 1, z = 0; i > -1; i--, z++) {
            d[z] = ret[i];
        }
        return d;
    }
    public static long readLong(byte[] bytes, int start ,int end) {
        long value = 0;

        // Reads bytes start through end inclusive, most significant first. If either index is past
        // the array, 0 is returned instead of throwing. For example, 0x01 0x02 gives 258.
        if (start < bytes.length && end < bytes.length) {
            for (int i = start; i <= end; i++) {
                value = (value << 8) + (bytes[i] & 0xFF);
            }
        }

        return value;
    }
    public static int readInt(byte[] bytes, int start ,int end) {
        return (int)readLong(bytes, start, end);
    }
    public static String formatVersion(short battery) {

        String str = (int)high(battery) + "." + (int)middle(battery) + ".";
        str = str + (int)low(battery);

        return str;
    }

    private static byte high(short b) {
        return (byte) (b >> 12);
    }
    private static byte middle(short b) {
        return (byte) (((byte) (b >> 8)) & 0xF);
    }
    private static byte low(short b) {
        return (byte) (b & 0xFF);
    }

}
