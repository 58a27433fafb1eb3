/*
 * Turns any broadcast it receives into an EventHdmiChange posted through ToastUtils; the intent's
 * action and extras are ignored.
 */
package cn.calnovo.karaoke.box.presentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.calnovo.karaoke.box.model.event.EventHdmiChange;
import cn.calnovo.karaoke.box.utils.ToastUtils;

/**
 * 收到广播时发送HDMI变化事件
 */
public final class HdmiChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ToastUtils.postEvent(new EventHdmiChange());
    }

}
