/*
 * Draws one dot per page, centred both ways, and gives the dot at the selected index the selected
 * colour; nothing is drawn for one page or fewer. BannerView sets the count and the selection, and
 * every setter invalidates so the view redraws.
 */
package com.calnovo.epg.view.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 轮播图的圆点指示器：一页一个点，当前页用选中色
 */
public class BannerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorColor = Color.GRAY;
    private int selectedIndicatorColor = Color.WHITE;
    private int count = 0;
    private int selected = 0;

    public BannerIndicator(Context context) {
        super(context);
    }

    public BannerIndicator setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
        return this;
    }

    public BannerIndicator setSelectedIndicatorColor(int color) {
        selectedIndicatorColor = color;
        invalidate();
        return this;
    }

    /**
     * 由 BannerView 设置页数
     */
    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    /**
     * 由 BannerView 在翻页时设置当前页
     */
    public void setSelectedPosition(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 1) return;
        // Dots sit three radii apart. For width 300, height 20 and 5 pages: radius = min(20, 300 /
        // 15) / 2 = 10, step 30, startX = (300 - 120) / 2 = 90, so the centres run from 90 to 210.
        float radius = Math.min(getHeight(), getWidth() / (count * 3f)) / 2f;
        float step = radius * 3;
        float startX = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? selectedIndicatorColor : indicatorColor);
            canvas.drawCircle(startX + step * i, getHeight() / 2f, radius, paint);
        }
    }
}
