package cn.calnovo.karaoke.box.utils;

import cn.calnovo.karaoke.box.model.event.EventToast;

import com.raizlabs.android.dbflow.config.FlowManager;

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

    /** 格式化字符串提示，用 DBFlow 持有的应用 Context 取串 */
    public static void showFormatToast(int formatId, Object... args) {
        postEvent(new EventToast(FlowManager.getContext().getString(formatId, args)));
    }

    public static void postEvent(Object msg) {
        org.greenrobot.eventbus.EventBus.getDefault().post(msg);
    }

}
