/*
 * Encrypts bytes with an RSA public key, given as a string that Base64Utils decodes into X.509 key
 * bytes. encryptString wraps this for text and returns the ciphertext encoded by
 * Base64Utils.encode.
 */
package com.calnovo.sdk.util;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

	/**
	 * RSA加密算法
	 * @param content
     */
	public static byte[] encrypt(byte[] content, String key) throws Exception {

		byte[] keyByte = Base64Utils.decode(key);

		X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyByte);
		// RSA 对象
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);

		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// The input is cut into blocks of at most 117 bytes, and each block is encrypted by its
		// own doFinal call. For example, 300 bytes give blocks of 117, 117 and 66, and the output
		// is their ciphertexts joined in that order.
		int segmentSize = 117;
		int inputLength = content.length;
		int offSet = 0;
		int i = 0;
		// 对数据分段加密
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] cache = null;

		while (inputLength - offSet > 0) {
			if (inputLength - offSet > segmentSize) {
				cache = cipher.doFinal(content, offSet, segmentSize);
			} else {
				cache = cipher.doFinal(content, offSet, inputLength - offSet);
			}
			out.write(cache, 0, cache.length);
			i++;
			// The offset comes from the block count, not from adding to it. An empty input skips
			// the loop and returns an empty array.
			offSet = i * segmentSize;
		}

		byte[] bytes = out.toByteArray();
		out.close();

		return bytes;
	}

	public static String encryptString(String src,String key){
		try {
			byte[] bytes = encrypt(src.getBytes(), key);
			return new String(Base64Utils.encode(bytes));
		}catch (Exception e){
			// Any failure, such as a malformed key, is printed and becomes an empty string.
			e.printStackTrace();
		}
		return "";
	}

}
