/*
 * Carries the id of one actor to remove in a single public field.
 */
package cn.calnovo.karaoke.box.model.event;

public class EventActorRemove {
    public String actorId;

    public EventActorRemove(String actorId) {
        this.actorId = actorId;
    }
}
