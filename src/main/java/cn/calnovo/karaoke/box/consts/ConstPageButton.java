/*
 * Builds and splits seven-character page-button codes: four digits of page code followed by three
 * digits of button code, e.g. "0004" plus ADD_SONG gives "0004002".
 */
package cn.calnovo.karaoke.box.consts;

import android.text.TextUtils;

/**
 * 页面按钮编码：4位页面编码+3位按钮编码
 */
public enum ConstPageButton {
    TOP_PLAY("001"),
    ADD_SONG("002"),
    LOCK_SONG("003"),
    PURCHASE_RECORD("004"),
    ;
    private final String code;

    ConstPageButton(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static String getButtonCode(String pageButtonCode) {
        // Any input shorter than seven characters, including a bare page code, yields an empty
        // string; characters past the seventh are ignored.
        return TextUtils.isEmpty(pageButtonCode) || pageButtonCode.length() < 7 ? "" : pageButtonCode.substring(4, 7);
    }

    public static String getPageCode(String pageButtonCode) {
        return TextUtils.isEmpty(pageButtonCode) || pageButtonCode.length() < 7 ? "" : pageButtonCode.substring(0, 4);
    }

    /**
     * Expects the full seven-character code: "0004002" resolves to PlayListFragment, while "0004"
     * alone gives null.
     */
    public static Class pageCode2Class(String pageCode) {
        String pageStr = getPageCode(pageCode);
        if (!TextUtils.isEmpty(pageStr)) {
            ConstPage page = ConstPage.convert(pageStr);
            return page != null ? page.getClazz() : null;
        }
        return null;
    }

    public static String getPageButtonCode(String pageCode, ConstPageButton constPageButton) {
        return pageCode + constPageButton.getCode();
    }

}
