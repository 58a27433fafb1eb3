/*
 * Carries the account and device state of a logged-in user as public fields with no getters or
 * checks, filled directly by whoever builds it. It can point to another UserBean through
 * latestUser, holds a list of linked WeChat account records in wechatUses, and holds a
 * number-limit object of type ConfigBean.NumberLimit.
 */
package cn.calnovo.karaoke.box.model.net;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户登录相关的诶
 */
public class UserBean {
    /**
     * 是否新设备 (全局的)
     */
    public int isReDevice;
    /***
     * 会员到期的时间
     */
    public long expireTime;
    /***
     * 免费开通
     */
    public int isFreeActivation;
    /***
     * 注册时间
     */
    public long registerTime;
    /**
     * 是否是转让设备
     */
    public boolean isTransferable;
    /**
     * 是否是微信用户 ,钢厂
     */
    public boolean isWxUserFactory;
    /**
     * Has the same type as the enclosing class, so one bean can link to another; toString leaves
     * this field out, so printing a bean does not descend into the linked one.
     */
    public UserBean latestUser;
    /**
     * Vip 的状态 (Vip,非Vip)
     */
    public int vipStatus;
    /**
     * 是否提醒继续,不可用
     */
    public int isRemind;
    /**
     * 用户id
     */
    public int userId;
    /**
     * 距离失效时间的毫秒数
     */
    public long time;
    /**
     * 昵称
     */
    public String nickName;
    /**
     * 用户uuid
     */
    public String uuid = "";
    /**
     * 设备号
     */
    public String deviceId;
    /**
     * mac 地址
     */
    public String mac;
    /**
     * 用户头像
     */
    public String headerImg;//用户头像
    /**
     * toString prints this through the list's own toString, and WechatUsesBean defines no
     * toString, so each element appears as its class name and hash code.
     */
    public List<WechatUsesBean> wechatUses;
    /**
     * 会员剩余天数
     */
    public int daysOfVipExpired;
    /**
     * 这个产品的名称
     */
    public String productName;

    /**
     * 滚动公告
     */
    public ArrayList<String> scrollText;

    /**
     * 次数限制
     */
    public ConfigBean.NumberLimit number_limit;


    @Override
    public String toString() {
        // Prints only some fields: isFreeActivation, isTransferable, isRemind, latestUser,
        // daysOfVipExpired, productName, scrollText and number_limit are not included.
        return "UserBean{" +
                "isReDevice=" + isReDevice +
                ", expireTime=" + expireTime +
                ", registerTime=" + registerTime +
                ", nickName='" + nickName + '\'' +
                ", vipStatus=" + vipStatus +
                ", uuid='" + uuid + '\'' +
                ", userId=" + userId +
                ", deviceId='" + deviceId + '\'' +
                ", mac='" + mac + '\'' +
                ", headerImg='" + headerImg + '\'' +
                ", isWxUserFactory='" + isWxUserFactory + '\'' +
                ", time=" + time +
                ", wechatUses=" + wechatUses +
                '}';
    }

    /**
     * Holds one linked WeChat account; its userId, nickName and headerImg are separate from the
     * outer bean's fields of the same names.
     */
    public static class WechatUsesBean {
        /**
         * 创建时间
         */
        public long createTime;
        /**
         * openid
         */
        public String openid;
        /**
         * unionid
         */
        public String unionid;
        /**
         * 用户id
         */
        public int userId;//用户id
        /**
         * 微信昵称
         */
        public String nickName;
        /**
         * 微信头像
         */
        public String headerImg;//用户头像
    }
}
