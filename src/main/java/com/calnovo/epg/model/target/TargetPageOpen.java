/*
 * Holds the code of a page to open, as a plain string.
 */
package com.calnovo.epg.model.target;

/**
 * 打开页面：pageCode 为 ConstPage 的页面编码
 */
public class TargetPageOpen {
    private String pageCode;

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }
}
