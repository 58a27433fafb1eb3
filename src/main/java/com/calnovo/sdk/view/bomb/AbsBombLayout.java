/*
 * An absolute-position container that keeps the focused child in view by scrolling its own
 * content, with a configurable margin on each side. Each layout pass makes this layout the focus
 * listener of every child and records the furthest right edge of any child. When a child gains
 * focus, its index is stored and X and Y alignment scrolls are started. There is one Scroller per
 * axis, and computeScroll applies them frame by frame. Each start method aborts both scrollers and
 * carries over the other axis's target, so at most one is ever running. Drawing order and
 * bringChildToFront are handed to a WidgetTvViewBring built in init.
 */
package com.calnovo.sdk.view.bomb;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;

import com.calnovo.sdk.ui.R;
import com.calnovo.sdk.view.tool.WidgetTvViewBring;

/**
 * 一个tv爆炸风格的绝对布局容器
 * <p>
 * 获得焦点的子View会滚动到可见区域，并提升层级
 */
public class AbsBombLayout extends AbsoluteLayout implements View.OnFocusChangeListener {
    private boolean mWindowFocus = true;//是否要在window中带有放大动画,暂时没有用到

    /**
     * Duration in milliseconds passed to every startScroll call. It comes from the
     * animator_duration attribute, 450 if absent, or from the setter.
     */
    private int mAnimatorDuration = 450;

    /**
     * Raised in onLayout to layoutParams.x plus the child's measured width, for example 800 + 300
     * = 1100. It is only ever increased, never reset.
     */
    private int mBorderRight;//子View的最右边界

    private boolean mFocusScale = true;

    /**
     * Fallback for the four side margins below when their own attributes are absent. The setters
     * change each field alone, so setScrollMargin does not update the sides.
     */
    private float mScrollMargin = 0;
    private float mScrollMarginLeft = 0;
    private float mScrollMarginTop = 0;
    private float mScrollMarginRight = 0;
    private float mScrollMarginBottom = 0;

    /**
     * Stays -1 until a child gains focus. Losing focus leaves it pointing at the last focused
     * child.
     */
    private int focusViewIndex = -1;

    /**
     * Separate scrollers let each axis start its own animation. computeScroll polls both.
     */
    private Scroller mScrollerX;
    private Scroller mScrollerY;

    private WidgetTvViewBring mWidgetTvViewBring;

    public AbsBombLayout(@NonNull Context context) {
        this(context, null);
    }

    public AbsBombLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init();

        //TypeArray的位置
        TypedArray type = context.obtainStyledAttributes(attributeSet, R.styleable.AbsBombLayout);
        mWindowFocus = type.getBoolean(R.styleable.AbsBombLayout_focus_window, true);
        mAnimatorDuration = type.getInt(R.styleable.AbsBombLayout_animator_duration, 450);
        mFocusScale = type.getBoolean(R.styleable.AbsBombLayout_focus_scale, true);
        mScrollMargin = type.getDimension(R.styleable.AbsBombLayout_scroll_margin, 0);
        // The per-side defaults read mScrollMargin, so it must be read before these lines.
        mScrollMarginLeft = type.getDimension(R.styleable.AbsBombLayout_scroll_margin_left, mScrollMargin);
        mScrollMarginTop = type.getDimension(R.styleable.AbsBombLayout_scroll_margin_top, mScrollMargin);
        mScrollMarginRight = type.getDimension(R.styleable.AbsBombLayout_scroll_margin_right, mScrollMargin);
        mScrollMarginBottom = type.getDimension(R.styleable.AbsBombLayout_scroll_margin_bottom, mScrollMargin);
        type.recycle();
    }

    private void init() {
        mScrollerX = new Scroller(getContext());
        mScrollerY = new Scroller(getContext());

        // Without this, the framework never consults getChildDrawingOrder, and the helper's
        // ordering would have no effect.
        setChildrenDrawingOrderEnabled(true);//可以让被选择的进行很高

        mWidgetTvViewBring = new WidgetTvViewBring(this);

        // Children get the first chance to take focus. The layout itself only takes it when no
        // descendant wants it.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    /**
     * 对齐焦点的X坐标
     *
     * @param focusableView 目标
     */
    private void autoScrollX(View focusableView) {
        // The child's left and right are in content coordinates. The visible window is scrollX to
        // scrollX plus width.
        float l = focusableView.getX();
        float r = l + focusableView.getWidth();
        float viewWidth = getWidth();
        float viewLeft = getScrollX();
        float viewRight = viewLeft + viewWidth;
        int dx = 0;
        boolean needScroll = false;
        // Example: width 1000, scrollX 0, child at x 900 with width 200, right margin 50. Then
        // 1100 + 50 > 1000, so dx = 150 and the content scrolls to 150.
        if (l > viewLeft && r + mScrollMarginRight > viewRight) {
            dx = (int) (r - viewRight + mScrollMarginRight);
            needScroll = true;
        } else if (l - mScrollMarginLeft < viewLeft) {
            dx = Math.round(l - viewLeft - mScrollMarginLeft);
            if (Math.abs(dx) > viewLeft) {
                dx = -Math.round(viewLeft);
            }
            needScroll = true;
        }

        if (needScroll) {
            startScrollX((int) viewLeft, dx);
        }
    }

    /**
     * 对齐焦点的Y坐标
     *
     * @param focusableView 目标
     */
    private void autoScrollY(View focusableView) {
        float t = focusableView.getY();
        float b = t + focusableView.getHeight();
        float viewHeight = getHeight();
        float viewTop = getScrollY();
        float viewBottom = viewTop + viewHeight;
        int dy = 0;
        boolean needScroll = false;
        // Example: height 600, scrollY 0, child top 500 with height 200, bottom margin 20. Then
        // 720 > 600, so dy = 120.
        if (t > viewTop && b + mScrollMarginBottom > viewBottom) {
            dy = (int) (b - viewBottom + mScrollMarginBottom);
            needScroll = true;
        } else if (t - mScrollMarginTop < viewTop) {
            dy = (int) (t - mScrollMarginTop - viewTop);
            needScroll = true;
        }
        if (needScroll) {
            startScrollY((int) viewTop, dy);
        }
    }

    @Override
    public void bringChildToFront(View child) {
        mWidgetTvViewBring.bringChildToFront(this, child);
    }

    /**
     * 获取指定子节点View在容器的标号
     *
     * @param view 子View
     * @return 标号，不存在时为-1
     */
    public int checkFocusViewIndex(View view) {
        int childCount = getChildCount();
        int index = -1;
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt == view) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each start method aborts the other scroller, so only one branch is active at a time.
        // Posting an invalidate keeps frames coming until the scroller finishes.
        if (mScrollerX.computeScrollOffset()) {
            scrollTo(mScrollerX.getCurrX(), mScrollerX.getCurrY());
            postInvalidate();
        }
        if (mScrollerY.computeScrollOffset()) {
            scrollTo(mScrollerY.getCurrX(), mScrollerY.getCurrY());
            postInvalidate();
        }
    }

    public int getAnimatorDuration() {
        return mAnimatorDuration;
    }

    public int getBorderRight() {
        return mBorderRight;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return mWidgetTvViewBring.getChildDrawingOrder(childCount, i);
    }

    public float getScrollMargin() {
        return mScrollMargin;
    }

    public float getScrollMarginBottom() {
        return mScrollMarginBottom;
    }

    public float getScrollMarginLeft() {
        return mScrollMarginLeft;
    }

    public float getScrollMarginRight() {
        return mScrollMarginRight;
    }

    public float getScrollMarginTop() {
        return mScrollMarginTop;
    }

    /**
     * 获取最近获得焦点的子View
     *
     * @return 子View
     */
    public View getFocusView() {
        // Returns null before any child has focused, because getChildAt(-1) is out of range.
        return getChildAt(focusViewIndex);
    }

    public boolean isFocusScale() {
        return mFocusScale;
    }

    public boolean isWindowFocus() {
        return mWindowFocus;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Y is started after X. startScrollY then aborts the X animation, so when both axes need
        // to move, X jumps to its target and only Y animates.
        if (hasFocus) {
            focusViewIndex = checkFocusViewIndex(v);
            autoScrollX(v);
            autoScrollY(v);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout pass. It replaces any focus listener a child already had.
        for (int i = 0; i < getChildCount(); i++) {
            // Children whose params are not AbsoluteLayout.LayoutParams throw on the cast. The
            // exception is swallowed, so they add nothing to mBorderRight.
            try {
                View childAt = getChildAt(i);
                childAt.setOnFocusChangeListener(this);
                LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
                int measuredWidth = childAt.getMeasuredWidth();
                mBorderRight = Math.max(layoutParams.x + measuredWidth, mBorderRight);
            } catch (Exception e) {
                //ignore
            }
        }
    }

    public void setAnimatorDuration(int animatorDuration) {
        mAnimatorDuration = animatorDuration;
    }

    public void setFocusScale(boolean focusScale) {
        mFocusScale = focusScale;
    }

    public void setScrollMargin(float scrollMargin) {
        mScrollMargin = scrollMargin;
    }

    public void setScrollMarginBottom(float scrollMarginBottom) {
        mScrollMarginBottom = scrollMarginBottom;
    }

    public void setScrollMarginLeft(float scrollMarginLeft) {
        mScrollMarginLeft = scrollMarginLeft;
    }

    public void setScrollMarginRight(float scrollMarginRight) {
        mScrollMarginRight = scrollMarginRight;
    }

    public void setScrollMarginTop(float scrollMarginTop) {
        mScrollMarginTop = scrollMarginTop;
    }

    public void setWindowFocus(boolean windowFocus) {
        mWindowFocus = windowFocus;
    }

    private void startScrollX(int viewLeft, int dx) {
        int startY = getScrollY();
        if (!mScrollerX.isFinished()) {
            mScrollerX.abortAnimation();
        }
        if (!mScrollerY.isFinished()) {
            // An interrupted vertical scroll resumes from its destination rather than from where
            // it stopped.
            startY = mScrollerY.getFinalY();
            mScrollerY.abortAnimation();
        }
        mScrollerX.startScroll(viewLeft, startY, dx, 0, mAnimatorDuration);
        // The redraw triggers computeScroll, which drives the animation.
        invalidate();
    }

    private void startScrollY(int viewTop, int dy) {
        int startX = getScrollX();
        if (!mScrollerX.isFinished()) {
            // Takes X's destination so aborting the horizontal scroll still lands X on its target.
            startX = mScrollerX.getFinalX();
            mScrollerX.abortAnimation();
        }
        if (!mScrollerY.isFinished()) {
            mScrollerY.abortAnimation();
        }
        mScrollerY.startScroll(startX, viewTop, 0, dy, mAnimatorDuration);
        invalidate();
    }

}
