/*
 * Holds the URL of one ad video to play.
 */
package com.calnovo.epg.model.target;

/**
 * 播放广告视频
 */
public class TargetAdOpen {
    private String adUrl;

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }
}
