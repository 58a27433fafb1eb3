/*
 * A radio button that draws a badge bitmap at its top-right corner while it is checked. The bitmap
 * is decoded on the first checked draw and sized from the view's measured height. It is recycled
 * and released on detach, so it is decoded again after the view is reattached.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import cn.calnovo.karaoke.box.utils.ImageUtils;
import cn.calnovo.karaoke.opera.R;

/**
 * 带角标的单选按钮
 *
 * 选中时在右上角显示选中图标
 */
public class SubscriptRadioButton extends AppCompatRadioButton {
    private Bitmap bitmap;
    private float bitmapX;
    private float bitmapY;
    private Paint paint;

    public SubscriptRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void ensureResources() {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.set_music_choose);
            // If the badge width is not about half the view height (ratio 0.45 to 0.55), the badge
            // is rescaled so its height becomes half the view height. For example, a view 80 px
            // high with a 60×60 badge gives a ratio of 0.75, so the scale is 40/60 and the badge
            // becomes 40×40.
            float scale = (float) bitmap.getWidth() / getMeasuredHeight();
            if (scale < 0.45f || scale > 0.55f) {
                bitmap = ImageUtils.scale(bitmap, getMeasuredHeight() / 2f / bitmap.getHeight());
            }

            // The badge sits flush with the right edge and the top.
            bitmapX = getMeasuredWidth() - bitmap.getWidth();
            bitmapY = 0;
        }

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bitmap != null && !bitmap.isRecycled()) {
            // Nulling the field makes ensureResources decode the bitmap again on the next checked
            // draw.
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isChecked()) {
            ensureResources();
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, bitmapX, bitmapY, paint);
            }
        }
    }
}
