/*
 * Carries a key function code to receivers, optionally with the raw KeyEvent or a flag to return
 * to the first page.
 */
package cn.calnovo.karaoke.box.model.event;

import android.view.KeyEvent;

/**
 * 通用按键 EVENT
 */
public class EventKeyFunction {

    public int keyFunctionCode;

    /**
     * Stays false unless the boolean constructor is used.
     */
    public boolean back2FirstPage = false;

    /**
     * Stays null unless the KeyEvent constructor is used.
     */
    public KeyEvent event;

    public EventKeyFunction(int keyFunctionCode) {
        this.keyFunctionCode = keyFunctionCode;

    }

    public EventKeyFunction(int keyFunctionCode, KeyEvent event) {
        this.keyFunctionCode = keyFunctionCode;
        this.event = event;
    }

    public EventKeyFunction(int keyFunctionCode, boolean back2FirstPage) {
        this.keyFunctionCode = keyFunctionCode;
        this.back2FirstPage = back2FirstPage;
    }

    /**
     * Leaves back2FirstPage out of the printed text.
     */
    @Override
    public String toString() {
        return "EventKeyFunction{" +
                "keyFunctionCode=" + keyFunctionCode +
                ", event=" + event +
                '}';
    }
}
