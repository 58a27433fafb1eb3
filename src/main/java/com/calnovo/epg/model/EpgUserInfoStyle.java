/*
 * Public string fields for the VIP and non-VIP looks, the not-logged-in button and text colours.
 * None has a default, so each is null until set.
 */
package com.calnovo.epg.model;

public class EpgUserInfoStyle {
    //登录了非VIP样式的头像背景图片
    public String nonVipHeadBackground;
    //登录了的VIP样式的头像背景图片
    public String vipHeadBackground;
    public String nonVipIcon;
    public String vipIcon;
    //用户昵称颜色
    public String nikeNameTextColor;
    //文案
    public String campaignText;
    //文案颜色
    public String campaignTextColor;
    //未登录按钮颜色
    public String buttonTextColor;
    //未登录按钮背景图片非焦点
    public String buttonBackgroundNormal;
    //未登录按钮背景图片焦点
    public String buttonBackgroundFocus;
    //非vip样式焦点卡片背景
    public String nonVipBackgroundFocus;
    //非vip样式非焦点卡片背景
    public String nonVipBackgroundNormal;
    //vip样式焦点卡片背景
    public String vipBackgroundFocus;
    //vip样式非焦点卡片背景
    public String vipBackgroundNormal;
    //tips提示颜色
    public String tipsTextColor;
}
