package com.calnovo.sdk.push;

import org.json.JSONObject;

/**
 * 推送通知的内容
 */
public class NotificationDO {
    private String content;
    private String title;
    private String ticker;
    private int nid;
    private JSONObject extras;

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }
}
