/*
 * Pairs an install state string with the package name it refers to.
 */
package cn.calnovo.karaoke.box.model.event;

public class EventInstallState {

    public String state;
    public String packageName;

    public EventInstallState(String state, String packageName) {
        this.state = state;
        this.packageName = packageName;
    }
}
