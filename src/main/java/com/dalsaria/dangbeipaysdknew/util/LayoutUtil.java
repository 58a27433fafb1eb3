/*
 * Builds RelativeLayout and LinearLayout parameters from design-canvas coordinates, scaling
 * positions and sizes through ScreenUtil so that layouts drawn at the design size fit the real
 * screen. Both methods apply identical rules, so a change to one should be mirrored in the other.
 * If ScreenUtil.init has not run, every scaled value is 0.
 */
package com.dalsaria.dangbeipaysdknew.util;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LayoutUtil {


    // -1 表示 WRAP_CONTENT, -2 表示 MATCH_PARENT, 其余按设计尺寸缩放
    public static RelativeLayout.LayoutParams createRelativeParams(final int x, final int y, int w,
                                                                   int h, boolean useMin) {
        final int X = ScreenUtil.scaleWidth(x);
        final int Y = ScreenUtil.scaleHeight(y);

        // The swap is needed because Android's own constants are MATCH_PARENT = -1 and
        // WRAP_CONTENT = -2. With useMin, both sides scale by the shorter screen side: on a
        // 1280x720 screen, 300 becomes 300*720/1080 = 200 for width and height alike.
        if (w == -1) {
            w = -2;
        } else if (w == -2) {
            w = -1;
        } else if (useMin) {
            w = ScreenUtil.scaleMin(w);
        } else {
            w = ScreenUtil.scaleWidth(w);
        }
        if (h == -1) {
            h = -2;
        } else if (h == -2) {
            h = -1;
        } else if (useMin) {
            h = ScreenUtil.scaleMin(h);
        } else {
            h = ScreenUtil.scaleHeight(h);
        }

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        // Position is set only through the left and top margins; right and bottom stay 0. Example:
        // x = 192 on a 1280-wide screen gives a left margin of 192*1280/1920 = 128.
        params.setMargins(X, Y, 0, 0);
        return params;
    }

    public static LinearLayout.LayoutParams createLinearParams(final int x, final int y, int w,
                                                               int h, boolean useMin) {
        final int X = ScreenUtil.scaleWidth(x);
        final int Y = ScreenUtil.scaleHeight(y);

        // Same sentinel swap and scaling as createRelativeParams. For example, h = -1 becomes -2,
        // which Android reads as wrap content.
        if (w == -1) {
            w = -2;
        } else if (w == -2) {
            w = -1;
        } else if (useMin) {
            w = ScreenUtil.scaleMin(w);
        } else {
            w = ScreenUtil.scaleWidth(w);
        }
        if (h == -1) {
            h = -2;
        } else if (h == -2) {
            h = -1;
        } else if (useMin) {
            h = ScreenUtil.scaleMin(h);
        } else {
            h = ScreenUtil.scaleHeight(h);
        }

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        params.setMargins(X, Y, 0, 0);
        return params;
    }
}
