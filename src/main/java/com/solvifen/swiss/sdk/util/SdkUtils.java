/*
 * Assorted SDK helpers: packing protocol fields into one byte, reading the SDK key from an Intent,
 * broadcasting a connect notice with the app key, and prefix matching.
 */
package com.solvifen.swiss.sdk.util;

import android.content.Intent;

import com.solvifen.swiss.sdk.SDKHelper;
import com.solvifen.swiss.sdk.core.type.ProtocolField;

/**
 * <P>
 * SDK 工具
 */
public class SdkUtils {
    public static int packTwo(ProtocolField p1, ProtocolField p2) {
        int result;
        result = (0xff & p2.getValue());
        result |= (0xff & p1.getValue());
        return result;
    }

    public static int packFour(ProtocolField p1, ProtocolField p2, ProtocolField p3, ProtocolField p4) {
        int result;
        // Each field is shifted into a two-bit slot, with p4 highest, so values 1, 1, 1, 1 give
        // 0x40, 0x10, 0x04 and 0x01, combined as 0x55. Only each shifted value is cut to 8 bits,
        // so a field above 3 also sets bits of the slot above it.
        result = (0xff & (p4.getValue() << Byte.SIZE - 2));
        result |= (0xff & (p3.getValue() << Byte.SIZE - 4));
        result |= (0xff & (p2.getValue() << Byte.SIZE - 6));
        result |= (0xff & (p1.getValue()));
        return result;
    }

    /**
     * 读取意图中的 SDK 键值
     *
     * @param intent 意图
     * @return 键值，意图为空时返回空字符串
     */
    public static String getIntentKey(Intent intent) {
        String key = "";
        if (null == intent) {
            return key;
        }
        // getStringExtra returns null when the extra is absent, so the empty string is returned
        // only for a null intent.
        key = intent.getStringExtra("swiss_intent_key");
        return key;
    }

    /**
     * 广播通知其他应用连接
     */
    public static void broadcastConnect() {
        //广播通知连接
        Intent intent = new Intent("action_swiss_other_app_connect");
        // Other apps receive the key under the same extra name that getIntentKey reads.
        intent.putExtra("swiss_intent_key", SDKHelper.getAppKey());
        SDKHelper.getContext().sendBroadcast(intent);
    }

    /**
     * 判断字符串是否以数组中任一前缀开始
     *
     * @param filePath 待检查的字符串
     * @param patterns 前缀数组
     * @return 是否匹配
     */
    public static boolean startsWithAny(String filePath, String[] patterns) {
        // 若数组为空，直接返回false
        if (patterns == null || patterns.length == 0) {
            return false;
        }
        // 遍历数组，检查是否有元素匹配
        for (int i = 0; i < patterns.length; i++) {
            if (filePath.startsWith(patterns[i])) {
                return true;
            }
        }
        return false;
    }
}
