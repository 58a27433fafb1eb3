/*
 * Pairs a package name with an integer view id; both are fixed by the constructor because there
 * are no setters, and toString prints both values.
 */
package com.calnovo.epg.model;

public class AppInfoWrapper {

    private String packageName;
    private int ViewId;

    public AppInfoWrapper(String packageName, int viewId) {
        this.packageName = packageName;
        ViewId = viewId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getViewId() {
        return ViewId;
    }

    @Override
    public String toString() {
        return "AppInfoWrapper{" +
                "packageName='" + packageName + '\'' +
                ", ViewId=" + ViewId +
                '}';
    }
}
