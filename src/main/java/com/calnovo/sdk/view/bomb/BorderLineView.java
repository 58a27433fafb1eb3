/*
 * Draws a configurable border through BoundaryBorder, but only while willDrawBorder is set. The
 * setters shape one Paint: colour parsed from a string, stroke width in millimetres converted by
 * AutoSizeUtils, an optional diagonal gradient shader, and stroke or fill. onDraw records in
 * hasBorder whether it drew, so setWillDrawBorder only invalidates when the requested state
 * differs. The view can also hold an Animator, which animatorClean ends and detaches.
 */
package com.calnovo.sdk.view.bomb;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.View;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 用于代码指定Border内容的边框View
 * <p>
 * 只有指定了willDrawBorder才会绘制边框
 */
public class BorderLineView extends View {
    //region 区域参数字段

    private boolean willDrawBorder = false;//是否要绘制border
    /**
     * Written only by onDraw and read only by setWillDrawBorder.
     */
    private boolean hasBorder = false;//代表当前位置是否添加了边框了
    private boolean colorBlock = false;//有的时候不需要描边的效果

    private String[] gradientColor;
    private int borderWidth;
    /**
     * Kept so setGradientColor can restore the solid colour after clearing a gradient.
     */
    private String borderColor;
    private String cornerType;
    private int radius;
    private int margin;

    //endregion

    private Paint paintBorder;//绘制边框的Paint

    private BoundaryBorder boundaryBorder;

    private Animator animator;//持有animator引用，以便结束时清理

    public BorderLineView(Context context) {
        super(context);
        // Default paint is a white, anti-aliased stroke. mm2px converts millimetres for the
        // current screen.
        paintBorder = new Paint();
        paintBorder.setColor(Color.WHITE);
        paintBorder.setAntiAlias(true);
        paintBorder.setStyle(Paint.Style.STROKE);
        paintBorder.setStrokeWidth(AutoSizeUtils.mm2px(getContext(), 4));//默认4mm，这里用了mm的动态尺寸适应
        boundaryBorder = new BoundaryBorder();
    }

    public void animatorClean() {
        if (animator != null) {
            // end() runs before the target is cleared, so the final animated values still reach
            // the target.
            animator.end();
            animator.setTarget(null);
        }
        animator = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (boundaryBorder != null && willDrawBorder) {
            // The current width and height are passed on every draw, so resizing needs no extra
            // work. The last argument is 2 mm in pixels.
            boundaryBorder.drawRoundRect(canvas, paintBorder, getWidth(), getHeight(), cornerType, radius, AutoSizeUtils.mm2px(getContext(), 2));
            hasBorder = true;
        } else {
            hasBorder = false;
        }
    }

    public void setAnimator(Animator animator) {
        this.animator = animator;
    }

    public void setBlock(boolean isBlock) {
        colorBlock = isBlock;
        if (paintBorder != null) {
            // FILL paints a solid block instead of an outline.
            paintBorder.setStyle(isBlock ? Paint.Style.FILL : Paint.Style.STROKE);
        }
    }

    public void setBorderColor(String color) {
        // Null or empty becomes white. An unparseable string throws, is caught, and paints white,
        // while borderColor keeps the bad string.
        if (TextUtils.isEmpty(color)) {
            color = "#FFFFFF";
        }
        borderColor = color;
        if (paintBorder != null) {
            int colorInt = Color.WHITE;
            try {
                colorInt = Color.parseColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
            paintBorder.setColor(colorInt);
        }
    }

    public void setBorderWidth(int borderWidth) {
        // Zero or negative widths fall back to 4 mm.
        if (borderWidth <= 0) {
            borderWidth = 4;
        }
        this.borderWidth = borderWidth;
        if (paintBorder != null) {
            paintBorder.setStrokeWidth(AutoSizeUtils.mm2px(getContext(), borderWidth));//默认4mm，这里用了mm的动态尺寸适应
        }
    }

    public void setCornerType(String cornerType) {
        this.cornerType = cornerType;
    }

    public void setGradientColor(final String[] gradientColor) {
        this.gradientColor = gradientColor;
        try {
            // Every entry goes through Color.parseColor. A bad entry throws, the catch swallows
            // it, and the previous shader stays.
            if (paintBorder != null && gradientColor != null && gradientColor.length > 0) {//渐变必须是大于等于2个颜色
                int[] intColors = new int[gradientColor.length];
                for (int i = 0; i < gradientColor.length; i++) {
                    intColors[i] = Color.parseColor(gradientColor[i]);
                }
                // The gradient is sized from the width and height at the time of this call and is
                // not rebuilt when the view resizes.
                LinearGradient lg = new LinearGradient(0, 0, getWidth(), getHeight(), intColors, null, Shader.TileMode.CLAMP);// 这个渐变效果是对角性的
                paintBorder.setShader(lg);
            } else {
                // A null or empty array clears the shader and reapplies the stored solid colour. A
                // null borderColor falls back to white.
                this.gradientColor = null;
                if (paintBorder != null) {
                    paintBorder.setShader(null);
                    setBorderColor(borderColor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setWillDrawBorder(boolean willDrawBorder) {
        this.willDrawBorder = willDrawBorder;
        // Redraws only on a change. For example, true while the last draw drew nothing
        // invalidates, and true again after a drawn border does not.
        if (willDrawBorder && !hasBorder
                || !willDrawBorder && hasBorder) {
            invalidate();
        }
    }
}
