/*
 * Lifecycle callbacks a view receives around each request: start, success and failure.
 */
package cn.calnovo.karaoke.box.mvp;

public interface RequestView {
    void onRequestPrepared(boolean isFirstPage);
    void onRequestSuccess();
    void onRequestFailed(int code, String msg);
}
