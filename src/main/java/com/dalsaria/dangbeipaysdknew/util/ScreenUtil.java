/*
 * Records the screen's pixel size and scales design-canvas values to it. init must run first:
 * until then both sizes are 0 and every scaled result is 0.
 */
package com.dalsaria.dangbeipaysdknew.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtil {
    private static int screenWidth;
    private static int screenHeight;

    public static void init(final Activity activity) {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ScreenUtil.screenWidth = displayMetrics.widthPixels;
        ScreenUtil.screenHeight = displayMetrics.heightPixels;
        if (ScreenUtil.screenHeight == 672) {
            ScreenUtil.screenHeight = 720;
        } else if (ScreenUtil.screenHeight == 1008) {
            ScreenUtil.screenHeight = 1080;
        }
    }

    //用于UI设计与设备分辨率不一致的适配
    public static int scaleWidth(int n) {
        // Multiplying before dividing keeps the integer truncation to one step. On a 1280-wide
        // screen, 100 becomes 128000/1920 = 66.
        return n * ScreenUtil.screenWidth / Config.designWidth;
    }

    public static int scaleHeight(int n) {
        return n * ScreenUtil.screenHeight / Config.designHeight;
    }

    public static int scaleMin(int n) {
        // Divides by the smaller design side, 1080 for the default 1920x1080. A width and height
        // both scaled here keep their ratio on screens of any shape.
        return n * Math.min(ScreenUtil.screenWidth, ScreenUtil.screenHeight) / Math.min(Config.designWidth, Config.designHeight);
    }
}
