/*
 * Read-only record of a local app shown in an EPG slot: ID, display name and package name.
 */
package com.calnovo.epg.model;

/**
 * EPG 位置上显示的本机应用
 */
public class EpgSelfApp {
    private String appID;
    private String appName;
    private String packageName;

    public String getAppID() {
        return appID;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }
}
