/*
 * Carries one int payment status.
 */
package cn.calnovo.karaoke.box.model.event;

public class EventPayment {
    public int payStatus;

    public EventPayment(int payStatus) {
        this.payStatus = payStatus;
    }
}
