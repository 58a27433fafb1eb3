/*
 * Draws a band blockHeight pixels tall that sweeps down the view and jumps back to the top, driven
 * by an endless linear animator whose 0 to 1 value is kept in fraction and turned into a y
 * position in onDraw. The constructor reads size, timing, colors and an optional drawable from
 * XML, then builds the animator. setGradientColors and onSizeChanged rebuild the gradient shader
 * on the shared paint, and a drawable, when set, replaces the gradient rectangle. start shows the
 * view and runs the sweep, optionally scheduling stop; stop cancels it and hides the view.
 */
package cn.calnovo.karaoke.box.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import cn.calnovo.karaoke.box.R;

public class ScanView extends View {
    private float fraction;
    private int[] colors;
    private int blockHeight;
    private int animDuration;
    private int startDelay;
    private int delayMillis;
    private LinearGradient shader;
    private ValueAnimator animator;
    private Paint paint;
    private Drawable drawable;

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // defaultColors is static, so it is set when the class loads and is non-null here; it
        // stays in use when no gradientColors attribute is given.
        colors = defaultColors;
        blockHeight = 50;
        animDuration = 2000;
        startDelay = 500;

        // The paint must exist before the attribute block below, because setGradientColors calls
        // updateShader, which sets the shader on this paint.
        paint = new Paint();
        delayMillis = 0;

        // Read the styled attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScanView);

        blockHeight = a.getDimensionPixelSize(R.styleable.ScanView_blockHeight, 50);
        animDuration = a.getInteger(R.styleable.ScanView_animDuration, 2000);
        startDelay = a.getInteger(R.styleable.ScanView_startDelay, 500);
        delayMillis = a.getInteger(R.styleable.ScanView_delayMillis, 0);

        // gradientColors names an array resource; each entry is read as a color, with 0 for
        // entries that have no color.
        int coloarRes = a.getResourceId(R.styleable.ScanView_gradientColors, -1);
        if (coloarRes != -1) {
            TypedArray ar = getResources().obtainTypedArray(coloarRes);
            int[] cols = new int[ar.length()];
            for(int i = 0; i < ar.length(); i++){
                cols[i] = ar.getColor(i, 0);
            }
            setGradientColors(cols);
            ar.recycle();
        }

        int drawableRes = a.getResourceId(R.styleable.ScanView_blockDrawable, -1);
        if(drawableRes != -1){
            drawable = ContextCompat.getDrawable(context, drawableRes);
        }
        a.recycle();

        // Runs after the attributes are read so the animator takes the XML duration.
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.FILL);
        initAnimator();
    }

    private void updateFraction(ValueAnimator animation) {
        fraction = (float) animation.getAnimatedValue();
        invalidate();
    }

    private void initAnimator() {
        // Each cycle goes 0 to 1 over animDuration and restarts at 0, so the band snaps back to
        // the top.
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(animDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(animation -> updateFraction(animation));
    }

    private void updateShader() {
        // The gradient spans y 0 to blockHeight in view coordinates, not relative to the band's
        // current position; below that, CLAMP repeats the last color.
        shader = new LinearGradient(0, 0, 0, blockHeight, colors, null,
                Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    public void start() {
        // The running check stops a second start from posting another delayed stop; visibility is
        // set either way.
        if (!animator.isRunning()) {
            animator.start();

            if (delayMillis > 0) {
                postDelayed(this::stop, delayMillis);
            }
        }
        setVisibility(VISIBLE);
    }

    public void stop() {
        // Cancelling leaves fraction at its last value, which the next start replaces.
        if (animator.isRunning()) {
            animator.cancel();
        }
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Keeps the band inside the view: with height 500, blockHeight 50 and fraction 0.5, the
        // top edge is 0.5 * 450 = 225, and at fraction 1 the band ends flush at 500.
        float locY = fraction * (getHeight() - blockHeight);
        if (drawable != null) {
            drawable.setBounds(0, (int) locY, getWidth(),
                    (int) (locY + blockHeight));
            drawable.draw(canvas);
        } else {
            canvas.drawRect(0, locY, getWidth(), locY + blockHeight, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateShader();
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    // ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Set the scanning animation speed
     * 
     * @param speedMillis
     */
    public void setAnimSpeed(int speedMillis) {
        animDuration = speedMillis;
        animator.setDuration(animDuration);
    }

    /**
     * Set the colors of the block
     * 
     * @param cols
     *            colors
     */
    public void setGradientColors(int[] cols) {
        colors = cols;
        updateShader();
    }

    /**
     * Set heights of the block
     * 
     * @param blockHeight
     */
    public void setBlockHeight(int blockHeight) {
        // Only redraws; the shader keeps its old span until colors are set again or the size
        // changes.
        this.blockHeight = blockHeight;
        invalidate();
    }

    private static final int[] defaultColors = new int[] { Color.RED,
            Color.BLUE };
}
