/*
 * A FrameLayout that stores border settings and reports them through
 * BoundaryLessLayout.ColorBorder. A BoundaryLessLayout can read the block flag, corner type,
 * radius, margin, border width, colour and gradient for this group from it. The setters store
 * values and the getters return them unchanged; the class adds no drawing of its own.
 */
package com.calnovo.epg.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calnovo.sdk.view.bomb.BoundaryLessLayout;

/**
 * 提供边框参数的 FrameLayout
 */
public class AppGroup extends FrameLayout implements BoundaryLessLayout.ColorBorder {
    /**
     * This is false by default and is returned by isBlock, while the int fields below start at 0.
     */
    private boolean block;
    private String cornerType;
    private int radius;
    private int margin;
    private int borderWidth;

    /**
     * Colours are kept as strings and the gradient as an array. getGradientColor hands back this
     * same array, so edits made to it show through.
     */
    private String borderColor;
    private String[] gradientColor;

    public AppGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    @Override
    public String getBorderColor() {
        return borderColor;
    }

    /**
     * No enlarge or shrink animation is supplied for the border, and both getters return null.
     */
    @Nullable
    @Override
    public Animator getBorderViewLargeAnim() {
        return null;
    }

    @Nullable
    @Override
    public Animator getBorderViewSmallAnim() {
        return null;
    }

    @Override
    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public String getCornerType() {
        return cornerType;
    }

    @Override
    public String[] getGradientColor() {
        return gradientColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setCornerType(String cornerType) {
        this.cornerType = cornerType;
    }

    public void setGradientColor(String[] gradientColor) {
        this.gradientColor = gradientColor;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public int getMargin() {
        return margin;
    }

    @Override
    public int getRadius() {
        return radius;
    }
}
