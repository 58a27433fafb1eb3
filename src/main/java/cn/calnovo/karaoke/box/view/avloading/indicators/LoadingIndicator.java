/*
 * Drawable that paints eight dots on a circle, with the dot at head brightest and each dot behind
 * it fainter, and animates by moving head. start creates an endlessly repeating ValueAnimator over
 * 0..7, and each update sets head and calls invalidateSelf, which redraws the host view through
 * its callback. stop cancels the animator and drops it, so the next start builds a new one.
 */
package cn.calnovo.karaoke.box.view.avloading.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * 一圈八个圆点，亮点沿圆周转动
 */
public class LoadingIndicator extends Drawable implements Animatable {

    private static final int DOTS = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private int head = 0;

    public LoadingIndicator() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Sizes scale with the bounds: for a 100x100 box the radius is 50 and each dot is 10, and
        // the dot centres sit on a circle of radius 40 so the dots stay inside.
        float radius = Math.min(b.width(), b.height()) / 2f;
        float dot = radius / 5f;
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            float x = b.exactCenterX() + (float) Math.cos(angle) * (radius - dot);
            float y = b.exactCenterY() + (float) Math.sin(angle) * (radius - dot);
            // How far dot i trails head, wrapped into 0..7; adding DOTS keeps the left side
            // non-negative before the modulo.
            int age = (head - i + DOTS) % DOTS;
            // Alpha falls by 255/8 per step using integer maths: age 0 gives 255, age 2 gives 255
            // - 63 = 192, and age 7 gives 255 - 223 = 32.
            paint.setAlpha(255 - age * 255 / DOTS);
            canvas.drawCircle(x, y, dot, paint);
        }
    }

    @Override
    public void start() {
        // Calling start again while running does not create a second animator.
        if (isRunning()) return;
        animator = ValueAnimator.ofInt(0, DOTS - 1);
        // One full lap of the eight positions takes 800 ms and repeats until stop is called.
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            // The animated value is an Integer, and the linear interpolator moves head through the
            // dots at a steady rate.
            head = (int) a.getAnimatedValue();
            invalidateSelf();
        });
        animator.start();
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
            // Cleared so that isRunning reports false and start builds a fresh animator.
            animator = null;
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
