/*
 * Fields are public and filled once by create(), which reads the device singleton and the current
 * user at call time, so a bean keeps those values even if they later change.
 */
package cn.calnovo.karaoke.box.model.net;

import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.UserManager;

/**
 * 后台识别设备与用户的请求头（接口请求与网页共用）.
 */
public class HeaderBean {
    public String deviceId;
    public String sn;
    public String mac;
    public String model;
    public String channel;
    public String appVersion;
    public String appVersionCode;
    public String romVersion;
    public String language;
    public String platformType;
    public String userUuid;

    /**
     * Builds a new snapshot on each call; call it again after login or logout to pick up a
     * different userUuid.
     */
    public static HeaderBean create() {
        DeviceIdProvider device = DeviceIdProvider.getInstance();
        HeaderBean bean = new HeaderBean();
        bean.deviceId = device.getDeviceId();
        bean.sn = device.getSn();
        bean.mac = device.getMac();
        bean.model = device.getModel();
        bean.channel = device.getChannel();
        bean.appVersion = device.getAppVersion();
        bean.appVersionCode = device.getAppVersionCode();
        bean.romVersion = device.getRomVersion();
        bean.language = device.getLanguage();
        // Converted with String.valueOf, so the header field is text whatever type the provider
        // returns.
        bean.platformType = String.valueOf(device.getPlatformType());
        UserBean user = UserManager.getInstance().getCurrentUser();
        // With no current user, userUuid is left null rather than empty.
        bean.userUuid = user != null ? user.uuid : null;
        return bean;
    }
}
