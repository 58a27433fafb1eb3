/*
 * Settable record for opening a song list or web page: ns, type, id and groupType select the list,
 * while linkurl and params carry the web address. All six fields are strings with plain accessors
 * and no checks.
 */
package com.calnovo.epg.model.target;

/**
 * 打开歌曲列表/网页：ns、type、id、groupType 指定列表，linkurl 与 params 为网页地址与参数
 */
public class TargetUrlOpen {
    private String ns;
    private String type;
    private String id;
    private String groupType;
    private String linkurl;
    /**
     * Kept as one string; no parsing happens here.
     */
    private String params;

    public String getNs() {
        return ns;
    }

    public void setNs(String ns) {
        this.ns = ns;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
