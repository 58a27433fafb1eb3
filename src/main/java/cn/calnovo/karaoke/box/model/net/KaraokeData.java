/*
 * A generic response envelope: status and msg describe the outcome, while data and payPopup stay
 * raw JSON text for callers to parse into whatever type they expect.
 */
package cn.calnovo.karaoke.box.model.net;

/**
 * 通用返回体：data 保留为 JSON 文本，由调用方解析.
 */
public class KaraokeData {
    /**
     * Kept as received; this class does not decide which values mean success.
     */
    private int status;
    private String msg;
    private String data;
    /** 支付弹窗的 JSON（DyDialogBean），点播时随播放地址下发 */
    private String payPopup;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getPayPopup() {
        return payPopup;
    }

    public void setPayPopup(String payPopup) {
        this.payPopup = payPopup;
    }
}
