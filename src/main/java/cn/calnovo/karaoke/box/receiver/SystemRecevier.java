/*
 * Maps a handful of system broadcasts onto MainService actions and starts the service with that
 * action. A time tick asks for a cache check, screen-off or power loss cancels network checks, and
 * screen-on or power connection resumes them.
 */
package cn.calnovo.karaoke.box.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.calnovo.karaoke.box.service.MainService;

/**
 * 系统广播：每分钟检查缓存；熄屏或断电时停止网络检查，亮屏或接通电源时恢复。
 */
public class SystemRecevier extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Switching on a null String would throw, so a broadcast without an action is dropped
        // here.
        if (action == null) {
            return;
        }
        String serviceAction;
        switch (action) {
            case Intent.ACTION_TIME_TICK:
                serviceAction = "ACTION_CHECK_CACHE";
                break;
            case Intent.ACTION_SCREEN_OFF:
            case Intent.ACTION_POWER_DISCONNECTED:
                serviceAction = "ACTION_CHECK_NETWORK_CANCEL";
                break;
            case Intent.ACTION_SCREEN_ON:
            case Intent.ACTION_POWER_CONNECTED:
                serviceAction = "ACTION_CHECK_NETWORK";
                break;
            // Unlisted actions return before the service Intent is built, so MainService is only
            // started for the five handled broadcasts.
            default:
                return;
        }
        Intent service = new Intent(context, MainService.class);
        service.setAction(serviceAction);
        context.startService(service);
    }
}
