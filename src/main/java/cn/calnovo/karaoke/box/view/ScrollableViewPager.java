/*
 * Pager whose key paging and touch handling depend on one flag, off by default. When the flag is
 * false, touches pass through to the pages and key events get no paging from the pager. When it is
 * true, every touch is intercepted and consumed here without reaching the pager's own touch
 * handling, and keys page as usual.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ScrollableViewPager extends ViewPager {

    private boolean scrollable = false;

    public ScrollableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Builds ViewPager.LayoutParams from the XML attributes of each child.
        return new LayoutParams(getContext(),attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean executeKeyEvent(@NonNull KeyEvent event) {
        // Returning false leaves the key unhandled by the pager, so normal focus movement can take
        // it.
        if(scrollable)
            return super.executeKeyEvent(event);
        else
            return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // True takes every gesture away from the children.
        return scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns without calling super, so the pager's own drag handling is skipped in both
        // states.
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
