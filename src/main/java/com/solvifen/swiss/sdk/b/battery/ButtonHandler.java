/*
 * Turns a button packet's sub-command into a message on the Android Handler. The sub-command is
 * mapped to a ButtonEvent and dispatched by its ordinal, so reordering that enum changes which
 * message is sent. Ordinals not listed send nothing, and the method always returns null.
 */
package com.solvifen.swiss.sdk.b.battery;

import android.os.Handler;
import android.os.Message;

import com.solvifen.swiss.sdk.core.command.CommandCodes;
import com.solvifen.swiss.sdk.protocol.PacketHandler;
import com.solvifen.swiss.sdk.protocol.PacketInfo;

public class ButtonHandler implements PacketHandler {
    private Handler handler;

    public ButtonHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public byte[] handle(byte[] data, PacketInfo packetInfo) {
        CommandCodes.ButtonEvent buttonEvent = CommandCodes.ButtonEvent.fromCode(packetInfo.subCommand);
        Message message = new Message();
        // 按按键事件的枚举序号分派
        switch (buttonEvent.ordinal()) {
            case 1:
                handler.sendEmptyMessage(30002);
                break;
            case 7:
            case 10:
                message.what = 30010;
                message.obj = Boolean.FALSE;
                handler.sendMessage(message);
                break;
            case 8:
            case 9:
                message.what = 30010;
                message.obj = Boolean.TRUE;
                handler.sendMessage(message);
                break;
            case 11:
                message.what = 30011;
                message.obj = Boolean.TRUE;
                handler.sendMessage(message);
                break;
            case 12:
                message.what = 30011;
                message.obj = Boolean.FALSE;
                handler.sendMessage(message);
                break;
        }
        return null;
    }
}
