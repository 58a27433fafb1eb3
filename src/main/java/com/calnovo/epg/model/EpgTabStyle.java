/*
 * Holds tab bar and list styling with defaults in the field initialisers declared below the
 * methods: colours, sizes, indicator measurements and a list style. Most string getters return ""
 * for null; getGradientColor can return null. Two helpers derive sizes from the stored values.
 * getListHeight subtracts the tab height from a height the caller passes in. getLineWidth caps the
 * indicator width at an item width.
 */
package com.calnovo.epg.model;

public class EpgTabStyle {

    public String getTabTextColor() {
        return tabTextColor == null ? "" : tabTextColor;
    }

    public String getTabIndicatorColor() {
        return tabIndicatorColor == null ? "" : tabIndicatorColor;
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public int getTabHeight() {
        return tabHeight;
    }

    public int getTabItemWidth() {
        return tabItemWidth;
    }

    /**
     * Uses the caller's total height, not a stored one. For example, 720 with the default
     * tabHeight of 200 gives 520. A total smaller than tabHeight gives a negative result, and
     * nothing here checks for that.
     */
    public int getListHeight(int mListHeight) {
        return mListHeight - getTabHeight();
    }

    /**
     * Returns the smaller of the indicator width and the given item width. With the default
     * indicatorWidth of 10, an itemWidth of 50 gives 10 and an itemWidth of 6 gives 6.
     */
    public int getLineWidth(int itemWidth) {
        return Math.min(getIndicatorWidth(), itemWidth);
    }

    public String getListBackground() {
        return listBackground == null ? "" : listBackground;
    }

    public String getTabTextSelectColor() {
        return tabTextSelectColor == null ? "" : tabTextSelectColor;
    }

    public int getIndicatorRadius() {
        return indicatorRadius;
    }

    public int getIndicatorWidth() {
        return indicatorWidth;
    }

    public int getIndicatorSpace() {
        return indicatorSpace;
    }

    public String getListStyle() {
        return listStyle == null ? "" : listStyle;
    }

    public void setListBackground(String listBackground) {
        this.listBackground = listBackground;
    }

    public void setListStyle(String listStyle) {
        this.listStyle = listStyle;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public void setIndicatorRadius(int indicatorRadius) {
        this.indicatorRadius = indicatorRadius;
    }

    public void setIndicatorSpace(int indicatorSpace) {
        this.indicatorSpace = indicatorSpace;
    }

    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
    }

    public void setTabBackground(String tabBackground) {
        this.tabBackground = tabBackground;
    }

    public void setTabHeight(int tabHeight) {
        this.tabHeight = tabHeight;
    }

    public void setTabItemWidth(int tabItemWidth) {
        this.tabItemWidth = tabItemWidth;
    }

    public void setTabTextSelectColor(String tabTextSelectColor) {
        this.tabTextSelectColor = tabTextSelectColor;
    }

    public void setTabTextColor(String tabTextColor) {
        this.tabTextColor = tabTextColor;
    }

    public void setTabIndicatorColor(String tabIndicatorColor) {
        this.tabIndicatorColor = tabIndicatorColor;
    }

    public void setTabAdjust(boolean tabAdjust) {
        this.tabAdjust = tabAdjust;
    }

    public boolean isTabAdjust() {
        return tabAdjust;
    }

    public void setGradientColor(GradientColor gradientColor) {
        this.gradientColor = gradientColor;
    }

    /**
     * A pair of gradient colour strings whose getters return "" for null. The enclosing
     * gradientColor field starts null, so callers must check it before calling these.
     */
    public static class GradientColor {
        private String startColor;
        private String endColor;

        public String getStartColor() {
            return startColor == null ? "" : startColor;
        }

        public String getEndColor() {
            return endColor == null ? "" : endColor;
        }

        public void setStartColor(String startColor) {
            this.startColor = startColor;
        }

        public void setEndColor(String endColor) {
            this.endColor = endColor;
        }
    }

    public GradientColor getGradientColor() {
        return gradientColor;
    }

    private String listBackground;
    /**
     * Setting listStyle to null does not bring back "verticalList"; getListStyle then returns "".
     */
    private String listStyle = "verticalList";
    /**
     * These colour defaults apply only until a setter runs. Setting a colour to null makes its
     * getter return "".
     */
    private String tabTextColor = "#ffffff";
    private String tabTextSelectColor = "#ffffff";
    private String tabIndicatorColor = "#ff0000";
    private String tabBackground;
    private int tabHeight = 200;
    private int tabItemWidth = 50;
    private int listHeight = 200;
    private int tabTextSize = 10;

    public void setNeedMore(String needMore) {
        this.needMore = needMore;
    }

    /**
     * No default; getNeedMore returns "" while this is null.
     */
    private String needMore;

    public String getNeedMore() {
        return needMore == null ? "" : needMore;
    }

    public void setTabTextSize(int tabTextSize) {
        this.tabTextSize = tabTextSize;
    }

    public int getTabTextSize() {
        return tabTextSize;
    }

    private boolean tabAdjust = false;
    private int indicatorHeight = 10;
    private int indicatorWidth = 10;
    private int indicatorRadius = 10;
    private int indicatorSpace = 10;
    /**
     * Unlike the string fields, gradientColor's getter returns null as is when it is unset.
     */
    private GradientColor gradientColor;
    public String getTabBackground() {
        return tabBackground == null ? "" : tabBackground;
    }
}
