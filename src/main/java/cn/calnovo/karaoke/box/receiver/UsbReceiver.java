/*
 * Re-runs microphone dongle detection whenever a USB broadcast arrives, clearing DongleManager's
 * state first unless the broadcast is a denied permission result.
 */
package cn.calnovo.karaoke.box.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import cn.calnovo.karaoke.box.utils.dongle.DongleManager;

/**
 * USB 插拔与授权结果：重新检测麦克风接收器
 */
public class UsbReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 拒绝授权时保持等待状态，不再反复请求
        if (!"com.android.example.USB_PERMISSION".equals(intent.getAction())
                || intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
            // Reached for every non-permission broadcast, such as attach or detach, and for a
            // granted permission result.
            DongleManager.getInstance().resetState();
        }
        // Runs for every broadcast, including a denied result, but only after the reset decision
        // above.
        DongleManager.getInstance().checkDongle(context);
    }
}
