/*
 * Base for dialogs that track whether they are showing and report how they closed. show registers
 * a tagged dialog with DialogManager and clears both flags; onCancel marks a cancel, and onDismiss
 * unregisters, drops any delayed close and tells the ResultListener. An observer on the host
 * Activity closes the dialog when that Activity reaches lastEvent. The delayed close and the
 * lifecycle close both go through dismissSafely, which tolerates saved state. Subclasses supply
 * the theme, the binding or layout, the config and initViews.
 */
package com.calnovo.ui.dialog.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.viewbinding.ViewBinding;

import com.calnovo.ui.dialog.DialogManager;
import com.calnovo.ui.dialog.config.DialogConfig;

/**
 * 对话框基类：主题与布局由子类给出，显示时登记到 DialogManager，关闭时注销并通知 ResultListener
 */
public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside the view's lifetime.
     */
    private ViewBinding binding;
    private ResultListener resultListener;
    /**
     * Starts true, so a fragment that was never shown counts as closed; show sets it false and
     * onDismiss sets it back.
     */
    private boolean dismissed = true;
    private boolean cancelled = false;
    /** 宿主 Activity 到达此生命周期事件时关闭对话框 */
    protected Lifecycle.Event lastEvent = Lifecycle.Event.ON_DESTROY;
    /**
     * Main-thread handler for the delayed close; dismissTask is one fixed Runnable so
     * removeCallbacks can find it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = this::dismissSafely;
    /**
     * Compares against lastEvent at each event, so a subclass may change lastEvent any time before
     * that event arrives.
     */
    private final LifecycleEventObserver hostObserver = (source, event) -> {
        if (event == lastEvent) dismissSafely();
    };

    public abstract DialogConfig getConfig();

    protected abstract int getLayoutResId();

    protected abstract int getThemeResId();

    protected abstract ViewBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup group);

    protected abstract void initViews();

    /**
     * 对话框窗口创建后调用，设置窗口
     */
    protected void setupDialog() {
        Dialog dialog = getDialog();
        if (dialog == null) return;
        dialog.setOnKeyListener(this);
        DialogConfig config = getConfig();
        Window window = dialog.getWindow();
        if (window != null && config != null && config.isAnimated() && config.getStyleRes() != 0) {
            window.setWindowAnimations(config.getStyleRes());
        }
    }

    protected void onDialogDestroy() {
    }

    public ViewBinding getBinding() {
        return binding;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    /** 关闭是否由取消（返回键）引起 */
    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isVisibleNow() {
        return !dismissed && getDialog() != null && getDialog().isShowing();
    }

    /**
     * 关闭对话框，已保存状态或未添加时也不抛异常
     */
    public void dismissSafely() {
        handler.removeCallbacks(dismissTask);
        // The two checks make repeat calls harmless, and state loss is allowed so closing after
        // onSaveInstanceState does not throw.
        if (isAdded() && !dismissed) dismissAllowingStateLoss();
    }

    /**
     * delay 毫秒后关闭，再次调用时重新计时
     */
    public void dismissAfter(long delay) {
        // Removing first keeps at most one pending close: dismissAfter(3000) followed by
        // dismissAfter(1000) closes one second after the second call.
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, delay);
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getThemeResId() != 0) {
            setStyle(STYLE_NO_TITLE, getThemeResId());
        }
        // requireActivity throws if the fragment is not attached; onDestroy removes the observer
        // again.
        requireActivity().getLifecycle().addObserver(hostObserver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = inflateBinding(inflater, container);
        // A null binding falls back to inflating getLayoutResId, and getBinding then returns null.
        return binding != null ? binding.getRoot() : inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        setupDialog();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Without a tag DialogManager is skipped here, and onDismiss skips it as well.
        if (tag != null) DialogManager.INSTANCE.register(tag, this);
        dismissed = false;
        cancelled = false;
        super.show(manager, tag);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // onCancel runs before the dismiss that follows a cancel, so onDismiss sees this flag
        // already set.
        cancelled = true;
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        handler.removeCallbacks(dismissTask);
        dismissed = true;
        if (getTag() != null) DialogManager.INSTANCE.onDismiss(getTag());
        // The listener fires on every dismiss, after DialogManager has been told.
        if (resultListener != null) resultListener.onResult(!cancelled);
    }

    @Override
    public void onDestroyView() {
        onDialogDestroy();
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requireActivity().getLifecycle().removeObserver(hostObserver);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 对话框关闭时的结果：true 为正常关闭，false 为取消(返回键/点外部)
     */
    public interface ResultListener {
        /**
         * bl is true unless onCancel ran since the last show.
         */
        void onResult(boolean bl);
    }

    /**
     * 优先处理按键的对话框
     */
    public interface KeyEventListener {
        boolean onKeyEvent(KeyEvent event);
    }
}
