/*
 * Lists locales, each with a short code in keyValue, such as "CN" for ZH_CN.
 */
package cn.calnovo.karaoke.box.model.lang;

public enum LocalePref {
    ZH_CN("CN"),
    ZH_TW("TW"),
    ZH_HK("HK"),
    EN("EN"),
    ES("ES"),
    VI("VI");

    public String keyValue;

    LocalePref(String keyValue) {
        this.keyValue = keyValue;
    }
}
