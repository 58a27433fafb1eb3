/*
 * Reports a change in network, VIP or storage state, with an optional validity flag.
 */
package cn.calnovo.karaoke.box.model.event;

public class EventStateChange {
    public enum State {
        NET,
        VIP,
        STORAGE
    }

    /**
     * With this constructor mValid keeps its default of false.
     */
    public EventStateChange(State state) {
        mState = state;
    }

    public EventStateChange(State state, boolean valid) {
        mState = state;
        mValid = valid;
    }

    public State mState;

    public boolean mValid;
}
