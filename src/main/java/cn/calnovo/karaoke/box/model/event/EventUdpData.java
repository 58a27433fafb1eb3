/*
 * Wraps a single string payload in its own event type.
 */
package cn.calnovo.karaoke.box.model.event;

public class EventUdpData {
    public String data;

    public EventUdpData(String data) {
        this.data = data;
    }
}
