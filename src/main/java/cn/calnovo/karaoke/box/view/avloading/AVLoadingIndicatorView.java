/*
 * View that draws one Drawable inside its padding and runs it when that Drawable is Animatable.
 * The animation starts only while the view is visible and attached, and stops on any change that
 * ends either condition. Registering the view as the Drawable's callback, together with
 * verifyDrawable, lets the Drawable's own invalidations redraw the view.
 */
package cn.calnovo.karaoke.box.view.avloading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 显示一个加载动画(Drawable)：可见时播放，不可见或离开窗口时停止
 */
public class AVLoadingIndicatorView extends View {

    private Drawable indicator;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(Drawable d) {
        if (indicator != null) {
            // Unhooks and stops the old drawable first, so it can no longer redraw this view or
            // keep animating.
            indicator.setCallback(null);
            stopAnimation();
        }
        indicator = d;
        if (d != null) {
            d.setCallback(this);
            // Before the first layout, the width and height are 0, so these bounds can be empty;
            // onSizeChanged sets them again once the size is known.
            d.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            if (getVisibility() == VISIBLE && isAttachedToWindow()) startAnimation();
        }
        invalidate();
    }

    private void startAnimation() {
        if (indicator instanceof Animatable) ((Animatable) indicator).start();
    }

    private void stopAnimation() {
        if (indicator instanceof Animatable) ((Animatable) indicator).stop();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // View ignores invalidation from drawables it does not recognise, so the indicator must be
        // accepted here for its frames to appear.
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (indicator != null) {
            indicator.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicator != null) indicator.draw(canvas);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be an ancestor, so the view's own visibility and attachment are checked
        // too; any other case stops the animation.
        if (visibility == VISIBLE && getVisibility() == VISIBLE && isAttachedToWindow()) startAnimation();
        else stopAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before detaching, so the animator does not keep running for a view that is gone.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
