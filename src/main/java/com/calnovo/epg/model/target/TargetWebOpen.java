/*
 * Bean with a link URL and a params string, both set through setters. The toString output prints
 * both values for logging.
 */
package com.calnovo.epg.model.target;

public class TargetWebOpen {

    private String linkurl;
    /**
     * This is kept as one raw string, and nothing here parses it.
     */
    private String params;

    public String getLinkurl() {
        return linkurl;
    }

    public String getParams() {
        return params;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public void setParams(String params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "TargetWebOpen{" +
                "linkurl='" + linkurl + '\'' +
                ", params='" + params + '\'' +
                '}';
    }

}
