/*
 * Holds SDK-wide settings in static fields: the Context, session id, app credentials, debug flag
 * and authorization flag. Values are written through the setters and read from anywhere, with no
 * synchronization or validation. context, appId and appSecret read as null until their setters
 * run.
 */
package com.solvifen.swiss.sdk;

import android.content.Context;

/**
 * <P>
 * SDK 全局状态：上下文、会话、应用鉴权信息与日志开关
 */
public class SDKHelper {
    private static final String VERSION = "1.0";
    private static Context context;
    private static String sessionId = "";
    private static String appId;
    private static String appSecret;
    private static boolean debug = false;
    private static boolean authorized = false;

    public interface RequestCallback {
        void onSuccess(String code, String result);

        void onFailure(String code, String result);
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void setSessionId(String id) {
        sessionId = id;
    }

    /** 本应用本次启动的标识，随连接广播发出，收到自己的广播时据此忽略 */
    public static String getAppKey() {
        return sessionId;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppSecret(String secret) {
        appSecret = secret;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    /** 应用鉴权：由授权服务器确认 appId/appSecret，确认之前未授权 */
    public static boolean isAuthorized() {
        // Each call made while not authorized starts an authentication with the current appId and
        // appSecret. The callback stores its success flag, and the method returns whatever the
        // flag holds when it returns. Once the flag is true, no further request is made.
        if (!authorized) {
            Authenticator.authenticate(appId, appSecret,
                    (success, msg, code) -> authorized = success);
        }
        return authorized;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /** 日志开关 */
    public static boolean c() {
        return debug;
    }

    public static String getVersion() {
        return VERSION;
    }
}
