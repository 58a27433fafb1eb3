/* Replacement for AndroidAutoSize's AutoSizeUtils (me.jessyan.autosize.utils): unit to pixel conversions from the (adapted) display metrics. */
package me.jessyan.autosize.utils;

import android.content.Context;
import android.util.TypedValue;

public final class AutoSizeUtils {
    private AutoSizeUtils() {
    }

    public static int mm2px(Context context, float value) {
        return toPx(context, TypedValue.COMPLEX_UNIT_MM, value);
    }

    public static int dp2px(Context context, float value) {
        return toPx(context, TypedValue.COMPLEX_UNIT_DIP, value);
    }

    public static int pt2px(Context context, float value) {
        return toPx(context, TypedValue.COMPLEX_UNIT_PT, value);
    }

    private static int toPx(Context context, int unit, float value) {
        return (int) (TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
