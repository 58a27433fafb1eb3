/*
 * Pairs a display name and an item id with a TargetBean, as a plain getter and setter bean.
 */
package com.calnovo.epg.model.target;

import com.calnovo.epg.model.TargetBean;

public class TargetInfo {
    private String name;
    private String itemId;
    /**
     * The toString output embeds this object's own toString, and prints null when no target has
     * been set.
     */
    private TargetBean target;

    public String getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public TargetBean getTarget() {
        return target;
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

    @Override
    public String toString() {
        return "TargetInfo{" +
                "name='" + name + '\'' +
                ", itemId='" + itemId + '\'' +
                ", target=" + target +
                '}';
    }
}
