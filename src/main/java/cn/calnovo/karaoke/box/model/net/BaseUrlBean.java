/*
 * Holds one base URL string, main, behind final accessors; it is null until set.
 */
package cn.calnovo.karaoke.box.model.net;

public final class BaseUrlBean {
    private String main;

    public final String getMain() {
        return main;
    }

    public final void setMain(String main) {
        this.main = main;
    }
}
