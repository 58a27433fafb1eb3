/*
 * A popup window that closes itself after 30 seconds without key or touch input. Its content is
 * inflated into a DispatchFrameLayout, which passes every key and touch event back to this window.
 * Each key press or touch restarts the shared dismissTimer, and each show call restarts it as
 * well. Dismissing cancels the timer. Child views that use this window as their focus listener
 * record the last one to gain focus in focusedView, and each show call clears that record.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

import cn.calnovo.karaoke.box.player.advise.DispatchFrameLayout;

import com.calnovo.sdk.util.DelayTimer;
import com.calnovo.ui.dialog.DialogManager;

/**
 * 通用弹出框
 * <p>
 * 提供如下功能：
 * 1、拦截控件按键和触摸事件，默认30秒不操作时自动关闭
 * 2、记录获得焦点的子控件，显示时清空该记录
 */
public class CommonPopupWindow extends PopupWindow implements
        DispatchFrameLayout.KeyListener, DispatchFrameLayout.TouchListener, View.OnFocusChangeListener {
    protected Context context;

    public CommonPopupWindow(Context context, @LayoutRes int contentId) {
        this(context, contentId, true);
    }

    /**
     * With autoDismiss false the timer still runs and fires, but its run() does nothing.
     */
    public CommonPopupWindow(Context context, @LayoutRes int contentId, boolean autoDismiss) {
        super(context);
        this.context = context;
        this.autoDismiss = autoDismiss;

        dismissTimer =
                new DelayTimer(30 * 1000L) {
                    @Override
                    public void run() {
                        // The field is read when the timer fires, not when the timer is created.
                        if (CommonPopupWindow.this.autoDismiss) {
                            CommonPopupWindow.this.dismiss();
                        }
                    }
                };

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The root reports events to this window before its children see them, so any input
        // anywhere in the popup resets the idle timer.
        DispatchFrameLayout rootView = new DispatchFrameLayout(context);
        rootView.setDispatchEventListener(this);
        rootView.setDispatchTouchListener(this);

        // Passing a root attaches the inflated layout and returns the root itself, so contentView
        // is the DispatchFrameLayout.
        View contentView = LayoutInflater.from(context).inflate(contentId, rootView);

        setContentView(contentView);

        // The window must be focusable to receive key events, and without key events the timer
        // would never be restarted by D-pad input.
        setFocusable(true);
        setOutsideTouchable(true);
        contentView.setSystemUiVisibility(DialogManager.INSTANCE.getPriority());
    }

    private boolean autoDismiss;

    private DelayTimer dismissTimer;

    protected View focusedView = null;

    @Override
    public void dismiss() {
        dismissTimer.cancel();
        super.dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN counts, so a press and release pair restarts the timer once. Returning
        // false leaves the event undelivered-to-nobody and lets normal dispatch go on.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            //有键盘输入，更新起始时间
            dismissTimer.restart(true);
        }
        //分发请继续向下
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //有触摸事件，更新起始时间
        dismissTimer.restart(true);
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus loss is ignored, so focusedView keeps the last child that had focus.
        if (hasFocus) {
            focusedView = v;
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        // The restart comes after the super call, so the 30 seconds are counted from when the
        // window is shown.
        dismissTimer.restart(true);
        focusedView = null;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        dismissTimer.restart(true);
        focusedView = null;
    }
}
