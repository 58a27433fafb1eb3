/*
 * Plain holder of app and device identity strings; every field starts as an empty string, never
 * null.
 */
package cn.calnovo.karaoke.box.model;

public class CalnovoLauncherDeviceInfo {

    public String appVersion = "";
    public String appVersionCode = "";
    public String channel = "";
    public String deviceId = "";
    public String mac = "";
    public String romVersion = "";
    public String sn = "";
    public String wifimac = "";

}
