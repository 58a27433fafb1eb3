/*
 * Draws a rectangular outline inset by a margin, rounding only the corners chosen by a string
 * keyword. drawRoundRect stores the radius, the diameter (twice the radius) and the margin in
 * fields. It shrinks the width and height by the margin, then hands off to one private helper per
 * keyword. Each helper reads those fields, so it gives correct results only after drawRoundRect
 * has set them in the same call. Rounded corners are quarter-circle arcs and the straight sides
 * are separate lines, all drawn with the caller's Paint.
 */
package com.calnovo.sdk.view.bomb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

/**
 * 按指定的圆角位置绘制边框
 */
public class BoundaryBorder {
    //圆角半径
    private int radius;
    //最外层的padding
    private float margin;
    //圆角直径
    private int diameter;
    /**
     * 设置圆角
     *
     * @param canvas
     * @param paint
     * @param width
     * @param height
     * @param corner     ALL | LEFT | RIGHT
     * @param radius
     * @param marginSize
     */
    public void drawRoundRect(Canvas canvas, Paint paint, float width,
                              float height, String corner, int radius, float marginSize) {
        // A null or empty corner is replaced with "ALL" before the switch, because switching on a
        // null String would throw a NullPointerException. "ALL" has no case of its own, so it
        // reaches the default branch.
        if (TextUtils.isEmpty(corner)) {
            corner = "ALL";
        }
        // These fields are overwritten on every call and read by the helpers instead of being
        // passed as arguments; diameter is the side of the square oval box each corner arc is
        // drawn in.
        this.radius = radius;
        diameter = radius*2;
        margin = marginSize;
        // realWidth and realHeight are the right and bottom edge coordinates, not sizes, so the
        // outline spans margin to width-margin. For example width 100, height 60, margin 2 gives
        // an outline from (2,2) to (98,58).
        float realWidth = width - margin;
        float realHeight = height - margin;
        // Keywords are case-sensitive. TOP, BOTTOM, LEFT and RIGHT round the two corners on that
        // side, single-corner keywords round one, OTHER_ keywords round the three corners other
        // than the named one, and DIAGONAL_ keywords round the named corner and the opposite one.
        switch (corner) {
            case "TOP":
                drawTopRoundRect(canvas,paint,realWidth,realHeight);
                break;
            case "BOTTOM":
                drawBottomRoundRect(canvas, paint, realWidth, realHeight);
                break;
            case "LEFT":
                drawLeftRoundRect(canvas, paint, realWidth, realHeight);
                break;
            case "RIGHT":
                drawRightRoundRect(canvas, paint, realWidth, realHeight);
                break;
            case "TOP_LEFT":
                drawTopLeftRoundRect(canvas, paint, realWidth, realHeight);
                break;
            case "TOP_RIGHT":
                drawTopRightRoundRect(canvas, paint, realWidth, realHeight);
                break;
            case "BOTTOM_LEFT":
                drawBottomLeftRoundRect(canvas, paint, realWidth, realHeight);
                break;
            case "BOTTOM_RIGHT":
                drawBottomRightRoundRect(canvas, paint, realWidth, realHeight);
                break;
            case "OTHER_TOP_RIGHT":
                drawOtherTopRightRoundRect(canvas, paint, realWidth, realHeight);
                break;
            case "OTHER_TOP_LEFT":
                drawOtherTopLeftRoundRect(canvas, paint, realWidth, realHeight);
                break;
            case "OTHER_BOTTOM_LEFT":
                drawOtherBottomLeftRoundRect(canvas, paint, realWidth, realHeight);
                break;
            case "OTHER_BOTTOM_RIGHT":
                drawOtherBottomRightRoundRect(canvas, paint, realWidth, realHeight);
                break;
            case "DIAGONAL_FROM_TOP_LEFT":
                drawDiagonalFromTopLeftRoundRect(canvas, paint, realWidth, realHeight);
                break;
            case "DIAGONAL_FROM_TOP_RIGHT":
                drawDiagonalFromTopRightRoundRect(canvas, paint, realWidth, realHeight);
                break;

            default:
                // Unmatched keywords, including "ALL", draw all four corners rounded with the same
                // radius on both axes, inside the same inset box as the other cases.
                RectF rect = new RectF(margin, margin, realWidth, realHeight);
                canvas.drawRoundRect(rect, radius, radius, paint);
                break;
        }
    }

    /**
     * Rounds the top-left and top-right corners. Each arc sweeps 92 degrees rather than 90,
     * starting one degree before its quarter, so it overlaps the adjoining straight lines at both
     * ends.
     */
    private void drawTopRoundRect(Canvas canvas, Paint paint, float width, float height) {
        RectF rect1 = new RectF(margin, margin, margin + diameter , diameter + margin);
        // Canvas angles start at 3 o'clock and grow clockwise, so 179 to 271 is the top-left
        // quarter; useCenter false draws only the curve, with no radii to the centre. With radius
        // 10 and margin 2 the oval is (2,2)-(22,22).
        canvas.drawArc(rect1,179,92,false,paint);
        RectF rect2 = new RectF(width-diameter, margin, width, margin+diameter);
        // Starting at 269 covers the top-right quarter, ending at 361. The top line then runs from
        // margin+radius to width-radius, 12 to 88 for width 100, meeting both arcs where they
        // become horizontal.
        canvas.drawArc(rect2,269,92,false,paint);
        //top
        canvas.drawLine(margin + radius, margin, width-radius, margin, paint);
        //left
        canvas.drawLine(margin, margin + radius, margin, height, paint);
        //right
        canvas.drawLine(width, margin+radius, width, height, paint);
        //bottom
        canvas.drawLine(0, height, width+margin, height, paint);

    }
    /**
     * Rounds the two bottom corners: the arc starting at 89 covers the bottom-left quarter and the
     * one starting at 359 the bottom-right. The top line and both sides start at 0, the unshrunk
     * edge, instead of at margin, so they cross at the square top corners.
     */
    private void drawBottomRoundRect(Canvas canvas, Paint paint, float width, float height) {
        RectF rect1 = new RectF(margin,height-diameter,diameter+margin,height);
        canvas.drawArc(rect1,89,92,false,paint);
        RectF rect2 = new RectF(width-diameter,height-diameter,width,height);
        canvas.drawArc(rect2,359,92,false,paint);

        //top
        canvas.drawLine(0, margin, width, margin, paint);
        //left
        canvas.drawLine(margin, 0, margin, height-radius, paint);
        //right
        canvas.drawLine(width, 0, width, height-radius, paint);
        //bottom
        canvas.drawLine(margin+radius, height, width-radius, height, paint);
    }
    /**
     * Rounds only the top-left corner. The top and bottom lines run out to width+margin, the outer
     * size, so the square corners on the right are closed by lines that overlap.
     */
    private void drawTopLeftRoundRect(Canvas canvas, Paint paint, float width, float height) {
        RectF rect1 = new RectF(margin, margin, diameter+margin, diameter+margin);
        canvas.drawArc(rect1,179,92,false,paint);

        //top
        canvas.drawLine(margin+radius, margin, width+margin, margin, paint);
        //left
        canvas.drawLine(margin, margin+radius, margin, height, paint);
        //right
        canvas.drawLine(width, 0, width, height, paint);
        //bottom
        canvas.drawLine(0, height, width+margin, height, paint);
    }
    /**
     * Rounds only the top-right corner with the 269-degree arc. The top line and the left side
     * both start at 0, so they cross at the square top-left corner.
     */
    private void drawTopRightRoundRect(Canvas canvas, Paint paint, float width, float height) {
        RectF rect1 = new RectF(width-diameter, margin, width , margin+diameter);
        canvas.drawArc(rect1,269,92,false,paint);

        //top
        canvas.drawLine(0, margin, width-radius, margin, paint);
        //left
        canvas.drawLine(margin, 0, margin, height, paint);
        //right
        canvas.drawLine(width, margin+radius, width, height, paint);
        //bottom
        canvas.drawLine(0, height, width+margin, height, paint);
    }
    /**
     * Rounds only the bottom-left corner. The left side stops radius above the bottom edge and the
     * bottom line starts radius right of margin, which is where the 89-degree arc begins and ends.
     */
    private void drawBottomLeftRoundRect(Canvas canvas, Paint paint, float width, float height) {
        RectF rect1 = new RectF(margin, height-diameter, diameter+margin, height);
        canvas.drawArc(rect1,89,92,false,paint);

        //top
        canvas.drawLine(0, margin, width+margin, margin, paint);
        //left
        canvas.drawLine(margin, 0, margin, height-radius, paint);
        //right
        canvas.drawLine(width, 0, width, height + margin, paint);
        //bottom
        canvas.drawLine(margin+radius, height, width+margin, height, paint);
    }
    /**
     * Rounds only the bottom-right corner. The right side and the bottom line stop radius short of
     * (width, height), the point the 359-degree arc wraps round.
     */
    private void drawBottomRightRoundRect(Canvas canvas, Paint paint, float width, float height) {
        RectF rect1 = new RectF(width-diameter, height-diameter, width, height);
        canvas.drawArc(rect1,359,92,false,paint);

        //top
        canvas.drawLine(0, margin, width+margin, margin, paint);
        //left
        canvas.drawLine(margin, 0, margin, height+margin, paint);
        //right
        canvas.drawLine(width, 0, width, height - radius, paint);
        //bottom
        canvas.drawLine(0, height, width-radius, height, paint);
    }
    /**
     * Rounds both left corners, so the left side is shortened by radius at both ends while the
     * right side spans the full height from margin.
     */
    private void drawLeftRoundRect(Canvas canvas, Paint paint, float width, float height) {
        RectF rect1 = new RectF(margin, margin, diameter+margin, diameter+margin);
        canvas.drawArc(rect1,179,92,false,paint);
        RectF rect2 = new RectF(margin, height-diameter, diameter+margin, height);
        canvas.drawArc(rect2,89,92,false,paint);

        //top
        canvas.drawLine(margin+radius, margin, width+margin, margin, paint);
        //left
        canvas.drawLine(margin, margin+radius, margin, height-radius, paint);
        //right
        canvas.drawLine(width, margin, width, height, paint);
        //bottom
        canvas.drawLine(margin+radius, height, width+margin, height, paint);
    }
    /**
     * Rounds both right corners with the bottom-right (359) and top-right (269) arcs, and the
     * right side is shortened by radius at both ends.
     */
    private void drawRightRoundRect(Canvas canvas, Paint paint, float width, float height) {
        RectF rect1 = new RectF(width-diameter, height-diameter, width, height);
        canvas.drawArc(rect1,359,92,false,paint);
        RectF rect2 = new RectF(width-diameter, margin, width, margin+diameter);
        canvas.drawArc(rect2,269,92,false,paint);

        //top
        canvas.drawLine(0, margin, width-radius, margin, paint);
        //left
        canvas.drawLine(margin, 0, margin, height, paint);
        //right
        canvas.drawLine(width, margin+radius, width, height-radius, paint);
        //bottom
        canvas.drawLine(0, height, width-radius, height, paint);
    }

    /**
     * Rounds the top-left, bottom-left and bottom-right corners and leaves top-right square. The
     * top line and the right side, which starts at 0, run straight into that corner.
     */
    private void drawOtherTopRightRoundRect(Canvas canvas, Paint paint, float width, float height) {
        RectF rect1 = new RectF(margin, margin, margin + diameter , margin + diameter);
        canvas.drawArc(rect1,179,92,false,paint);
        RectF rect2 = new RectF(margin, height-diameter, margin+diameter, height);
        canvas.drawArc(rect2,89,92,false,paint);
        RectF rect3 = new RectF(width-diameter,height-diameter,width,height);
        canvas.drawArc(rect3,359,92,false,paint);

        //top
        canvas.drawLine(margin + radius, margin, width, margin, paint);
        //left
        canvas.drawLine(margin, margin + radius, margin, height-radius, paint);
        //right
        canvas.drawLine(width, 0, width, height-radius, paint);
        //bottom
        canvas.drawLine(margin + radius, height, width-radius, height, paint);
    }
    /**
     * Leaves the top-left corner square and draws arcs at top-right, bottom-left and bottom-right.
     * The top line and the left side start at 0 so they meet at the square corner.
     */
    private void drawOtherTopLeftRoundRect(Canvas canvas, Paint paint, float width, float height) {
        RectF rect1 = new RectF(width-diameter, margin, width , margin + diameter);
        canvas.drawArc(rect1,269,92,false,paint);
        RectF rect2 = new RectF(margin, height-diameter, margin + diameter, height);
        canvas.drawArc(rect2,89,92,false,paint);
        RectF rect3 = new RectF(width-diameter,height-diameter,width,height);
        canvas.drawArc(rect3,359,92,false,paint);

        //top
        canvas.drawLine(0, margin, width - radius, margin, paint);
        //left
        canvas.drawLine(margin, 0, margin, height-radius, paint);
        //right
        canvas.drawLine(width, margin + radius, width, height-radius, paint);
        //bottom
        canvas.drawLine(margin + radius, height, width-radius, height, paint);
    }
    /**
     * Leaves the bottom-left corner square and draws arcs at top-left, top-right and bottom-right.
     * The left side runs down to height and the bottom line starts at 0.
     */
    private void drawOtherBottomLeftRoundRect(Canvas canvas, Paint paint, float width, float height) {
        RectF rect1 = new RectF(margin, margin, margin + diameter , margin + diameter);
        canvas.drawArc(rect1,179,92,false,paint);
        RectF rect2 = new RectF(width-diameter,margin,width,margin+diameter);
        canvas.drawArc(rect2,269,92,false,paint);
        RectF rect3 = new RectF(width-diameter,height-diameter,width,height);
        canvas.drawArc(rect3,359,92,false,paint);

        //top
        canvas.drawLine(margin + radius, margin, width - radius, margin, paint);
        //left
        canvas.drawLine(margin, margin + radius, margin, height, paint);
        //right
        canvas.drawLine(width, margin + radius, width, height - radius, paint);
        //bottom
        canvas.drawLine(0, height, width-radius, height, paint);
    }
    /**
     * Leaves the bottom-right corner square and draws arcs at top-left, bottom-left and top-right.
     * The right side runs down to height and the bottom line out to width+margin.
     */
    private void drawOtherBottomRightRoundRect(Canvas canvas, Paint paint, float width, float height) {
        RectF rect1 = new RectF(margin, margin, margin + diameter , margin + diameter);
        canvas.drawArc(rect1,179,92,false,paint);
        RectF rect2 = new RectF(margin, height-diameter, margin+diameter, height);
        canvas.drawArc(rect2,89,92,false,paint);
        RectF rect3 = new RectF(width-diameter,margin,width,margin+diameter);
        canvas.drawArc(rect3,269,92,false,paint);

        //top
        canvas.drawLine(margin + radius, margin, width-radius, margin, paint);
        //left
        canvas.drawLine(margin, margin + radius, margin, height-radius, paint);
        //right
        canvas.drawLine(width, margin + radius, width, height, paint);
        //bottom
        canvas.drawLine(margin + radius, height, width+margin, height, paint);
    }

    /**
     * Rounds only the top-left and bottom-right corners. The top line runs to width+margin and the
     * left side down to height, closing the square top-right and bottom-left corners.
     */
    private void drawDiagonalFromTopLeftRoundRect(Canvas canvas, Paint paint, float width, float height) {
        RectF rect1 = new RectF(margin, margin, margin + diameter ,
                margin + diameter);
        canvas.drawArc(rect1,179,92,false,paint);
        RectF rect3 = new RectF(width-diameter,height-diameter,width,height);
        canvas.drawArc(rect3,359,92,false,paint);

        //top
        canvas.drawLine(margin+radius, margin, width+margin, margin, paint);
        //left
        canvas.drawLine(margin, margin + radius, margin, height, paint);
        //right
        canvas.drawLine(width, 0, width,
                height-radius, paint);
        //bottom
        canvas.drawLine(0, height, width - radius, height, paint);
    }
    /**
     * Rounds only the bottom-left and top-right corners. The top line and the left side start at 0
     * to form the square top-left corner, and the right side and bottom line reach the square
     * bottom-right one.
     */
    private void drawDiagonalFromTopRightRoundRect(Canvas canvas, Paint paint, float width, float height) {
        RectF rect2 = new RectF(margin, height-diameter, margin+diameter, height);
        canvas.drawArc(rect2,89,92,false,paint);
        RectF rect3 = new RectF(width-diameter,margin,width,margin+diameter);
        canvas.drawArc(rect3,269,92,false,paint);

        //top
        canvas.drawLine(0, margin, width-radius, margin, paint);
        //left
        canvas.drawLine(margin, 0, margin, height-radius, paint);
        //right
        canvas.drawLine(width, margin + radius, width, height, paint);
        //bottom
        canvas.drawLine(margin + radius, height, width+margin, height, paint);
    }
}
