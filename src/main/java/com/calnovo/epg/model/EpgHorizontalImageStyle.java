/*
 * Extends EpgListStyle with item size, stacking, text and corner-radius settings for a horizontal
 * image list, each with a default. With the parent's itemSpace of 20, an untouched style gives
 * 50x50 items, stacking style 1, white "#FFFFFF" text of size 26 and radius 10.
 */
package com.calnovo.epg.model;

public class EpgHorizontalImageStyle extends EpgListStyle {

    private int itemWidth = 50;
    private int itemHeight = 50;
    private int stackingStyle = 1;//直列模式
    private String textColor = "#FFFFFF";
    private int textSize = 26;
    private int imageRadius = 10;

    public int getImageRadius() {
        return imageRadius;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getStackingStyle() {
        return stackingStyle;
    }

    /**
     * Returns "" instead of null after setTextColor(null), so readers need no null check.
     */
    public String getTextColor() {
        if (textColor == null) return "";
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setImageRadius(int imageRadius) {
        this.imageRadius = imageRadius;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setStackingStyle(int stackingStyle) {
        this.stackingStyle = stackingStyle;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
