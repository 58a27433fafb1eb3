/*
 * Listens for connectivity broadcasts and forwards each one to MainService as a start-service
 * request; create and createFilter give the receiver and its matching filter for registration.
 */
package cn.calnovo.karaoke.box.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.calnovo.karaoke.box.service.MainService;

/**
 * 网络状态变化：交给 MainService 重新检查网络（无网络时直接通知断网）。
 */
public class AppStateReceiver extends BroadcastReceiver {

    public static AppStateReceiver create() {
        return new AppStateReceiver();
    }

    public static IntentFilter createFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // A broadcast without this extra defaults to false and so asks for a check, not a
        // disconnect notice.
        boolean none = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        Intent service = new Intent(context, MainService.class);
        service.setAction(none ? "ACTION_NETWORK_NONE" : "ACTION_CHECK_NETWORK");
        context.startService(service);
    }
}
