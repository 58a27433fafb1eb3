/*
 * Carries one package name to open.
 */
package cn.calnovo.karaoke.box.model.event;

public class EventOpenApp {

    public String packageName;

    public EventOpenApp(String packageName) {
        this.packageName = packageName;
    }
}
