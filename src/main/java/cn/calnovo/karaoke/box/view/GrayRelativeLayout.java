/*
 * A RelativeLayout that draws itself and its children through a layer whose paint holds a
 * saturation color filter, so the whole subtree can be shown in full color or in grayscale.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GrayRelativeLayout extends RelativeLayout {

    private final Paint grayPaint = new Paint();

    public GrayRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGrayscale();

    }


    private void initGrayscale() {
        // Saturation 1 leaves colors unchanged, so the layout starts in full color.
        setBlackWhite(1);
    }

    /**
     * 设置RelativeLayout控制子View内部颜色
     *
     * @param canvas
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The filter is applied when the layer is merged back on restore, so every child pixel
        // passes through it.
        canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**
     * 设置RelativeLayout控制整体颜色，包括背景等
     *
     * @param canvas
     */
    @Override
    public void draw(Canvas canvas) {
        // Covers background and foreground too; since draw calls dispatchDraw, children pass
        // through two nested filtered layers.
        canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    public void setBlackWhite(int val) {
        ColorMatrix cm = new ColorMatrix();
        // 0 gives grayscale and 1 the original colors, with values between blending the two;
        // nothing is invalidated here, so the change shows on the next redraw.
        cm.setSaturation(val);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(cm));
    }


}
