/*
 * Abstract base for list styles: it gives subclasses an item spacing of 20 by default and a list
 * type that reads as "" when unset.
 */
package com.calnovo.epg.model;

public abstract class EpgListStyle {
    private int itemSpace = 20;
    private String listType;

    public int getItemSpace() {
        return itemSpace;
    }

    public String getListType() {
        if (listType==null)return "";
        return listType;
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }
}
