/*
 * Public-field holder that pairs a name and item id with an EpgUserInfoStyle.
 */
package com.calnovo.epg.model;

public class EpgUserInfo {
    public String name;
    public String itemId;
    public EpgUserInfoStyle userInfoStyle;
}
