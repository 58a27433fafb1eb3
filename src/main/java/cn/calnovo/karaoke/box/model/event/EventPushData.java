/*
 * Carries a pushed string payload together with an int telling where it came from.
 */
package cn.calnovo.karaoke.box.model.event;

public class EventPushData {
    public String data;
    public int from;

    public EventPushData(String data, int from) {
        this.data = data;
        this.from = from;
    }
}
