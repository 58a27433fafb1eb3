/*
 * Stores the application context, a session id and app credentials in SDKHelper, and reports
 * readiness by checking all of them plus SDKHelper's authorization flag.
 */
package com.solvifen.swiss.provide;

import android.content.Context;
import android.text.TextUtils;

import com.solvifen.swiss.provide.exception.SWException;
import com.solvifen.swiss.sdk.SDKHelper;

public class SWSDKManager {

    public static void init(Context context) {
        // Empty strings pass the null check in the three-argument init, but initialized() treats
        // them as missing, so after this call it returns false.
        init(context, "", "");
    }

    @Deprecated
    public static void init(Context context, String appId, String appSecret) {
        // Context and session id are set before the credential check, so they stay set even when
        // the exception is thrown; package "com.demo" at 1234 ms gives session id "com.demo_1234".
        SDKHelper.setContext(context.getApplicationContext());
        SDKHelper.setSessionId(context.getPackageName() + "_" + System.currentTimeMillis());
        // Only null credentials are rejected here; empty strings are stored.
        if (null == appId || null == appSecret) {
            int code = 10001;
            String msg = "error code =10001 case: no authenticate paramter at SWSDKManager.init()";
            throw new SWException(code, msg);
        }
        SDKHelper.setAppId(appId);
        SDKHelper.setAppSecret(appSecret);
    }

    /**
     * check if does sdk has vaild context and sign-in info
     */
    public static boolean initialized() {
        if (null == SDKHelper.getContext()) {
            return false;
        }
        if (TextUtils.isEmpty(SDKHelper.getAppId())) {
            return false;
        }
        if (TextUtils.isEmpty(SDKHelper.getAppSecret())) {
            return false;
        }
        if (!SDKHelper.isAuthorized()) {
            return false;
        }
        return true;
    }

    /**
     * 日志开关，开发阶段设置为true，正式上线时，设置为false
     */
    public static void setDeBug(boolean DEBUG) {
        SDKHelper.setDebug(DEBUG);
    }

    /**
     * 获取SDK版本号
     */
    public static String getVersion() {
        return SDKHelper.getVersion();
    }
}
