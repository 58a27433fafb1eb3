/*
 * Provides a horizontal radio group for D-pad navigation. It lays its children out in a row and
 * scrolls its own content sideways with an animation, so the focused or newly checked item stays
 * in view. dispatchKeyEvent records the last key and hands focus to the nextFocusLeft or
 * nextFocusRight view when the first or last child is checked. childHasFocus and the internal
 * checked-change wrapper feed autoScrollX and centerCheck, which start a Scroller animation that
 * computeScroll applies frame by frame. onLayout stores the content's right edge in
 * viewStartXAndWidth, which centerCheck uses as its right scroll limit, so layout must run before
 * rightward centring.
 */
package com.calnovo.sdk.view.titleview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Scroller;

public class MainTitleGroup extends RadioGroup {

    /**
     * Last key code, set by dispatchKeyEvent or setKeyCode; centerCheck only scrolls when it is
     * DPAD_LEFT or DPAD_RIGHT.
     */
    private int keyCode;
    /**
     * The caller's listener; the RadioGroup itself only ever holds the internal wrapper, which
     * forwards each event here.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener;

    /**
     * Animates horizontal scrolling of this group's content and is stepped by computeScroll.
     */
    private Scroller mScrollerX;

    public MainTitleGroup(Context context) {
        super(context);
        init();
    }

    public MainTitleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mScrollerX = new Scroller(this.getContext());
    }

    /**
     * Aborts a running animation so the new scroll replaces it instead of competing with it; only
     * x changes, over 300 ms, and invalidate starts the computeScroll loop.
     */
    private void startScroll(int startX, int dx) {
        int startY = this.getScrollY();
        if (!mScrollerX.isFinished()) {
            mScrollerX.abortAnimation();
        }
        mScrollerX.startScroll(startX, startY, dx, 0, 300);
        invalidate();
    }

    /**
     * After onLayout, this is the left padding plus the widths of all non-gone children, which is
     * the x where the row of content ends.
     */
    int viewStartXAndWidth;

    /**
     * Callers report a newly focused child here so the group can bring it into view.
     */
    public void childHasFocus(View focusView) {
        autoScrollX(focusView);
    }

    /**
     * 在按左右方向键的时候,如果焦点组件处于可视区域外,则自动左右移动到可视区域
     */
    private void autoScrollX(View focusView) {
        // Child x values are in content coordinates, while left and right bound the visible
        // window; for example, with width 1000 and scrollX 200 the window is 200..1200, so a child
        // spanning 1100..1300 gives dx 100.
        float view_start_x = focusView.getX();
        float view_end_x = focusView.getX() + focusView.getMeasuredWidth();
        float left = this.getScrollX();
        float right = left + this.getWidth();

        int dx = 0;
        boolean isScrollX = false;
        if (view_start_x > left && view_end_x > right) { // 右侧超出可视区域,向右移动
            dx = (int) (view_end_x - right);
            isScrollX = true;
        } else if (view_start_x < left) { // 左侧超出可视区域,向左移动
            dx = (int) (view_start_x - left);
            isScrollX = true;
        }
        // A child that crosses neither edge is instead moved toward the centre, using the last
        // key's direction.
        if (!isScrollX) {
            centerCheck(focusView);
        }
        //移动到自己的位置吧
        if (isScrollX)
            startScroll((int) left, dx);
    }

    /**
     * Moves the view toward the middle of the window and clamps the result so scrollX stays
     * between 0 and the content end; a null view does nothing.
     */
    private void centerCheck(View focusView) {
        Log.i("autoScrollX", "view:" + focusView);
        if (focusView == null) {
            return;
        }
        boolean isScrollX = false;
        float focusLeft = focusView.getX();
        int focusWidth = focusView.getMeasuredWidth();
        int grounLeft = this.getScrollX();
        int grounRight = grounLeft + this.getWidth();
        int record = this.getWidth();
        int dx = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Example: width 1000, scrollX 300, focusLeft 500 gives a centre of 800 and a
                // distance of 300; dx becomes min(300, 300) = 300, and startScroll(300, -300)
                // scrolls back to 0.
                if (focusLeft < record / 2 + grounLeft && grounLeft > 0) {
                    isScrollX = true;
                    int distance = (int) (record / 2 + grounLeft - focusLeft);
                    dx = Math.min(grounLeft, distance);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Here distance is negative; for example, with width 1000, scrollX 0, content end
                // 1600 and focusLeft 1300, distance is -800 and the limit is -600, so dx is -600
                // and the group scrolls right by 600.
                if (focusLeft > record / 2 + grounLeft && grounRight < viewStartXAndWidth) {
                    isScrollX = true;
                    int distance = (int) (record / 2 + grounLeft - focusLeft);
                    dx = Math.max(grounRight - viewStartXAndWidth, distance);
                }
                break;
        }
        //移动到自己的位置吧
        if (isScrollX)
            startScroll(grounLeft, -dx);
    }

    /**
     * Runs while drawing: each frame applies the Scroller's current position and posts another
     * redraw until computeScrollOffset reports that the animation has finished.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScrollerX.computeScrollOffset()) {
            // 滚动
            this.scrollTo(mScrollerX.getCurrX(), mScrollerX.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Stored before any handling, because focus and check changes caused by this key call
        // centerCheck afterwards and read the direction from here.
        keyCode = event.getKeyCode();
        // 处理左右移动事件
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // 当前选中第一个且焦点在最左侧,切换到左侧菜单
                if (this.getChildCount() > 0) {
                    // If nothing is checked and the first child has no id, both values are -1, so
                    // this branch is taken as well.
                    int thisCheckId = this.getCheckedRadioButtonId();
                    int firstId = this.getChildAt(0).getId();
                    if (thisCheckId == firstId) {
                        int leftMenuId = this.getNextFocusLeftId();
                        if (leftMenuId > 0) {
                            View viewById = this.getRootView().findViewById(leftMenuId);
                            if (viewById != null) {
                                viewById.requestFocus();
                            }
                        }
                        // The key is consumed even when no target view exists, so focus does not
                        // move on from the first item.
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // 当前选中最后一个&& 焦点在最右侧 , 切换到右侧菜单
                if (this.getChildCount() > 0) {
                    View childAt = this.getChildAt(this.getChildCount() - 1);
                    int thisCheckId = this.getCheckedRadioButtonId();
                    int lastId = childAt.getId();
                    if (thisCheckId == lastId) {
                        int rightMenuId = this.getNextFocusRightId();
                        if (rightMenuId > 0) {
                            View viewById = this.getRootView().findViewById(rightMenuId);
                            if (viewById != null) {
                                viewById.requestFocus();
                            }
                        }
                        return true;
                    }
                }
                break;
        }
        // All other keys, and arrows pressed away from the ends, use the default focus search
        // between children.
        return super.dispatchKeyEvent(event);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places visible children edge to edge from the left padding, each centred in the group's
        // height (clamped to 0 when taller), then shifted down by the top padding; for example, a
        // left padding of 10 and widths 100 and 150 give lefts 10 and 110 and a content end of
        // 260.
        int childCount = getChildCount();
        this.viewStartXAndWidth = getPaddingLeft();
        int parentHeight = this.getHeight();

        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int childTop = (parentHeight - childHeight) / 2;
                if (childTop < 0) {
                    childTop = 0;
                }
                int childLeft = viewStartXAndWidth;
                childTop += getPaddingTop();
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                viewStartXAndWidth += childWidth;
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // When the group itself gains focus, focus passes to the checked button; if no view
            // matches that id, focus stays on the group.
            View viewById = findViewById(this.getCheckedRadioButtonId());
            if (viewById != null) {
                viewById.requestFocus();
            }
        }
    }

    /**
     * Sizes the group to its widest and tallest visible child plus padding; the top padding is
     * added to each child's height before taking the maximum, so a child 40 high with 5 top and 5
     * bottom padding gives 55.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int maxWidth = 0;
        int maxHeight = 0;

        int left = getPaddingLeft();
        int right = getPaddingRight();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();

        int heightPadding = top + bottom;
        int widthPadding = left + right;

        measureChildren(widthMeasureSpec,heightMeasureSpec);

        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight() + top;
                maxWidth = Math.max(maxWidth, childWidth);
                maxHeight = Math.max(maxHeight, childHeight);
            }
        }

        maxHeight += heightPadding;
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());

        maxWidth += widthPadding;
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        // resolveSizeAndState lets an EXACTLY spec override these sizes and an AT_MOST spec cap
        // them.
        setMeasuredDimension(
                resolveSizeAndState(maxWidth, widthMeasureSpec, 0),
                resolveSizeAndState(maxHeight, heightMeasureSpec, 0)
        );
    }


    /**
     * 按键
     */
    public void setKeyCode(int keyCode) {
        // Lets callers set the direction that the next centerCheck will use when keys do not pass
        // through this group.
        this.keyCode = keyCode;
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // The internal wrapper is registered in place of the caller's listener, so every check
        // change is routed through centring first.
        this.checkedChangeListener = listener;
        super.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Centring only happens while the group lacks focus, which means the check was changed
            // from outside this group.
            if (!MainTitleGroup.this.hasFocus()) {// 如果主导航已经获取焦点,由于移动操作也会触发该事件,因此不再处理
                View checkView = MainTitleGroup.this.findViewById(checkedId);
                centerCheck(checkView);
            }
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(group, checkedId);
            }
        }
    };
}
