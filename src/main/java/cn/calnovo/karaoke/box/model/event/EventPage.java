/*
 * Asks to switch pages, by page code or by class. The code constructors can add a Bundle or an
 * extra string, and any field left unset stays null.
 */
package cn.calnovo.karaoke.box.model.event;

import android.os.Bundle;

/**
 * 跳转界面EVENT
 */

public class EventPage {

    public String pageCode;

    public Bundle data;

    public String extra;

    /**
     * Raw Class, set only by the last constructor; pageCode is null in that case.
     */
    public Class clazz;

    public EventPage(String pageCode) {
        this.pageCode = pageCode;
    }

    public EventPage(String pageCode, Bundle data) {
        this.pageCode = pageCode;
        this.data = data;
    }

    public EventPage(String pageCode, String extra) {
        this.pageCode = pageCode;
        this.extra = extra;
    }

    public EventPage(Class clazz) {
        this.clazz = clazz;
    }
}
