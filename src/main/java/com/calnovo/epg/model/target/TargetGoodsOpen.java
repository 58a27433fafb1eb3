/*
 * Settable record pointing to one goods detail page by ns, type and id, with plain getters and
 * setters and no validation.
 */
package com.calnovo.epg.model.target;

/**
 * 打开商品详情
 */
public class TargetGoodsOpen {
    private String ns;
    private String type;
    private String id;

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
}
