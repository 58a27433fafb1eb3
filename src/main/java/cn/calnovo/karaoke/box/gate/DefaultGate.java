/*
 * Gives a single lazily created gate that checks a push message before it is handled, through the
 * check method inherited from DefaultChecker.
 */
package cn.calnovo.karaoke.box.gate;

import android.content.Context;

import cn.calnovo.karaoke.box.gate.check.DefaultChecker;

public class DefaultGate extends DefaultChecker {
    private static DefaultGate sInstance;

    /**
     * The first caller creates the instance under the class lock; later callers get the same
     * instance.
     */
    public static DefaultGate instance() {
        if (sInstance == null) {
            synchronized (DefaultGate.class) {
                if (sInstance == null) {
                    sInstance = new DefaultGate();
                }
            }
        }
        return sInstance;
    }

    /**
     * 推送消息处理前的检查，返回 true 表示该消息被拦截
     */
    public boolean interceptPush(Context context, int function, String pushData) {
        // The inherited check from PermissionChecker2 returns false, so a push is not intercepted.
        return check(context, function, pushData);
    }
}
