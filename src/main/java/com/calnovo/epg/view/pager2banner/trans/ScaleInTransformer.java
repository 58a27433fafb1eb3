/*
 * Scales each page from 1 at the centre (position 0) down to 0.85 at one page away or more;
 * position -0.5 gives 1 - 0.15 × 0.5 = 0.925.
 */
package com.calnovo.epg.view.pager2banner.trans;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * 轮播图切换效果：居中的页为原大小，两侧的页缩小
 */
public class ScaleInTransformer implements ViewPager2.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        page.setPivotY(page.getHeight() / 2f);
        // Pages on the left pivot on their right edge and pages on the right pivot on their left
        // edge, so both shrink toward the centre.
        page.setPivotX(position < 0 ? page.getWidth() : position > 0 ? 0 : page.getWidth() / 2f);
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
