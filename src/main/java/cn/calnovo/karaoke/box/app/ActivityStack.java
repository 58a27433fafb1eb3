/*
 * Keeps one process-wide registry of open BaseActivity instances in push order, so the last
 * element is the current screen. The backing stack is static and is created by the constructor or
 * on the first push, so getTopActivity, finishAll and hasActivities expect getInstance to have run
 * before them.
 */
package cn.calnovo.karaoke.box.app;

import android.app.Activity;

import cn.calnovo.karaoke.box.activity.base.BaseActivity;

import java.util.Stack;

public class ActivityStack {
    private static volatile ActivityStack instance;
    private static Stack<BaseActivity> activityStack;

    private ActivityStack() {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
    }

    /**
     * Double-checked locking: the volatile field ensures another thread never sees a partly built
     * instance, and the lock is taken only while the instance is still null.
     */
    public static ActivityStack getInstance() {
        if (ActivityStack.instance == null) {
            synchronized (ActivityStack.class) {
                if (ActivityStack.instance == null) {
                    ActivityStack.instance = new ActivityStack();
                }
            }
        }
        return ActivityStack.instance;
    }

    public synchronized void push(BaseActivity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        if (activity == null) {
            return;
        }
        // A repeated push of the same object is ignored, so an activity appears at most once.
        if (activityStack.contains(activity)) {
            return;
        }
        activityStack.add(activity);
    }

    public BaseActivity getTopActivity() {
        if (activityStack.size() > 0) {
            return activityStack.lastElement();
        }
        return null;
    }

    public void finishAll() {
        for (Activity activity : activityStack) {
            if (activity != null) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    public boolean hasActivities() {
        return activityStack.size() > 0;
    }

    public synchronized void remove(BaseActivity activity) {
        if (activity == null) {
            return;
        }
        // Walks from the end so that removing index i leaves the indices still to be visited
        // unchanged; matching is by class name, so every instance of the passed activity's class
        // is dropped, not only the passed object.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            String className1 = activityStack.get(i).getClass().getName();
            String className2 = activity.getClass().getName();
            if (className1.equals(className2)) {
                activityStack.remove(i);
            }
        }
        activityStack.remove(activity);
    }
}
