/*
 * Describes one music list entry: a name, an item id and a TargetBean, plus an EpgMusicListParams
 * object with row height, background, focus, divider and scale settings. The params getters put
 * built-in defaults in place of unset values, and the static getDefaultParams builds a params
 * object that already holds those defaults. Name and item id read as "" when unset, while target
 * and musicListStyle can be null.
 */
package com.calnovo.epg.model;

/**
 * 音乐列表
 */
public class EpgMusicListStyle implements Cloneable {
    /**
     * name : 音乐标题
     * target : {"target_type":"title","name":"测试"}
     */

    private String name;
    private String itemId;
    private TargetBean target;
    private EpgMusicListParams musicListStyle;

    /**
     * 获取默认的动画数据
     */
    public static EpgMusicListParams getDefaultParams() {
        // The outer class can call the nested class's private default getters because Java lets an
        // enclosing class reach the private members of its nested classes.
        EpgMusicListParams params = new EpgMusicListParams();
        params.itemFocusColor = params.getDefaultColor();
        params.itemHeight = params.getDefaultHeight();
        params.scaleRatio = params.getDefaultScale();
        // The result has focus color "#FF0000", row height 120 and a scale with animation time 350
        // and x and y ratios of 1.1; the divider, background and count fields stay null or 0.
        return params;
    }

    public String getItemId() {
        if (itemId == null) return "";
        return itemId;
    }

    /**
     * Returns null when no params were set; unlike the getters inside EpgMusicListParams, this
     * getter applies no default.
     */
    public EpgMusicListParams getMusicListStyle() {
        return musicListStyle;
    }

    public String getName() {
        if (name == null) return "";
        return name;
    }

    public TargetBean getTarget() {
        return target;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMusicListStyle(EpgMusicListParams musicListStyle) {
        this.musicListStyle = musicListStyle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTarget(TargetBean target) {
        this.target = target;
    }

    public static class EpgMusicListParams {

        /**
         * Stays 0 until set; getItemHeight treats 0 as unset and reports 120, so a height of
         * exactly 0 cannot be requested.
         */
        private float itemHeight;
        private BackColorStyle ItemDefaultBgColor;//列表默认背景色
        private String itemDefaultBgImage;//列表默认背景图
        private String itemFocusColor;//列表 焦点背景色
        private BackColorStyle itemFocusBgColor;//列表 焦点背景色
        private String itemFocusImage;//列表 焦点背景图
        private String dividerColor;//分隔线颜色
        private float dividerHeight;//线的高度
        private EpgPage.ItemsBean.ScaleRatioBean scaleRatio;//放大缩小
        /**
         * No default is applied, so getItemCount returns 0 when the count is unset.
         */
        private int itemCount;


        /**
         * 默认焦点颜色
         */
        private String getDefaultColor() {
            return "#FF0000";
        }

        private float getDefaultHeight() {
            return 120;
        }

        /**
         * Creates a new object on every call, so a caller that changes the returned defaults does
         * not change later results or this params object.
         */
        private EpgPage.ItemsBean.ScaleRatioBean getDefaultScale() {
            EpgPage.ItemsBean.ScaleRatioBean scaleRatio = new EpgPage.ItemsBean.ScaleRatioBean();
            scaleRatio.setAnimationTime(350);
            scaleRatio.setXRatio(1.1f);
            scaleRatio.setYRatio(1.1f);
            return scaleRatio;
        }

        public String getDividerColor() {
            if (dividerColor == null) return "";
            return dividerColor;
        }

        public float getDividerHeight() {
            return dividerHeight;
        }

        public int getItemCount() {
            return itemCount;
        }

        public BackColorStyle getItemDefaultBgColor() {
            return ItemDefaultBgColor;
        }

        public String getItemDefaultBgImage() {
            if (itemDefaultBgImage == null) return "";
            return itemDefaultBgImage;
        }

        public BackColorStyle getItemFocusBgColor() {
            return itemFocusBgColor;
        }

        public String getItemFocusColor() {
            if (itemFocusColor == null) return getDefaultColor();
            return itemFocusColor;
        }

        public String getItemFocusImage() {
            if (itemFocusImage == null) return "";
            return itemFocusImage;
        }

        public float getItemHeight() {
            // For example, a params object made with new and never given a height reads 120 here,
            // while after setItemHeight(80) this returns 80.
            if (itemHeight == 0) return getDefaultHeight();
            return itemHeight;
        }

        public EpgPage.ItemsBean.ScaleRatioBean getScaleRatio() {
            // When the scale is unset, a new default is returned each time and is not stored, so
            // changes to it are lost on the next call.
            if (scaleRatio == null) return getDefaultScale();
            return scaleRatio;
        }

        public void setDividerColor(String dividerColor) {
            this.dividerColor = dividerColor;
        }

        public void setDividerHeight(float dividerHeight) {
            this.dividerHeight = dividerHeight;
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        public void setItemDefaultBgColor(BackColorStyle itemDefaultBgColor) {
            ItemDefaultBgColor = itemDefaultBgColor;
        }

        public void setItemDefaultBgImage(String itemDefaultBgImage) {
            this.itemDefaultBgImage = itemDefaultBgImage;
        }

        public void setItemFocusBgColor(BackColorStyle itemFocusBgColor) {
            this.itemFocusBgColor = itemFocusBgColor;
        }

        public void setItemFocusColor(String itemFocusColor) {
            this.itemFocusColor = itemFocusColor;
        }

        public void setItemFocusImage(String itemFocusImage) {
            this.itemFocusImage = itemFocusImage;
        }

        public void setItemHeight(float itemHeight) {
            this.itemHeight = itemHeight;
        }

        public void setScaleRatio(EpgPage.ItemsBean.ScaleRatioBean scaleRatio) {
            this.scaleRatio = scaleRatio;
        }

    }
}
