/*
 * Extends ListView with a list of extra focus listeners, all of which hear every focus change, and
 * with scaling of the selected row. Each draw pass picks the selected view while the list has
 * focus outside touch mode. It then restores the previously scaled view to 1 and scales the new
 * one, and scaledView remembers which view currently carries the scale.
 */
package com.calnovo.epg.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * EPG 歌曲列表：可挂多个焦点监听，聚焦时放大选中项
 */
public class FocusListView extends ListView {

    private final List<OnFocusChangeListener> focusListeners = new ArrayList<>();
    private float itemScaleX = 1f;
    private float itemScaleY = 1f;
    private View scaledView;

    public FocusListView(Context context) {
        super(context);
    }

    public FocusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnFocusChangeListener(OnFocusChangeListener listener) {
        focusListeners.add(listener);
    }

    /**
     * 选中项聚焦时的缩放比例
     */
    public void setScale(float scaleX, float scaleY) {
        this.itemScaleX = scaleX;
        this.itemScaleY = scaleY;
        invalidate();
    }

    /**
     * 适配器位置 position 上当前显示的条目，不可见时为 null
     */
    public View getItemView(int position) {
        // Child indexes count from the first visible row: with row 10 first, position 12 is child
        // 2.
        return getChildAt(position - getFirstVisiblePosition());
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Iterates over a copy, so a listener may add listeners during the callback without a
        // concurrent-modification failure.
        for (OnFocusChangeListener listener : new ArrayList<>(focusListeners)) {
            listener.onFocusChange(this, gainFocus);
        }
        // Invalidating makes dispatchDraw apply or remove the scale for the new focus state.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        View target = hasFocus() && !isInTouchMode() ? getSelectedView() : null;
        if (target != scaledView) {
            if (scaledView != null) {
                scaledView.setScaleX(1f);
                scaledView.setScaleY(1f);
            }
            if (target != null) {
                target.setScaleX(itemScaleX);
                target.setScaleY(itemScaleY);
            }
            scaledView = target;
        }
        super.dispatchDraw(canvas);
    }
}
