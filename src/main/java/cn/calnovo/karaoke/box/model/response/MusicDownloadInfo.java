/*
 * Holds a download reply: a message, an etag, a url and a favorite flag kept as an int, each
 * stored and returned without checks.
 */
package cn.calnovo.karaoke.box.model.response;

/**
 * 首次播放下载的信息
 */
public class MusicDownloadInfo {


    private String msg;
    private String etag;
    private String url;
    /**
     * An int rather than a boolean, so any value set is kept as is; this class gives no meaning to
     * particular values.
     */
    private int mediaIsFavorite;

    public String getEtag() {
        return etag;
    }

    public int getMediaIsFavorite() {
        return mediaIsFavorite;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setMediaIsFavorite(int mediaIsFavorite) {
        this.mediaIsFavorite = mediaIsFavorite;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Wraps mediaIsFavorite in quotes like the string fields, so a value of 1 prints as
        // mediaIsFavorite='1'.
        return "MusicDownloadInfo{" +
                "msg='" + msg + '\'' +
                ", url='" + url + '\'' +
                ", etag='" + etag + '\'' +
                ", mediaIsFavorite='" + mediaIsFavorite + '\'' +
                '}';
    }
}
