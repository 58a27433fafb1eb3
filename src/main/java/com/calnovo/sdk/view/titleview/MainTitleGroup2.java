/*
 * Adds edge handling to a radio group for D-pad focus. When left is pressed while the first child
 * is checked, or right while the last child is checked, it sends focus to the view named by
 * nextFocusLeftId or nextFocusRightId and consumes the key. When the group itself gains focus, it
 * passes focus on to the checked button. Unlike MainTitleGroup it does no scrolling and no custom
 * layout.
 */
package com.calnovo.sdk.view.titleview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

public class MainTitleGroup2 extends RadioGroup {

    public MainTitleGroup2(Context context) {
        // Delegates to the two-argument constructor with no attributes.
        this(context, null);
    }

    public MainTitleGroup2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 处理左右移动事件
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // 当前选中第一个且焦点在最左侧,切换到左侧菜单
                if (this.getChildCount() > 0) {
                    // getCheckedRadioButtonId returns -1 when nothing is checked, so an unchecked
                    // group matches only a first child that has no id.
                    int thisCheckId = this.getCheckedRadioButtonId();
                    int firstId = this.getChildAt(0).getId();
                    if (thisCheckId == firstId) {
                        int leftMenuId = this.getNextFocusLeftId();
                        // A value of 0 or less means no target is set; the lookup starts from the
                        // root view, so the target can be anywhere in the window.
                        if (leftMenuId > 0) {
                            View viewById = this.getRootView().findViewById(leftMenuId);
                            if (viewById != null) {
                                viewById.requestFocus();
                            }
                        }
                        // The key is consumed whether or not a target was found, which keeps focus
                        // from wandering past the first item.
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // 当前选中最后一个 , 切换到右侧菜单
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
        // All other keys, and arrows pressed away from the ends, use the default dispatch.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // Redirecting focus here means that entering the group lands on the current selection
            // rather than on the first child that can take focus.
            View viewById = findViewById(this.getCheckedRadioButtonId());
            if (viewById != null) {
                viewById.requestFocus();
            }
        }
    }
}
