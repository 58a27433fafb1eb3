/*
 * Carries one string of search words.
 */
package cn.calnovo.karaoke.box.model.event;

public class EventVoiceSearch {

    public EventVoiceSearch(String words) {
        this.words = words;
    }

    public String words;
}
