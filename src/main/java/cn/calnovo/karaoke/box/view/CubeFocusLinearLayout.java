/*
 * Makes the layout focusable in touch mode only while the window is out of touch mode, so it can
 * take focus once D-pad keys are used after a touch; the listener fires only on changes, so the
 * starting state comes from XML.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 1.当点击后，上下左右移动的时候 会获取焦点
 */
public class CubeFocusLinearLayout extends LinearLayout {

    public CubeFocusLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initTouchModeListener();
    }

    private void initTouchModeListener() {
        getViewTreeObserver().addOnTouchModeChangeListener(this::applyTouchMode);
    }

    private void applyTouchMode(final boolean isInTouchMode) {
        setFocusableInTouchMode(!isInTouchMode);
    }

}
