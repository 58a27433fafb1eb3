/*
 * An open-page request that carries one video URL, on top of BaseOpenPage.
 */
package cn.calnovo.karaoke.box.model.outsideopen;

public class OpenVideo extends BaseOpenPage {
    /**
     * 视频地址
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
