/*
 * Converts between bytes and standard Base64 text that uses '+', '/' and '=' padding. encode packs
 * each group of 3 input bytes into a 24-bit integer and emits four 6-bit alphabet characters, then
 * pads a 1- or 2-byte tail. decode runs decodeTo into an in-memory stream. decodeTo reverses that
 * packing four characters at a time, uses decodeChar to map each character back to its 6-bit
 * index, and stops at the first padding it meets.
 */
package com.dalsaria.dangbeipaysdknew.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 进行BASE64编码。
 */
public class Base64 {

    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * Inverse of ALPHABET. '=' counts as zero so that a padded final quartet can still be packed,
     * and any other unlisted character throws a RuntimeException.
     */
    private static int decodeChar(char code) {
        if (code >= 'A' && code <= 'Z')
            return code - 'A';
        if (code >= 'a' && code <= 'z')
            return code - 'a' + 26;
        if (code >= '0' && code <= '9')
            return code - '0' + 26 + 26;
        if (code == '+')
            return 62;
        if (code == '/')
            return 63;
        if (code == '=')
            return 0;
        throw new RuntimeException("unexpected code: " + code);
    }

    /**
     * 将字符串进行BASE64编码
     *
     * @param input 原始的字节数组
     * @return 返回编码后的字符串
     */
    public static String encode(byte[] input) {
        StringBuffer output = new StringBuffer(input.length * 3 / 2);

        int iLen = input.length;
        int block = iLen / 3;
        // Example: 5 input bytes give block 1 and mod 2, so the output is one full quartet plus a
        // padded tail quartet, 8 characters in all.
        int mod = iLen - block * 3;

        // Take 3 inputs and repack it to 4 outputs
        for (int i = 0, count = 0; i <= iLen - 3; i += 3) {
            // Pack 3 inputs into an integer
            int value = ((input[i] & 0xFF) << 16)
                    | ((input[i + 1] & 0xFF) << 8) | (input[i + 2] & 0xFF);
            output.append(ALPHABET[(value >> 18) & 0x3F]);
            output.append(ALPHABET[(value >> 12) & 0x3F]);
            output.append(ALPHABET[(value >> 6) & 0x3F]);
            output.append(ALPHABET[value & 0x3F]);
            // After every 15 blocks append a space and reset the block count
            if (count++ >= 14) {
                output.append(" ");
                count = 0;
            }
        }

        // With mod 1 the single byte sits in the top 8 bits, so only the first two 6-bit groups
        // carry data and two '=' fill the rest of the quartet.
        if (mod == 1) {
            // There is one last input, pack it to 4 bytes
            int value = ((input[iLen - 1] & 0xFF) << 16);
            output.append(ALPHABET[(value >> 18) & 0x3F]);
            output.append(ALPHABET[(value >> 12) & 0x3F]);
            output.append("==");
        } else if (mod == 2) {
            // There are two more inputs left, pack them to 4 bytes
            int value = ((input[iLen - 2] & 0xFF) << 16)
                    | ((input[iLen - 1] & 0xFF) << 8);
            output.append(ALPHABET[(value >> 18) & 0x3F]);
            output.append(ALPHABET[(value >> 12) & 0x3F]);
            output.append(ALPHABET[(value >> 6) & 0x3F]);
            output.append("=");
        }

        return output.toString();
    }

    private static void decodeTo(String s, OutputStream out) throws IOException {
        int i = 0;
        int len = s.length();

        // Decode
        while (true) {

            // Step 1: skip whitespace
            while (i < len && s.charAt(i) <= ' ')
                i++;

            if (i == len)
                return;

            // Step 2: decode 4 characters into 3 bytes
            int nNext = (decodeChar(s.charAt(i)) << 18)
                    + (decodeChar(s.charAt(i + 1)) << 12)
                    + (decodeChar(s.charAt(i + 2)) << 6)
                    + decodeChar(s.charAt(i + 3));

            // Step 3: output
            out.write((nNext >> 16) & 0xFF);
            // A '=' in the third slot means the quartet held one byte. Returning here also ignores
            // anything after the padding.
            if (s.charAt(i + 2) == '=')
                return; // two padding characters

            out.write((nNext >> 8) & 0xFF);
            if (s.charAt(i + 3) == '=')
                return; // one padding character

            out.write(nNext & 0xFF);

            i += 4;
        }
    }

    /**
     * 将字符串进行BASE64解码
     *
     * @param s 原始的字符串
     * @return 返回解码后的字节数组
     */
    public static byte[] decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            decodeTo(s, out);
        } catch (IOException e) {
            // The IOException is rethrown unchecked, without its cause.
            throw new RuntimeException();
        }
        byte[] decoded = out.toByteArray();

        try {
            out.close();
        } catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }
        return decoded;
    }


}
