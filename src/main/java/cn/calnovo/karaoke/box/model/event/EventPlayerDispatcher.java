/*
 * Reports a change of play dispatcher, with its new type and two flags.
 */
package cn.calnovo.karaoke.box.model.event;

import cn.calnovo.karaoke.box.player.advise.PlayDispatcherType;

public class EventPlayerDispatcher {
    public boolean random2Normal;   // 是否由随机播放切到顺序播放
    public PlayDispatcherType mDispatcherType;
    /**
     * Set together with the other fields by the only constructor.
     */
    public boolean isChange;
    public EventPlayerDispatcher(boolean random2Normal, PlayDispatcherType dispatcherType, boolean isChange) {
        super();
        this.random2Normal = random2Normal;
        mDispatcherType = dispatcherType;
        this.isChange = isChange;
    }

    /**
     * Leaves isChange out of the printed text.
     */
    @Override
    public String toString() {
        return "EventPlayerDispatcher{" +
                "random2Normal=" + random2Normal +
                ", mDispatcherType=" + mDispatcherType +
                '}';
    }
}
