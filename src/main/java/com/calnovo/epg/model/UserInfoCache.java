/*
 * Holds login and VIP flags, the non-VIP, VIP and button background strings, and a focus flag. The
 * eight-argument constructor and update assign the same eight fields in the same way. The no-arg
 * constructor leaves both flags false and all strings null.
 */
package com.calnovo.epg.model;

public class UserInfoCache {
    public boolean isLogin;
    public boolean isVip;
    public String nonVipBackgroundNormal;
    public String vipBackgroundNormal;
    public String nonVipBackgroundFocus;
    public String vipBackgroundFocus;
    public String buttonBackgroundNormal;
    public String buttonBackgroundFocus;
    /**
     * Set by neither constructor nor update, so it starts false. Only direct field writes change
     * it, and it survives every update call.
     */
    public boolean hasFocus;
    public UserInfoCache(){}
    public UserInfoCache(boolean isLogin, boolean isVip, String nonVipBackgroundNormal, String vipBackgroundNormal, String nonVipBackgroundFocus, String vipBackgroundFocus, String buttonBackgroundNormal, String buttonBackgroundFocus) {
        this.isLogin = isLogin;
        this.isVip = isVip;
        this.nonVipBackgroundNormal = nonVipBackgroundNormal;
        this.vipBackgroundNormal = vipBackgroundNormal;
        this.nonVipBackgroundFocus = nonVipBackgroundFocus;
        this.vipBackgroundFocus = vipBackgroundFocus;
        this.buttonBackgroundNormal = buttonBackgroundNormal;
        this.buttonBackgroundFocus = buttonBackgroundFocus;
    }
    /**
     * Refreshes this instance in place instead of building a new one. All eight values are
     * overwritten, including with nulls, while hasFocus is left as it was.
     */
    public void update(boolean isLogin, boolean isVip, String nonVipBackgroundNormal, String vipBackgroundNormal, String nonVipBackgroundFocus, String vipBackgroundFocus, String buttonBackgroundNormal, String buttonBackgroundFocus) {
        this.isLogin = isLogin;
        this.isVip = isVip;
        this.nonVipBackgroundNormal = nonVipBackgroundNormal;
        this.vipBackgroundNormal = vipBackgroundNormal;
        this.nonVipBackgroundFocus = nonVipBackgroundFocus;
        this.vipBackgroundFocus = vipBackgroundFocus;
        this.buttonBackgroundNormal = buttonBackgroundNormal;
        this.buttonBackgroundFocus = buttonBackgroundFocus;
    }
}
