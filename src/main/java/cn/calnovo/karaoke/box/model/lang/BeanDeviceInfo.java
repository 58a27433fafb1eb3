/*
 * Holds device and app identity strings with preset defaults, so unset fields read as empty
 * strings or fixed version text rather than null.
 */
package cn.calnovo.karaoke.box.model.lang;

public class BeanDeviceInfo {
    public String deviceId = "";
    public String mac = "";
    public String appVersion = "1.0";
    public String appVersionCode = "1";
    public String romVersion = "1.0.0";
    public String version = "v1.0";
    public String channel = "";
    public String sn = "";
    public String tid = "";
    public String wifimac = "";
    public String random = "";
    /**
     * Defaults to "CN", the same code that LocalePref.ZH_CN carries in keyValue.
     */
    public String language = "CN";
    public String deviceModel = "";

    @Override
    public String toString() {
        return "BeanDeviceInfo{" +
                ", deviceId=" + deviceId +
                ", mac=" + mac +
                ", appVersion=" + appVersion +
                ", version=" + version +
                ", romVersion=" + romVersion +
                ", channel=" + channel +
                ", sn=" + sn +
                ", tid=" + tid +
                ", wifimac=" + wifimac +
                ", random=" + random +
                ", language=" + language +
                '}';
    }
}
