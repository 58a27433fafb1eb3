/*
 * Presenter contract: bind a view with attachView and release it with detach.
 */
package cn.calnovo.karaoke.box.mvp;

public interface Presenter<V extends RequestView> {
    void detach();
    void attachView(V view);
}
