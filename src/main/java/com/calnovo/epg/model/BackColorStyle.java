/*
 * Describes a gradient background as three raw strings (a direction name, a gradient kind and a
 * color list) and turns them into the values GradientDrawable takes. getGradientOrientation maps
 * the direction to an Orientation, getStyle maps the kind to a gradient-type int, and
 * getGradualColor turns the color strings into ARGB ints. The three results describe one drawable,
 * and none of them changes the stored strings.
 */
package com.calnovo.epg.model;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class BackColorStyle {
    /**
     * topToBottom 上->下
     * topRightToBottomLeft 右上->左下
     * rightToLeft 右->左
     * bottomRightToTopLeft 右下->左上
     * bottomToTop 下->上
     * bottomLeftToTopRight 左下->右上
     * leftToRight 左->右
     * topLeftToBottomRight 左上->右下
     */
    private String orientation;
    /**
     * linear 渐变
     * sweep 梯度
     * radial 径向渐变
     */
    private String gradualStyle;

    /**
     * 渐变色
     */
    private String[] varietyColor;

    /**
     * Unset or unrecognised names fall back to TOP_BOTTOM, so a misspelling such as "lefttoright"
     * gives a vertical gradient rather than an error; matching is case-sensitive because it uses a
     * String switch.
     */
    public GradientDrawable.Orientation getGradientOrientation() {
        if (orientation == null)
            return GradientDrawable.Orientation.TOP_BOTTOM;
        switch (orientation) {
            case "topToBottom":
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case "topRightToBottomLeft":
                return GradientDrawable.Orientation.TR_BL;
            case "rightToLeft":
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case "bottomRightToTopLeft":
                return GradientDrawable.Orientation.BR_TL;
            case "bottomToTop":
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case "bottomLeftToTopRight":
                return GradientDrawable.Orientation.BL_TR;
            case "leftToRight":
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case "topLeftToBottomRight":
                return GradientDrawable.Orientation.TL_BR;
            default:
                return GradientDrawable.Orientation.TOP_BOTTOM;
        }
    }

    /**
     * Parses each entry with Color.parseColor, so {"#FF0000","#0000FF"} gives two ints, 0xFFFF0000
     * and 0xFF0000FF; returns null when no colors were set.
     */
    public int[] getGradualColor() {
        if (varietyColor == null)
            return null;
        int[] gradient = null;
        // If an entry is in a format Color.parseColor does not accept, the exception is only
        // printed and the partly filled array is still returned, with that entry and every later
        // one left at 0.
        try {
            gradient = new int[varietyColor.length];
            for (int i = 0; i < gradient.length; i++) {
                gradient[i] = Color.parseColor(varietyColor[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gradient;
    }

    public String getGradualStyle() {
        return gradualStyle;
    }

    public String getOrientation() {
        return orientation;
    }

    /**
     * Null or unknown names give LINEAR_GRADIENT, the same result as "linear".
     */
    public int getStyle() {
        if (gradualStyle == null) return GradientDrawable.LINEAR_GRADIENT;
        switch (gradualStyle) {
            case "linear":
                return GradientDrawable.LINEAR_GRADIENT;
            case "radial":
                return GradientDrawable.RADIAL_GRADIENT;
            case "sweep":
                return GradientDrawable.SWEEP_GRADIENT;
            default:
                return GradientDrawable.LINEAR_GRADIENT;
        }
    }

    public String[] getVarietyColor() {
        return varietyColor;
    }

    public void setGradualStyle(String gradualStyle) {
        this.gradualStyle = gradualStyle;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setVarietyColor(String[] varietyColor) {
        this.varietyColor = varietyColor;
    }
}
