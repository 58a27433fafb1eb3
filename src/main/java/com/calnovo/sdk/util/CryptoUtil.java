/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, using the 16-byte MD5 of
 * the key's UTF-8 bytes as an AES-128 key. Ciphertext travels as single-line Base64. Null input
 * gives null, and any failure prints its stack trace and gives null.
 */
package com.calnovo.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密，密钥为 key 的 MD5，密文为 Base64 字符串
 */
public class CryptoUtil {

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"));
        return cipher;
    }

    public static String encrypt(String content, String key) {
        if (content == null || key == null) return null;
        try {
            // PKCS5 pads to whole 16-byte blocks, so 5 bytes of text become 16 bytes, or 24 Base64
            // characters.
            byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String content, String key) {
        if (content == null || key == null) return null;
        try {
            // Surrounding whitespace is trimmed before Base64 decoding.
            byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content.trim(), Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
