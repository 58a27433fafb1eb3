/*
 * A text view that rasterizes its left compound drawable once at construction, optionally resizing
 * it to the drawableWidth and drawableHeight attributes. At draw time it shifts the canvas so the
 * icon and text sit centered together. Resizing works on the drawables the superclass constructor
 * already set from XML, so drawables set later are drawn at their own size.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.calnovo.karaoke.box.R;

public class DrawableTextView extends AppCompatTextView {

    /**
     * Target icon size in pixels; a missing attribute gives 0, which turns resizing off.
     */
    private int drawableWidth;
    private int drawableHeight;

    public DrawableTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
            drawableWidth = a.getDimensionPixelSize(R.styleable.DrawableTextView_drawableWidth, 0);
            drawableHeight = a.getDimensionPixelSize(R.styleable.DrawableTextView_drawableHeight, 0);
            a.recycle();
        }
        resizeDrawable();
    }

    private void resizeDrawable() {
        // Only the left drawable is handled, and setting it replaces the top, right and bottom
        // drawables with null.
        final Drawable[] drawables = getCompoundDrawables();
        final Drawable drawable = drawables[0];
        if (drawable != null) {
            final Bitmap bitmap = drawableToBitmap(drawable);
            if (drawableWidth != 0 && drawableHeight != 0) {
                setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), scaleBitmap(bitmap, drawable, drawableWidth, drawableHeight)), null, null, null);
            } else {
                // Without both sizes, the bitmap is copied at its own size.
                setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true)), null, null, null);
            }
        }
    }

    private static Bitmap drawableToBitmap(final Drawable drawable) {
        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();
        // Non-opaque drawables need an alpha channel, while opaque ones use the smaller RGB_565
        // format; intrinsic width and height must be positive, since createBitmap rejects sizes of
        // zero or less.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private Bitmap scaleBitmap(final Bitmap bitmap, final Drawable drawable, final int width, final int height) {
        final int w = drawable.getIntrinsicWidth();
        final int h = drawable.getIntrinsicHeight();
        // Ratio between the bitmap's size at display density and the drawable's intrinsic size;
        // dividing the target ratio by it cancels the density scaling BitmapDrawable applies when
        // it reports its size.
        final float wScale = bitmap.getScaledWidth(getResources().getDisplayMetrics().densityDpi) / (float) w;
        final float hScale = bitmap.getScaledHeight(getResources().getDisplayMetrics().densityDpi) / (float) h;
        final Matrix matrix = new Matrix();
        // Example: intrinsic size 48, target 24 and ratio 1 give a scale of 0.5 and a 24 px
        // bitmap.
        matrix.postScale((((float) width) / w) / wScale, (((float) height) / h) / hScale);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final Drawable drawable = getCompoundDrawables()[0];
        if (drawable != null) {
            final int drawableWidth = drawable.getIntrinsicWidth();
            final int textWidth = (int) getPaint().measureText(getText().toString().trim());
            int length = drawableWidth + getCompoundDrawablePadding() + textWidth;
            // Content width is capped at the space inside the paddings.
            length = length > getWidth() - getPaddingLeft() - getPaddingRight() ? getWidth() - getPaddingLeft() - getPaddingRight() : length;
            // Example: width 300, paddings 10, icon 40, drawable padding 8 and text 100 give
            // length 148 and left (300 - 148) / 2 - 10 = 66.
            final int left = (getWidth() - length) / 2 - getPaddingLeft();
            canvas.save();
            canvas.translate(left, 0);
        }
        super.onDraw(canvas);
    }
}
