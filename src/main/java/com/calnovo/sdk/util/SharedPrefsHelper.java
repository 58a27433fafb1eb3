/*
 * Holds one lazily created shared instance that writes a single value into a named private
 * SharedPreferences file. Strings are encrypted with CryptoUtil under the key from
 * CalnovoEncrypt.getSharedKey before they are stored.
 */
package com.calnovo.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnovo.ndk.CalnovoEncrypt;

public class SharedPrefsHelper {

    private static SharedPrefsHelper instance;

    public static SharedPrefsHelper getInstance() {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (SharedPrefsHelper.class) {
                if (instance == null) {
                    instance = new SharedPrefsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 保存加密配置
     *
     * @param key
     * @param value
     */
    public void putValue(Context ctx, String shareName, String key, Object value) {
        if (ctx == null) {
            return;
        }

        SharedPreferences.Editor spEdit = ctx.getApplicationContext().getSharedPreferences(shareName, Context.MODE_PRIVATE)
                .edit();


        // Only strings are encrypted; other supported types are stored as they are. Any other
        // type, including null, writes nothing. apply saves in the background and reports no
        // result.
        if (value instanceof String) {
            String v = (String) value;
            String sk = CalnovoEncrypt.getSharedKey();
            String encryStr = CryptoUtil.encrypt(v, sk);
            spEdit.putString(key, encryStr).apply();
        } else if (value instanceof Boolean) {
            spEdit.putBoolean(key, (Boolean) value).apply();
        } else if (value instanceof Float) {
            spEdit.putFloat(key, (Float) value).apply();
        } else if (value instanceof Integer) {
            spEdit.putInt(key, (Integer) value).apply();
        } else if (value instanceof Long) {
            spEdit.putLong(key, (Long) value).apply();
        }

    }
}
