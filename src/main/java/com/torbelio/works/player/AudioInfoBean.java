/*
 * A played work's address and title; the address can be set, while the title has only a getter.
 */
package com.torbelio.works.player;

/**
 * 播放的作品：地址与标题
 */
public class AudioInfoBean {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }
}
