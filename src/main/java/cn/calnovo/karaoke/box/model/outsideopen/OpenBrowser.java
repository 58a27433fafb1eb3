/*
 * Adds a url and a separate parameter string to the inherited page code and title; the two are
 * stored apart and never joined here.
 */
package cn.calnovo.karaoke.box.model.outsideopen;

public class OpenBrowser extends BaseOpenPage{
    private String url;
    private String urlParam;

    public String getUrl() {
        return url;
    }

    public String getUrlParam() {
        return urlParam;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlParam(String urlParam) {
        this.urlParam = urlParam;
    }

    @Override
    public String toString() {
        // Reads pageCode and title straight from the protected fields of BaseOpenPage.
        return "OpenBrowser{" +
                "pageCode='" + pageCode + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", urlParam='" + urlParam + '\'' +
                '}';
    }
}
