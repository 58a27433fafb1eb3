/*
 * Describes a toast as a string, a message resource id, or both, plus a Gravity placement that
 * defaults to bottom.
 */
package cn.calnovo.karaoke.box.model.event;

import android.view.Gravity;

public class EventToast {
    private String msg;
    /**
     * Left at -1 by the constructors that take only a string; msg likewise stays null in those
     * that take only an id.
     */
    private int msgId = -1;
    private int gravity = Gravity.BOTTOM;

    public EventToast(int msgId) {
        this.msgId = msgId;
    }

    public EventToast(String msg) {
        this.msg = msg;
    }

    public EventToast(int msgId, int gravity) {
        this.msgId = msgId;
        this.gravity = gravity;
    }

    public EventToast(String msg, int gravity){
        this.msg = msg;
        this.gravity = gravity;
    }

    public EventToast(int msgId, String msg) {
        this.msg = msg;
        this.msgId = msgId;
    }

    public EventToast(int msgId, String msg, int gravity) {
        this.msg = msg;
        this.msgId = msgId;
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    public String getMsg() {
        return msg;
    }

    public int getMsgId() {
        return msgId;
    }
}
