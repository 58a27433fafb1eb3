/*
 * Carries a status code and the message to show the user for a play or authorisation error; it
 * holds data only and has no behaviour.
 */
package cn.calnovo.karaoke.box.model.net;

/**
 * 播放/鉴权错误事件.
 */
public class KaraokeError {
    private int status;
    private String showMsg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }
}
