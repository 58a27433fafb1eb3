/*
 * Keeps one process-wide push agent, created lazily with double-checked locking. init stores the
 * app key, device and user, and startPush marks pushing as started just once and logs the user.
 */
package com.calnovo.sdk.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.net.Proxy;

/**
 * 推送入口：init 设置推送账号，startPush 开始接收推送。
 * MPush 客户端在这里是一个不建立连接的替身(stubs/com/mpush)，因此 startPush 只记录状态；标签、MAC 与代理不用。
 */
public class MPushAgent {

    /**
     * Volatile, so a thread that sees the instance also sees it fully constructed.
     */
    private static volatile MPushAgent instance;

    private String appKey;
    private String deviceId;
    private String userId;
    private boolean started = false;

    private MPushAgent(Context context) {
    }

    public static MPushAgent getInstance(Context context) {
        if (instance == null) {
            synchronized (MPushAgent.class) {
                if (instance == null) {
                    instance = new MPushAgent(context);
                }
            }
        }
        return instance;
    }

    public void init(String appKey, String deviceId, String userId, String tags, String mac, Proxy httpProxy, Proxy socketProxy) {
        this.appKey = appKey;
        this.deviceId = deviceId;
        this.userId = userId;
    }

    public void startPush() {
        // Without a non-empty app key and device id, as before init, this does nothing; after one
        // successful start, later calls do nothing either.
        if (started || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(deviceId)) {
            return;
        }
        started = true;
        Log.d("MPushAgent", "push started for " + userId);
    }
}
