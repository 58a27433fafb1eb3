/*
 * Reads and writes values in the private "config_encrypt" preferences file. Strings are encrypted
 * with CryptoUtil under the key from CalnovoEncrypt.getSharedKey on write and decrypted the same
 * way on read. Writes use commit, so the caller learns whether the save succeeded.
 */
package com.calnovo.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnovo.ndk.CalnovoEncrypt;

/**
 * SharedPreferences 存储工具
 */
@Deprecated
public class SpUtils {

	/**
	 * 获取加密配置信息
	 * @param ctx
	 * @param key
	 * @param defValue
	 */
	public static long getLong2(Context ctx, String key, long defValue) {
		if (ctx == null) {
			// With no Context the result is 0, not defValue; getString and getBoolean likewise
			// return "" and false.
			return 0;
		}

		SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences("config_encrypt", Context.MODE_PRIVATE);
		long v = sp.getLong(key, defValue);

		return v;
	}

	public static String getString(Context ctx, String key, String defValue) {
		if (ctx == null) {
			return "";
		}

		SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences("config_encrypt", Context.MODE_PRIVATE);
		String v = sp.getString(key, defValue);

		// 如果保存的不为defValue的时候才解密
		if (v != null && !v.equals(defValue)) {
			// Decrypts only what was really stored. A missing key returns defValue unchanged, and
			// a null result from a null defValue is returned as null without decrypting.
			String sk = CalnovoEncrypt.getSharedKey();
            v = CryptoUtil.decrypt(v, sk);
		}

		return v;
	}

	public static boolean getBoolean(Context ctx, String key, boolean defValue) {
		if (ctx == null) {
			return false;
		}

		SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences("config_encrypt", Context.MODE_PRIVATE);
		boolean v = sp.getBoolean(key, defValue);

		return v;
	}


	/**
	 * 保存加密配置
	 * @param key
	 * @param value
	 */
	public static boolean putString(Context ctx, String key, Object value) {
		if (ctx == null) {
			return false;
		}

		SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences("config_encrypt", Context.MODE_PRIVATE);
		SharedPreferences.Editor spEdit = sp.edit();


		// Strings are encrypted before saving, and other supported types are stored raw. Any other
		// type, or null, returns false without writing.
		if (value instanceof String) {
            String v = (String) value;
            String lk = CalnovoEncrypt.getSharedKey();
            v = CryptoUtil.encrypt(v, lk);
			// commit writes synchronously and returns whether the save succeeded, and this method
			// passes that result on.
			return spEdit.putString(key, v).commit();
		} else if (value instanceof Boolean) {
			return spEdit.putBoolean(key, (Boolean)value).commit();
		} else if (value instanceof Float) {
			return spEdit.putFloat(key, (Float)value).commit();
		} else if (value instanceof Integer) {
			return spEdit.putInt(key, (Integer)value).commit();
		} else if (value instanceof Long) {
			return spEdit.putLong(key, (Long)value).commit();
		}

		return false;
	}

}
