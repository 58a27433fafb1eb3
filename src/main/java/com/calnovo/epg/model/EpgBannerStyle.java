/*
 * Carries banner layout and motion settings with built-in defaults, so a style that sets only some
 * values still has values for the rest. It has only plain getters and setters, and no value is
 * range-checked.
 */
package com.calnovo.epg.model;

public class EpgBannerStyle {
    /**
     * itemHeight :
     * itemWidth :
     * autoLoop : true
     * moveSpeed :
     * scaleSize :
     * bannerIndicator : true
     * itemSpace :
     * itemRadius :
     */

    private int itemHeight;
    /**
     * itemWidth, like itemHeight above, has no initializer and reads 0 until it is set; the fields
     * below start from their own defaults.
     */
    private int itemWidth;
    private boolean autoLoop = true;
    /**
     * Starts at -1, and scaleSize starts at 1f, so a style that never sets them keeps these exact
     * values; bannerIndicator defaults to false and itemSpace to 10.
     */
    private float moveSpeed = -1;
    private float scaleSize = 1f;
    private boolean bannerIndicator;
    private int itemSpace = 10;
    private float itemRadius = 0;

    public int getItemHeight() {
        return itemHeight;
    }

    public float getItemRadius() {
        return itemRadius;
    }

    public int getItemSpace() {
        return itemSpace;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public float getMoveSpeed() {
        return moveSpeed;
    }

    public float getScaleSize() {
        return scaleSize;
    }

    public boolean isAutoLoop() {
        return autoLoop;
    }

    public boolean isBannerIndicator() {
        return bannerIndicator;
    }

    public void setAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
    }

    public void setBannerIndicator(boolean bannerIndicator) {
        this.bannerIndicator = bannerIndicator;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setItemRadius(float itemRadius) {
        this.itemRadius = itemRadius;
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public void setScaleSize(float scaleSize) {
        this.scaleSize = scaleSize;
    }
}
