/*
 * Singleton key check built on DefaultChecker: interceptKey runs check with the key code and a
 * null third argument, and true means the key is blocked.
 */
package cn.calnovo.karaoke.box.gate;

import android.content.Context;

import cn.calnovo.karaoke.box.gate.check.DefaultChecker;

/**
 * 推送过来的遥控按键，发送前先经过此处检查，返回 true 表示按键被拦截
 */
public class KeyGate extends DefaultChecker {
    private static KeyGate sInstance;

    public static KeyGate getInstance() {
        if (sInstance == null) {
            synchronized (KeyGate.class) {
                if (sInstance == null) {
                    sInstance = new KeyGate();
                }
            }
        }
        return sInstance;
    }

    public boolean interceptKey(Context context, int keyCode) {
        return check(context, keyCode, null);
    }
}
