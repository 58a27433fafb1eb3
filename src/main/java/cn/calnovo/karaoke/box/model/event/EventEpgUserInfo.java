/*
 * Holds user account display data: login and VIP flags plus text for the VIP time, nickname, tips,
 * action button label and head image. The only constructor sets all of them at once.
 */
package cn.calnovo.karaoke.box.model.event;

public class EventEpgUserInfo {

    public boolean isLogin;
    public boolean isVip;
    public String vipTime;
    public String nickName;
    public String vipTips;
    public String actionButtonText;
    public String headImg;

    public EventEpgUserInfo(boolean isLogin, boolean isVip, String vipTime, String nickName, String vipTips, String actionButtonText, String headImg) {
        this.isLogin = isLogin;
        this.isVip = isVip;
        this.vipTime = vipTime;
        this.nickName = nickName;
        this.vipTips = vipTips;
        this.actionButtonText = actionButtonText;
        this.headImg = headImg;
    }
}
