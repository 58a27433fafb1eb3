/*
 * Computes MD5 digests as lowercase hex: of strings through their UTF-8 bytes, of byte arrays with
 * an optional short form, and of files read from disk. Failures are swallowed and come back as ""
 * from md5 and as null from md5Hex and fileMd5.
 */
package com.calnovo.sdk.util;

import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public class HashUtils {

    /**
     * 登录密码上传前的摘要（MD5）
     */
    public static String encrypt(String password) {
        return md5(password);
    }

    public static String md5(String b) {
        try {
            // A null input throws inside the try and so yields "".
            return md5Hex(b.getBytes("UTF-8"), true);
        } catch (Exception e) {
            return "";
        }
    }

    public static String md5Hex(byte[] data, boolean full) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(data);
            byte[] hash = digest.digest();
            StringBuffer buffer = new StringBuffer("");

            for (int i = 0; i < hash.length; ++i) {
                int value = hash[i];
                // Java bytes are signed, so adding 256 maps -1 to 255, which prints as "ff". The
                // leading zero keeps every byte at two characters, e.g. 5 becomes "05".
                if (value < 0) {
                    value += 256;
                }

                if (value < 16) {
                    buffer.append("0");
                }

                buffer.append(Integer.toHexString(value));
            }

            // The short form keeps hex characters 8 to 23 of the 32, which are the middle 8 digest
            // bytes.
            return full ? buffer.toString() : buffer.toString().substring(8, 24);
        } catch (Exception e) {
            return null;
        }
    }

    public static String fileMd5(String path) {
        MessageDigest digest = null;
        FileInputStream in = null;
        DigestInputStream dis = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            dis = new DigestInputStream(in, digest);
            //read file content
            byte[] bufferArray = new byte[1024 * 256];
            // DigestInputStream feeds every byte it reads into the digest, so this loop only
            // drains the file and throws the buffer away.
            while (dis.read(bufferArray) > 0){}

            digest = dis.getMessageDigest();

            //get digest content
            byte[] array = digest.digest();

            String result = HexUtils.toHex(array);

            return result;
        } catch (Exception e) {

        } finally {
            // Each close has its own try, so a failure on one, including a stream that was never
            // opened, does not skip the other.
            try {
                dis.close();
            } catch (Exception e) {
            }
            try {
                in.close();
            } catch (Exception e) {
            }
        }

        return null;
    }
}
