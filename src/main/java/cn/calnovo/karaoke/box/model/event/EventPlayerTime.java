/*
 * Pairs the current playback position with the duration, both ints set in the constructor.
 */
package cn.calnovo.karaoke.box.model.event;

public class EventPlayerTime {
    public int current;
    public int duration;

    public EventPlayerTime(int current, int duration) {
        this.current = current;
        this.duration = duration;
    }
}
