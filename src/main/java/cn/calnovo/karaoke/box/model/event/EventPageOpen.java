/*
 * Asks to open a page by code and name. The data Bundle is null unless the three-argument
 * constructor supplies it.
 */
package cn.calnovo.karaoke.box.model.event;

import android.os.Bundle;

/**
 * 跳转界面EVENT
 */

public class EventPageOpen {

    public String pageCode;
    public String pageName;
    public Bundle data;

    public EventPageOpen(String pageCode, String pageName) {
        this.pageCode = pageCode;
        this.pageName = pageName;
    }

    public EventPageOpen(String pageCode, String pageName, Bundle data) {
        this.pageCode = pageCode;
        this.pageName = pageName;
        this.data = data;
    }
}
