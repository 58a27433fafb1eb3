/*
 * Data holder for a campaign's url, with a plain getter and setter.
 */
package cn.calnovo.karaoke.box.model.net;

/**
 * 活动弹窗.
 */
public class CampaignBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
