/*
 * Reports effect settings from an effect parameter packet as Handler messages. The value at 39-40
 * is sent when the field at 37-38 matches SOUND_EFFECT. The value at 21-22 is sent when the field
 * at 19-20 matches REVB_RATIO, and both can fire for one packet. Byte 34 is sent for every packet.
 */
package com.solvifen.swiss.sdk.b.battery;

import android.os.Handler;
import android.os.Message;

import com.solvifen.swiss.provide.enums.State;
import com.solvifen.swiss.sdk.core.command.CommandCodes;
import com.solvifen.swiss.sdk.util.ByteUtils;
import com.solvifen.swiss.sdk.protocol.PacketHandler;
import com.solvifen.swiss.sdk.protocol.PacketInfo;

import java.util.Arrays;

public class EffectParamHandler implements PacketHandler {
    private Handler handler;

    public EffectParamHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public byte[] handle(byte[] data, PacketInfo packetInfo) {
        // 音效参数
        if (ByteUtils.readInt(data, 37, 38) == CommandCodes.EffectParam.SOUND_EFFECT.getCode()) {
            Message message = new Message();
            message.what = 30005;
            message.obj = ByteUtils.readInt(data, 39, 40);
            handler.sendMessage(message);
        }
        // 空间音效
        if (ByteUtils.readInt(data, 19, 20) == CommandCodes.EffectParam.REVB_RATIO.getCode()) {
            Message message = new Message();
            message.what = 30006;
            message.obj = ByteUtils.readInt(data, 21, 22);
            handler.sendMessage(message);
        }
        // 第34字节的原始值
        Message message = new Message();
        // Copying the single byte lets readInt read it unsigned, so 0xC0 gives 192 rather than
        // -64.
        int value = ByteUtils.readInt(Arrays.copyOfRange(data, 34, 35), 0, 0);
        message.what = 30009;
        message.obj = value;
        handler.sendMessage(message);
        // 高两位与开启状态比较得出的开关状态
        Message message1 = new Message();
        message1.what = 30008;
        // Shifting right by 6 keeps bits 7 and 6, so 0xC0 yields 3 and 0x40 yields 1. The flag is
        // true only when that equals State.OPEN's value.
        message1.obj = (byte)(0xFF & (value >> 6)) == State.OPEN.getValue()? true : false;
        handler.sendMessage(message1);
        return null;
    }
}
