/*
 * Describes a named group with an id, a TargetBean and an item count. Name and item id read as ""
 * when null, so they can be shown or compared without null checks, while target can be null and
 * itemCount reads 0 until set.
 */
package com.calnovo.epg.model;

/**
 * 分组
 */
public class EpgNameGroup {
    /**
     * name : 分组的名称
     * itemId : 分组的id
     * target : {"target_type":"title","name":"测试"}
     * itemCount :
     */

    private String name;
    private String itemId;
    private TargetBean target;
    private int itemCount;

    public int getItemCount() {
        return itemCount;
    }

    public String getItemId() {
        if (itemId ==null)return "";
        return itemId;
    }

    public String getName() {

        if (name==null) return "";
        return name;
    }

    public TargetBean getTarget() {
        return target;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTarget(TargetBean target) {
        this.target = target;
    }
}
