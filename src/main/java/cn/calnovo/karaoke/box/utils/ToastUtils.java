/*
 * Wraps toast requests in EventToast objects and posts them on the default EventBus, where a
 * subscriber elsewhere shows them.
 */
package cn.calnovo.karaoke.box.utils;

import cn.calnovo.karaoke.box.model.event.EventToast;

public class ToastUtils {

    public static void showToast(int msgId) {
        postEvent(new EventToast(msgId));
    }

    public static void showToast(String msg) {
        postEvent(new EventToast(msg));
    }

    public static void showToast(int msgId, String msg) {
        postEvent(new EventToast(msgId, msg));
    }

    public static void showToastFormat(int msgId, Object... args) {
        // Formats the string resource with the given args using FlowManager's context, then posts
        // the result as a plain-string toast.
        showToast(com.raizlabs.android.dbflow.config.FlowManager.getContext().getString(msgId, args));
    }

    public static void postEvent(Object msg) {
        org.greenrobot.eventbus.EventBus.getDefault().post(msg);
    }

}
