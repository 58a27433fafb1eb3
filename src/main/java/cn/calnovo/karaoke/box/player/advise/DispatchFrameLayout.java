/*
 * A FrameLayout that lets one optional listener see key events and another see touch events before
 * normal dispatch to children, each installed through its setter.
 */
package cn.calnovo.karaoke.box.player.advise;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DispatchFrameLayout extends FrameLayout {
    private DispatchFrameLayout.KeyListener keyListener;
    private TouchListener touchListener;

    public DispatchFrameLayout(Context context) {
        super(context);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Short-circuit: if the listener returns true the key is consumed and super is skipped. A
        // missing listener, or one that returns false, falls through to normal dispatch.
        return keyListener != null && keyListener.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Same rule for touches: true from the listener stops the event from reaching the
        // children.
        return touchListener != null && touchListener.dispatchTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    public interface TouchListener {
        boolean dispatchTouchEvent(MotionEvent event);
    }

    public void setDispatchEventListener(DispatchFrameLayout.KeyListener dispatchEventListener) {
        this.keyListener = dispatchEventListener;
    }

    public void setDispatchTouchListener(TouchListener dispatchEventListener) {
        this.touchListener = dispatchEventListener;
    }

    /**
     * 接口，可拦截layout按键事件分发
     */
    public interface KeyListener {
        boolean dispatchKeyEvent(KeyEvent event);
    }
}
