/*
 * Turns the push receiving service on or off by changing its component state through
 * PackageManager. enablePush and disablePush record the choice in memory and apply it at once, and
 * onAppStart applies it again. The choice starts as enabled in each new instance.
 */
package cn.calnovo.karaoke.box.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 友盟推送开关：推送开启时接收推送的 UmengPushIntentService 可用，关闭时停用。
 */
public class UmengPushManager {
    private static final String PUSH_SERVICE = "cn.calnovo.karaoke.box.service.UmengPushIntentService";
    private boolean enabled = true;
    private Context appContext;

    private static class InstanceHolder {
        private static final UmengPushManager instance = new UmengPushManager();
    }

    public static UmengPushManager getInstance() {
        return InstanceHolder.instance;
    }

    public void preInitUmeng(Context context) {
        appContext = context.getApplicationContext();
    }

    public void onAppStart(Context context) {
        resumePush(context);
    }

    public void enablePush(Context context) {
        enabled = true;
        resumePush(context);
    }

    public void disablePush(Context context) {
        enabled = false;
        resumePush(context);
    }

    public void resumePush(Context context) {
        // Falls back to the given context's application context when preInitUmeng has not run.
        Context ctx = appContext != null ? appContext : context.getApplicationContext();
        // DEFAULT restores the state declared in the manifest rather than forcing the service on;
        // DONT_KILL_APP keeps the process alive while the change applies.
        ctx.getPackageManager().setComponentEnabledSetting(new ComponentName(ctx, PUSH_SERVICE),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_DEFAULT : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
