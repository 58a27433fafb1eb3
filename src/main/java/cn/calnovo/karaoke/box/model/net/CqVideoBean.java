/*
 * Holds the answer on whether and how a video may be played, as two int flags and four strings,
 * with plain getters, setters and a toString.
 */
package cn.calnovo.karaoke.box.model.net;

public class CqVideoBean {

    /**
     * playFlag : 是否可以播放 0:不能播放  1:播放CDN链接  2:播放傲词提供的cdn
     * anCiFlag : 暗刺二次确认标志 0:不需要  1:需要确认后播放
     * playUrl : 播放cdn的url playFlag=1时有效
     * reportUrl : 通知暗刺失败的url playFlag=2时有效，通知AC失败，AC吐一个新CDN回来 playFlag=1时也使用
     * message : playFlag=0时的提示语
     * confirmUrl : anCiFlag=1时用户点击确认通知AC即可播放cdn
     */

    private int playFlag;
    /**
     * Both int flags default to 0 when unset, which the header maps to the cannot-play and
     * no-confirmation cases.
     */
    private int anCiFlag;
    private String playUrl;
    private String reportUrl;
    private String message;
    private String confirmUrl;

    public int getAnCiFlag() {
        return anCiFlag;
    }

    public String getConfirmUrl() {
        return confirmUrl;
    }

    public String getMessage() {
        return message;
    }

    public int getPlayFlag() {
        return playFlag;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setAnCiFlag(int anCiFlag) {
        this.anCiFlag = anCiFlag;
    }

    public void setConfirmUrl(String confirmUrl) {
        this.confirmUrl = confirmUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPlayFlag(int playFlag) {
        this.playFlag = playFlag;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    @Override
    public String toString() {
        return "CqVideoBean{" +
                "playFlag=" + playFlag +
                ", anCiFlag=" + anCiFlag +
                ", playUrl='" + playUrl + '\'' +
                ", reportUrl='" + reportUrl + '\'' +
                ", message='" + message + '\'' +
                ", confirmUrl='" + confirmUrl + '\'' +
                '}';
    }
}
