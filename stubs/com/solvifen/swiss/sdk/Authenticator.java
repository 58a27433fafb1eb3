/*
 * Stand-in for the Swiss SDK's licence-server check (the vendor's licence server is not to be had):
 * it always refuses, so nothing that waits on a granted licence runs.
 */
package com.solvifen.swiss.sdk;

import com.solvifen.swiss.provide.listeren.OnPermissionCheckListener;

public class Authenticator {

    public static void authenticate(String code, String key, OnPermissionCheckListener listener) {
        if (listener != null) {
            listener.onPermissionCheck(false, "licence refused", null);
        }
    }
}
