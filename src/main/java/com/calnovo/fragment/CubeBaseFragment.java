/*
 * Derives one user-visible flag from the resume state and the hidden flag, and calls onVisible or
 * onInvisible only when that flag flips. Each created view arms a one-time onDelayedResume, which
 * is posted at the next resume. The other hooks return false or do nothing, so subclasses override
 * only what they need.
 */
package com.calnovo.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 页面的基类：可见/不可见回调，视图建好后第一次 resume 时的 onDelayedResume，按键与返回键钩子。
 */
public abstract class CubeBaseFragment extends Fragment {

    private Object tag2;
    private boolean delayedResumePending = false;
    private Bundle savedState;
    protected boolean userVisible = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        savedState = savedInstanceState;
        // Armed again for each view, so a recreated view gets its own delayed call.
        delayedResumePending = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (delayedResumePending && getView() != null) {
            delayedResumePending = false;
            // The posted callback runs on a later main-loop turn, and the check skips it if the
            // fragment was removed or its view destroyed in between.
            getView().post(() -> {
                if (isAdded() && getView() != null) onDelayedResume(savedState);
            });
        }
        if (!isHidden()) changeVisible(true);
    }

    @Override
    public void onPause() {
        changeVisible(false);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding while paused changes nothing here; onResume reads isHidden later instead.
        if (isResumed()) changeVisible(!hidden);
    }

    private void changeVisible(boolean visible) {
        if (userVisible == visible) return;
        userVisible = visible;
        if (visible) onVisible();
        else onInvisible();
    }

    /**
     * 视图建好后第一次 resume 时调用
     */
    protected void onDelayedResume(@Nullable Bundle savedInstanceState) {
    }

    public void onVisible() {
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    public void onInvisible() {
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 返回 true 时拦截返回键
     */
    public boolean interceptBackPressed() {
        return false;
    }

    /**
     * 回到本页面时带回的数据
     */
    public void onFragmentResult(Object data) {
    }

    /**
     * 已打开的页面收到新的参数
     */
    public void setFragmentArgs(Bundle args) {
        // Fragment rejects setArguments once its state is saved, so in that case the new arguments
        // are dropped.
        if (!isStateSaved()) setArguments(args);
    }

    public void setTag2(Object tag) {
        tag2 = tag;
    }
}
