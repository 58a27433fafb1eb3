/*
 * Describes how to open an app target. It holds the open type, the app's package, name, icon,
 * version code and version name, a force-update value and a channel code. It also holds the class
 * name or URI path to open and a list of intent extras. These are private fields reached through
 * getters and setters. Download state and progress are public fields that are written directly,
 * and toString prints most of the values for logging.
 */
package com.calnovo.epg.model.target;

import java.util.List;

public class TargetApkOpen {

    /**
     * These are the possible values for openType. Nothing in this class checks openType against
     * them, so setOpenType accepts any string.
     */
    public static final String OPEN_TYPE_APPLICATION = "openAPP";
    public static final String OPEN_TYPE_URI = "openUri";
    public static final String OPEN_TYPE_ACTIVTY = "openActivity";
    public static final String OPEN_TYPE_SERVICE = "openService";

    private String openType;
    private String url;
    private String appName;
    private String appIcon;
    private String packageName;
    private String versionCode;
    private String versionName;
    /**
     * This is an int, so it is 0 until setForceUpdate is called.
     */
    private int forceUpdate;
    private String channelCode;

    private String className;
    private String uriPath;
    /**
     * The getter returns this stored list itself, so changes a caller makes to the list show
     * through here.
     */
    private List<IntentParamsBean> intentParams;

    /**
     * These two fields have no accessors and are read and written directly, unlike the fields
     * above.
     */
    public String downloadState;
    /**
     * It starts at -1 rather than 0, so a fresh object differs from one whose progress was set to
     * 0.
     */
    public int downloadProgress = -1;

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getClassName() {
        return className;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public List<IntentParamsBean> getIntentParams() {
        return intentParams;
    }

    public String getOpenType() {
        return openType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUriPath() {
        return uriPath;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setIntentParams(List<IntentParamsBean> intentParams) {
        this.intentParams = intentParams;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUriPath(String uriPath) {
        this.uriPath = uriPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * The channelCode, className and uriPath fields are left out of this output.
     */
    @Override
    public String toString() {
        return "TargetApkOpen{" +
                "downloadState='" + downloadState + '\'' +
                ", downloadProgress=" + downloadProgress +
                ", appName='" + appName + '\'' +
                ", appIcon='" + appIcon + '\'' +
                ", packageName='" + packageName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", forceUpdate=" + forceUpdate +
                ", openType='" + openType + '\'' +
                ", url='" + url + '\'' +
                ", intentParams=" + intentParams +
                '}';
    }

    /**
     * Holds one intent extra as a key, a value and an int type. Its toString prints the key and
     * value but not the type.
     */
    public static class IntentParamsBean {

        private int type;
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "IntentParamsBean{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }
}
