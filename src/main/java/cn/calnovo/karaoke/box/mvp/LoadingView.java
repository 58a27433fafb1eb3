/*
 * Callbacks for toggling loading and empty indicators and for showing error, failure or empty
 * states.
 */
package cn.calnovo.karaoke.box.mvp;

public interface LoadingView {
    void setLoadingVisible(boolean isVisible);
    void setEmptyVisible(boolean isVisible);
    void hideLoading();
    void showError(int code, String msg);
    void showFailure(int code, String msg);
    void showEmpty();
}
