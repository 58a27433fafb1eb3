/*
 * Sends the speaker preset EQ mode as message 30016 when the sub-command maps to SYS_PRESET_EQ and
 * the two-byte field at 19-20 equals 3. The mode at 21-22 is converted with SpkPresetEQ.valueOf.
 * Other packets are ignored, and nothing is returned.
 */
package com.solvifen.swiss.sdk.b.battery;

import android.os.Handler;
import android.os.Message;

import com.solvifen.swiss.provide.enums.SpkPresetEQ;
import com.solvifen.swiss.sdk.core.command.CommandCodes;
import com.solvifen.swiss.sdk.util.ByteUtils;
import com.solvifen.swiss.sdk.protocol.PacketHandler;
import com.solvifen.swiss.sdk.protocol.PacketInfo;

public class SpkParamHandler implements PacketHandler {
    private Handler handler;

    public SpkParamHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public byte[] handle(byte[] data, PacketInfo packetInfo) {
        CommandCodes.SpkParam spkParam = CommandCodes.SpkParam.fromCode(packetInfo.subCommand);
        // This is read for every packet. A packet too short for offset 20 gives 0 and is therefore
        // ignored.
        int id = ByteUtils.readInt(data,19,20);
        if(spkParam == CommandCodes.SpkParam.SYS_PRESET_EQ && id == 0x3){
            int mode = ByteUtils.readInt(data,21,22);
            Message message = new Message();
            message.what = 30016;
            message.obj = SpkPresetEQ.valueOf(mode);
            handler.sendMessage(message);
        }
        return null;
    }
}
