/*
 * Carries one transport string, which toString prints in single quotes.
 */
package cn.calnovo.karaoke.box.model.event;

public class EventVoiceTransport {
    public String transport;

    public EventVoiceTransport(String transport){
        this.transport = transport;
    }

    @Override
    public String toString() {
        return "EventVoiceTransport{" +
                "transport='" + transport + '\'' +
                '}';
    }
}
