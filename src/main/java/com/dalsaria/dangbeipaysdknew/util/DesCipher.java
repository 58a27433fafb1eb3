/*
 * Wraps DES in CBC mode with PKCS5 padding, turning bytes into Base64 text and back. encrypt takes
 * the string's bytes in the platform default charset and passes them to encryptBytes, which
 * ciphers them and Base64-encodes the result. decrypt Base64-decodes its argument and hands the
 * bytes to decryptBytes. No method throws to its caller: the string-returning methods give an
 * empty string on failure and decryptBytes gives null.
 */
package com.dalsaria.dangbeipaysdknew.util;

import com.dalsaria.dangbeipaysdknew.common.PayLog;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * @ClassName: DesCipher
 * @Description: des加密解密
 */
public class DesCipher {

    public static String encrypt(String plainText) {
        return encryptBytes("", plainText.getBytes());
    }

    public static String encryptBytes(String key, byte[] plainBytes) {
        String encryptedPwd = "";
        try {
            // Key and IV are built the same way as in decryptBytes. Output from here can only be
            // read back there when the same key string is given.
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);

            byte[] encryptedBytes = cipher.doFinal(plainBytes);

            encryptedPwd = Base64.encode(encryptedBytes);
        } catch (Exception e) {
            e.printStackTrace();
            PayLog.debug("encode Exception : " + e.toString());
        }
        return encryptedPwd;
    }

    public static String decrypt(String plain) {
        String clearPwd = "";
        try {
            byte[] clearBytes = null;
            // 使用解密方法
            if (System.getProperty("os.name") != null
                    && (System.getProperty("os.name").equalsIgnoreCase(
                    "sunos") || System.getProperty("os.name")
                    .equalsIgnoreCase("linux"))) {

                clearBytes = decryptBytes("", Base64.decode(plain));
            } else {
                clearBytes = decryptBytes("", Base64.decode(plain));
            }
            // If decryptBytes returned null, new String throws, and the empty catch leaves
            // clearPwd as the empty string. The same happens when Base64.decode rejects the input.
            clearPwd = new String(clearBytes);
        } catch (Exception e) {
        }
        return clearPwd;
    }

    public static byte[] decryptBytes(String key, byte[] encryptedBytes) {
        byte[] plainBytes = null;
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("".getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            // Decryption errors such as a wrong key or corrupted input are caught below, so the
            // caller receives null instead of an exception.
            plainBytes = cipher.doFinal(encryptedBytes);
        } catch (Exception e) {
            e.printStackTrace();
            PayLog.debug("decode Exception : " + e.toString());
        }
        return plainBytes;
    }
}
