/*
 * Answers an NTP_DELAY_REQ packet by sending message 30013 carrying the local wall-clock time in
 * milliseconds at arrival. The packet contents are not read, and nothing is returned.
 */
package com.solvifen.swiss.sdk.b.battery;

import android.os.Handler;
import android.os.Message;

import com.solvifen.swiss.sdk.protocol.PacketHandler;
import com.solvifen.swiss.sdk.protocol.PacketInfo;

public class NtpDelayHandler implements PacketHandler {
    private Handler handler;

    public NtpDelayHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public byte[] handle(byte[] data, PacketInfo packetInfo) {
        if (null != handler) {
            // A null Handler is tolerated here; the packet is then simply dropped.
            Message message = Message.obtain();
            message.obj = System.currentTimeMillis();
            message.what = 30013;
            handler.sendMessage(message);
        }
        return null;
    }
}
