/*
 * Base activity that shows one fragment page at a time in a container chosen by subclasses, with
 * one back stack entry per opened page. navigateTo adds a page and hides the previous one, while
 * openFragment clears the stack first. popBackStack returns to the first page with a result, and
 * back presses pop one page until only the first is left. currentFragment is rewritten after every
 * change, and key events reach it before the activity.
 */
package com.calnovo.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calnovo.fragment.CubeBaseFragment;

/**
 * 页面切换的基类：页面(Fragment)放在 getFragmentContainerId() 的容器里，每个页面一条回退栈记录，
 * 当前页面为 currentFragment；按键先交给当前页面。
 */
public abstract class CubeFragmentActivity extends AppCompatActivity {

    public Fragment currentFragment;

    /**
     * Makes each page tag unique, even when the same class is opened twice.
     */
    private int pageSeq = 0;

    protected abstract int getFragmentContainerId();

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void startPage(Class<?> clazz) {
        navigateTo(clazz, null);
    }

    public void startPageWithArgs(Class<?> clazz, Bundle args) {
        navigateTo(clazz, args);
    }

    /**
     * 打开页面作为唯一的页面(清空回退栈)
     */
    public void openFragment(Class<?> clazz, Bundle args) {
        FragmentManager manager = getSupportFragmentManager();
        // Transactions are not allowed once state is saved, so the call is silently dropped then.
        if (manager.isStateSaved()) return;
        if (manager.getBackStackEntryCount() > 0) {
            // Popping the first entry inclusively removes every page in the stack.
            manager.popBackStackImmediate(manager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Cleared so navigateTo neither hides a removed page nor takes the requested class as
        // already shown.
        currentFragment = null;
        navigateTo(clazz, args);
    }

    /**
     * 打开页面；当前页面就是该页面时把参数交给它
     */
    public void navigateTo(Class<?> clazz, Object params) {
        if (Looper.myLooper() != Looper.getMainLooper()) { // pages opened by the app's background events
            runOnUiThread(() -> navigateTo(clazz, params));
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        if (clazz == null || manager.isStateSaved()) return;
        // Reopening the page already on top creates no new page; the params are handed to it
        // instead.
        if (currentFragment != null && currentFragment.getClass() == clazz) {
            if (currentFragment instanceof CubeBaseFragment) {
                ((CubeBaseFragment) currentFragment).setTag2(params);
            }
            return;
        }
        Fragment fragment = manager.getFragmentFactory().instantiate(getClassLoader(), clazz.getName());
        // A Bundle becomes the fragment's arguments; any other non-null object goes through
        // setTag2, or is dropped if the fragment is not a CubeBaseFragment.
        if (params instanceof Bundle) {
            fragment.setArguments((Bundle) params);
        } else if (params != null && fragment instanceof CubeBaseFragment) {
            ((CubeBaseFragment) fragment).setTag2(params);
        }
        // The tag doubles as the back stack name, which topFragment uses to find the fragment
        // again; the fourth page opened ends in "#3".
        String tag = clazz.getName() + "#" + (pageSeq++);
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.add(getFragmentContainerId(), fragment, tag).addToBackStack(tag);
        transaction.commit();
        // Runs the transaction at once, so the fragment is added before it becomes
        // currentFragment.
        manager.executePendingTransactions();
        currentFragment = fragment;
    }

    /**
     * 回到第一个页面，并把 data 交给它
     */
    public void popBackStack(Object data) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.isStateSaved() || manager.getBackStackEntryCount() == 0) return;
        if (manager.getBackStackEntryCount() > 1) {
            // Flag 0 pops every entry above the first but keeps the first.
            manager.popBackStackImmediate(manager.getBackStackEntryAt(0).getName(), 0);
        }
        // With a single entry nothing is popped, yet the first page still receives the data.
        currentFragment = topFragment();
        if (currentFragment instanceof CubeBaseFragment) {
            ((CubeBaseFragment) currentFragment).onFragmentResult(data);
        }
    }

    /**
     * 返回上一个页面；已是第一个页面时返回 false
     */
    protected boolean handleBackNavigation() {
        FragmentManager manager = getSupportFragmentManager();
        // The first page is not popped here; onBackPressed then finishes the activity.
        if (manager.getBackStackEntryCount() <= 1 || manager.isStateSaved()) {
            return false;
        }
        manager.popBackStackImmediate();
        currentFragment = topFragment();
        return true;
    }

    private Fragment topFragment() {
        FragmentManager manager = getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        return count == 0 ? null : manager.findFragmentByTag(manager.getBackStackEntryAt(count - 1).getName());
    }

    @Override
    public void onBackPressed() {
        if (currentFragment instanceof CubeBaseFragment && ((CubeBaseFragment) currentFragment).interceptBackPressed()) {
            return;
        }
        if (!handleBackNavigation()) {
            finish();
        }
    }

    /**
     * 按键的预处理，返回 true 表示已处理
     */
    public boolean handleKeyEvent(KeyEvent event) {
        // Default handles nothing; subclasses override it for keys when no page is shown.
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // a page shown takes the key first (PlayerFragment hands it on to handleKeyEvent); without one, the activity
        if (currentFragment instanceof CubeBaseFragment && currentFragment.isVisible()) {
            if (((CubeBaseFragment) currentFragment).handleKeyEvent(event)) {
                return true;
            }
        } else if (handleKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentFragment instanceof CubeBaseFragment && currentFragment.isVisible()
                && ((CubeBaseFragment) currentFragment).handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
