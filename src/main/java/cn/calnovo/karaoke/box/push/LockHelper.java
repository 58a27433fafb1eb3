/*
 * A volatile process-wide flag; lock sets it, and no method here resets it.
 */
package cn.calnovo.karaoke.box.push;

/**
 * 注册返回需要腾讯推送时锁定推送通道：锁定后设备只走该通道。
 */
public class LockHelper {
    private static volatile boolean locked = false;

    public static void lock() {
        locked = true;
    }
}
