/*
 * Carries one int payment status.
 */
package cn.calnovo.karaoke.box.model.event;

public class EventPayStatus {
    public int payStatus;

    public EventPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
