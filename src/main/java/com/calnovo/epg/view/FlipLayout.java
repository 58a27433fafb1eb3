/*
 * Lays its children out side by side, one page width apart, and draws each child turned about the
 * vertical axis with Camera and Matrix, so that scrolling looks like a turning cube. The
 * horizontal scroll position drives the whole effect. drawPage derives each page's angle from
 * getScrollX. Drags call scrollBy. Releases and timer ticks call scrollToPage, which animates
 * through Scroller and computeScroll. To loop without end, scrollToPage and adjustScroll move the
 * first child to the back or the last child to the front, then shift the scroll start by one page
 * so the visible content stays put. onMeasure fixes the page size once and starts the auto-flip
 * Handler when there are at least three children; visibility changes and detaching stop it.
 */
package com.calnovo.epg.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/******************************** 3D 翻页布局 **********************************/
public class FlipLayout extends ViewGroup {
    /**
     * Index of the resting page. onMeasure starts the scroll at currentIndex * pageWidth, and
     * scrollToPage compares targets with it to choose which child to move. Nothing in this class
     * assigns it after initialization.
     */
    private int currentIndex = 1;

    private int pageHeight;
    private int pageWidth;
    /**
     * Divisor in adjustScroll: a move delta of 36 px gives an extra nudge of 36 / 1.8 = 20 px.
     */
    private float dragFactor = 1.8f;

    private float downX;
    private float downY;
    private float lastX;

    private Scroller scroller;
    /**
     * 中间件，主要用来将 3D 效果绘制到画布上面.
     */
    private Camera camera;
    /**
     * 变换矩阵，用来接收 3D 变换后的参数.
     */
    private Matrix matrix;
    private VelocityTracker velocityTracker;


    /**
     * One page width of scroll offset maps to this many degrees; pages past it are not drawn.
     */
    private final float maxAngle = 90.0f;

    private boolean autoStart = true;

    /**
     * When true, each timer tick targets currentIndex - 1; otherwise it targets currentIndex + 1.
     */
    private boolean moveRight = true;
    private int flipInterval = 3000;

    /**
     * Message 1 is the auto-flip tick. Each handled tick queues the next one, so a single message
     * keeps looping until it is removed or autoStart turns false.
     */
    private final Handler flipHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1 && autoStart) {
                scrollToPage(moveRight ? currentIndex - 1 : currentIndex + 1);
                flipHandler.sendEmptyMessageDelayed(1, flipInterval);
            }
        }
    };

    public FlipLayout(Context context) {
        super(context);
        initHelpers(context);
    }

    /**
     * 绘制每个 view 的内容，同时计算这一个 view 需要显示的 3D 效果，通过 Camera 将 3D
     * 效果通过 Matrix 作用到画布，再在这个画布上绘制内容.
     *
     * @param canvas      画布
     * @param pageIndex   页
     * @param drawingTime 绘制时间
     */
    private void drawPage(Canvas canvas, int pageIndex, long drawingTime) {
        // Left edge of the page in scroll coordinates. This matches onLayout only while every
        // child's measured width equals pageWidth.
        int offset = pageWidth * (pageIndex);
        // 页面在可见区域右侧之外时不绘制
        if (getScrollX() + pageWidth < offset) {
            return;
        }
        // 页面在可见区域左侧之外时不绘制
        if (offset < getScrollX() - pageWidth) {
            return;
        }

        int width = pageWidth;

        float degree;

        // While the page is leaving to the left it hinges on its right edge, otherwise on its left
        // edge, so each rotation pivots on the edge shared with the neighbouring page.
        float px = getScrollX() > offset ? offset + width : offset;
        float py = pageHeight / 2f;

        // 根据当前滚动偏移计算该页的旋转角度
        degree = maxAngle * (getScrollX() - offset) / width;

        // 如果需要翻转的页的最终角度 大于 90度， 那么它就不应该显示在屏幕上
        if (degree > maxAngle || degree < -maxAngle) {
            // Example with width 1000 and scroll 1250: page 1 (offset 1000) gets 90 * 250 / 1000 =
            // 22.5 degrees, page 2 (offset 2000) gets -67.5.
            return;
        }

        // Restored after drawing so that one page's matrix never compounds into the next page's.
        canvas.save();
        // The camera save/restore pair keeps each page's rotation from accumulating in the shared
        // Camera.
        camera.save();

        camera.rotateY(-degree);
        camera.getMatrix(matrix);
        camera.restore();

        // 以 <px,py> 点为旋转中心
        matrix.preTranslate(-px, -py);
        // The pre-translate moves the pivot to the origin before the rotation and the
        // post-translate moves it back, so the turn happens around (px, py).
        matrix.postTranslate(px, py);

        // 将这个翻转的效果拼合到原来的画布身上
        canvas.concat(matrix);

        drawChild(canvas, getChildAt(pageIndex), drawingTime);

        canvas.restore();
    }

    private void adjustScroll(int scrollX) {
        // scrollX is the last move delta. Taking it modulo the page width and dividing by
        // dragFactor adds a proportional extra scroll; example: delta 36 becomes 20 more px.
        // Nudges above a quarter page are dropped.
        int flipX = (int) (scrollX % pageWidth / dragFactor);
        // 偏移超过四分之一页宽时不做调整
        if (Math.abs(flipX) > pageWidth / 4) {
            return;
        }
        scrollBy(flipX, 0);
        int childCount = getChildCount() - 1;
        // 滚到最左端时，把最后一页移到最前；滚到最右端时，把第一页移到最后
        if (getScrollX() < 5 && currentIndex != 0) {
            moveLastToFirst();
            scrollBy(pageWidth, 0);
        } else if (getScrollX() > childCount * pageWidth - 5) {
            moveFirstToLast();
            scrollBy(-pageWidth, 0);
        }
    }

    private void initPageWidth() {
        // Only a fallback for calls that come before onMeasure has set the width.
        if (pageWidth == 0) {
            pageWidth = getWidth();
        }
    }

    // 移动最后一页到第一页
    private void moveLastToFirst() {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        View view = getChildAt(childCount - 1);
        removeViewAt(childCount - 1);
        addView(view, 0);
    }

    // 移动第一页到最后一页
    private void moveFirstToLast() {
        int count = getChildCount();
        if (count <= 0) {
            return;
        }
        View view = getChildAt(0);
        removeViewAt(0);
        // After the removal only count - 1 children remain, so this index appends at the end.
        addView(view, count - 1);
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing. Each frame applies the Scroller position and
        // asks for another frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        final long drawingTime = getDrawingTime();
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            drawPage(canvas, i, drawingTime);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from stealing the horizontal drag until the finger
                // lifts or the gesture is cancelled.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public void initHelpers(Context context) {
        scroller = new Scroller(context);
        camera = new Camera();
        matrix = new Matrix();
    }

    public void snapToNearestPage() {
        initPageWidth();
        // Adding half a page rounds to the nearest page: with width 1000, scroll 1400 gives page 1
        // and 1600 gives page 2.
        scrollToPage((getScrollX() + pageWidth / 2) / pageWidth);
    }

    /**
     * Snap to a specific page
     */
    public void scrollToPage(int page) {
        // 上一次翻页还没滚完时先让它滚完，下面的偏移按滚完的位置计算
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            scrollTo(scroller.getCurrX(), 0);
        }
        // make sure page is +/- range
        final int targetPage = Math.max(0, Math.min(page, getChildCount() - 1));
        // snap
        initPageWidth();

        final int rawTargetX = pageWidth * targetPage;
        int currentX = getScrollX();
        if (currentX != rawTargetX) {
            int offsetX = 0;
            int targetX = rawTargetX;
            int deltaX = targetX - currentX;

            // Forward trace (width 1000, currentIndex 1, target 2, currentX 1000): the old child 1
            // becomes child 0, so the animation starts at 1000 + 1000 - 2000 = 0, which shows the
            // same content, and moves 1000 px onto the old child 2. Backward trace (target 0): the
            // old child 1 moves to index 2, so the start is 2000 with a delta of -1000.
            if (targetPage > currentIndex) {
                // 目标页在当前页之后，则把第一页移动到最后一页
                moveFirstToLast();
                // 重新计算要滚动的x轴距离
                deltaX = targetX - currentX;
                // 重新计算滚动的起始点的x轴值
                currentX = currentX + (pageWidth - targetX);
            } else if (targetPage < currentIndex) {
                // 目标页在当前页之前，则把最后一页移动到第一页
                moveLastToFirst();
                // 重新计算要滚动的x轴距离
                deltaX = -currentX;
                // 重新计算滚动的起始x轴值
                currentX = currentX + pageWidth;
            }
            // deltaX -> the horizontal distance to travel.
            scroller.startScroll(currentX, offsetX, deltaX, 0, Math.abs(deltaX) * 4);
            // The duration is 4 ms per pixel, so a full 1000 px page takes 4000 ms.
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending ticks so the Handler no longer drives a view that is off the window.
        flipHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every gesture is taken here, so children never receive touches and all input reaches
        // onTouchEvent.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int offset = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            int childWidth = child.getMeasuredWidth();
            // Children are placed left to right by measured width. GONE children are skipped
            // without advancing the offset.
            child.layout(offset, 0, offset + childWidth, child.getMeasuredHeight());
            offset += childWidth;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs only on the first measure pass: it fixes the page size, scrolls to the page at
        // currentIndex and starts the timer when there are at least three children.
        if (pageWidth == 0) {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            pageWidth = getMeasuredWidth();
            pageHeight = getMeasuredHeight();
            scrollTo(currentIndex * pageWidth, 0);
            if (getChildCount() >= 3) {
                flipHandler.sendEmptyMessageDelayed(1, flipInterval);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下的时候
                if (autoStart) {
                    flipHandler.removeMessages(1);
                }
                if (!scroller.isFinished()) {
                    // Freezes any running animation at its current position so that the drag
                    // continues from where the page is.
                    scroller.setFinalX(scroller.getCurrX());
                    scroller.abortAnimation();
                    scrollTo(getScrollX(), 0);
                }
                lastX = x;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 当滑动的时候
                int scrollX = (int) (lastX - x);
                lastX = x;
                scrollBy(scrollX, 0);
                if (scroller.isFinished()) {
                    // The extra nudge and the end wrap-around apply only while no animation is
                    // running.
                    adjustScroll(scrollX);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 当松开的时候
                final VelocityTracker tracker = velocityTracker;
                tracker.computeCurrentVelocity(1000);
                int xVelocity = (int) tracker.getXVelocity();
                // The velocity is in px per second. A positive value means the finger moved right,
                // so above 500 it goes to the previous page.
                if (xVelocity > 500 && currentIndex > 0) {
                    scrollToPage(currentIndex - 1);
                } else if (xVelocity < -500 && currentIndex < getChildCount() - 1) {
                    scrollToPage(currentIndex + 1);
                } else {
                    snapToNearestPage();
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                if (autoStart) {
                    flipHandler.sendEmptyMessageDelayed(1, flipInterval);
                }
                // Gestures that moved more than 15 px on either axis are consumed here, skipping
                // super, so only near-stationary taps fall through to super.onTouchEvent.
                if (Math.abs(downX - event.getX()) > 15 || Math.abs(downY - event.getY()) > 15) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean paused = false;

    // 可见性变化时暂停或恢复自动翻页
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The paused flag makes a VISIBLE change restart the timer only after a hide paused it.
        if (getChildCount() > 1 && flipHandler != null) {
            if (visibility == View.VISIBLE && paused) {
                paused = false;
                flipHandler.removeCallbacksAndMessages(null);
                flipHandler.sendEmptyMessageDelayed(1, flipInterval);
            } else if (visibility != View.VISIBLE) {
                paused = true;
                flipHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * @param autoStart true, auto switch
     */
    public void setAutoStart(boolean autoStart) {
        if (this.autoStart == autoStart) return;
        this.autoStart = autoStart;
        if (autoStart) {
            // Enabling sends a tick at once, so the first flip happens immediately and the loop
            // follows. Disabling leaves the queued tick, which then ends the loop without
            // flipping.
            flipHandler.sendEmptyMessage(1);
        }
    }

    public void setFlipInterval(@IntRange(from = 0) int flipInterval) {
        // Used each time the next tick is scheduled; ticks already queued keep their old delay.
        this.flipInterval = flipInterval;
    }

    public void setMoveDirectionRight(boolean moveRight) {
        if (this.moveRight == moveRight) return;
        this.moveRight = moveRight;
    }
}
