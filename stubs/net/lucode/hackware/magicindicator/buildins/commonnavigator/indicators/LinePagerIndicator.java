/*
 * Replacement for MagicIndicator's LinePagerIndicator (net.lucode.hackware...commonnavigator.indicators):
 * a line under the current title, lineWidth wide in MODE_EXACTLY (else as wide as the title), yOffset above
 * the bottom, sliding between titles as the pager scrolls.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<RectF> titles = new ArrayList<>();
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float yOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setColors(Integer... colors) {
        // Only the first colour is used, while MagicIndicator blends between the given colours as
        // the pager scrolls.
        paint.setColor(colors[0]);
    }

    @Override
    public void onPositionDataProvide(List<RectF> titleBounds) {
        titles = titleBounds;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titles.isEmpty()) return;
        RectF current = titles.get(Math.min(position, titles.size() - 1));
        RectF next = titles.get(Math.min(position + 1, titles.size() - 1));
        float centerX = current.centerX() + (next.centerX() - current.centerX()) * positionOffset;
        // Any mode other than MODE_EXACTLY takes the whole title width here, so MagicIndicator's
        // MODE_WRAP_CONTENT is not followed.
        float width = mode == MODE_EXACTLY ? lineWidth
                : current.width() + (next.width() - current.width()) * positionOffset;
        float bottom = getHeight() - yOffset;
        line.set(centerX - width / 2, bottom - lineHeight, centerX + width / 2, bottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(line, paint);
    }
}
