/*
 * Announces a play list update tagged with the dispatcher type in effect.
 */
package cn.calnovo.karaoke.box.model.event;

import cn.calnovo.karaoke.box.player.advise.PlayDispatcherType;

/**
 * 播放列表更新事件。
 */

public class EventPlayListUpdate {

    public PlayDispatcherType mDispatcherType;

    public EventPlayListUpdate(PlayDispatcherType mDispatcherType) {
        this.mDispatcherType = mDispatcherType;
    }

    /**
     * Both checks compare the type directly against the enum constants. A null type makes both
     * false, as does any type other than LOOP or NORMAL.
     */
    public boolean isLoop() {
        return (mDispatcherType == PlayDispatcherType.LOOP);
    }

    public boolean isNormal() {
        return (mDispatcherType == PlayDispatcherType.NORMAL);
    }

    @Override
    public String toString() {
        return "EventPlayListUpdate{" +
                "mDispatcherType=" + mDispatcherType +
                '}';
    }
}
