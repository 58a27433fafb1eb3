/*
 * Sends the mic preset EQ mode as message 30015 when the sub-command maps to SYS_PRESET_EQ and the
 * two-byte field at 19-20 equals 3. The mode at 21-22 is converted with MicPresetEQ.valueOf. Other
 * packets are ignored, and nothing is returned.
 */
package com.solvifen.swiss.sdk.b.battery;

import android.os.Handler;
import android.os.Message;

import com.solvifen.swiss.provide.enums.MicPresetEQ;
import com.solvifen.swiss.sdk.core.command.CommandCodes;
import com.solvifen.swiss.sdk.util.ByteUtils;
import com.solvifen.swiss.sdk.protocol.PacketHandler;
import com.solvifen.swiss.sdk.protocol.PacketInfo;

public class MicParamHandler implements PacketHandler {
    private Handler handler;

    public MicParamHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public byte[] handle(byte[] data, PacketInfo packetInfo) {
        CommandCodes.MicParam micParam = CommandCodes.MicParam.fromCode(packetInfo.subCommand);
        // This is read for every packet. A packet too short for offset 20 gives 0 and is therefore
        // ignored.
        int id = ByteUtils.readInt(data,19,20);
        if(micParam == CommandCodes.MicParam.SYS_PRESET_EQ && id == 0x3){
            int mode = ByteUtils.readInt(data,21,22);
            Message message = new Message();
            message.what = 30015;
            message.obj = MicPresetEQ.valueOf(mode);
            handler.sendMessage(message);
        }
        return null;
    }
}
