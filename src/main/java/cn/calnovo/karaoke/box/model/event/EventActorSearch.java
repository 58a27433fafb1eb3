/*
 * Carries the search keywords for an actor search in one public field.
 */
package cn.calnovo.karaoke.box.model.event;

public class EventActorSearch {

    public String keyWords;

    public EventActorSearch(String keyWords) {
        this.keyWords = keyWords;
    }
}
