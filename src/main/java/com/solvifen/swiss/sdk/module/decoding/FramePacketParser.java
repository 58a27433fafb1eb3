/*
 * Reads a frame's header fields into a PacketInfo and, when the frame checks out, hands it to the
 * PacketHandlerFactory handler for its command.
 */
package com.solvifen.swiss.sdk.module.decoding;

import com.solvifen.swiss.provide.utils.SWLog;
import com.solvifen.swiss.provide.utils.SWUtils;
import com.solvifen.swiss.sdk.core.command.CommandCodes;
import com.solvifen.swiss.sdk.util.ByteUtils;
import com.solvifen.swiss.sdk.packet.PacketFactory;
import com.solvifen.swiss.sdk.protocol.PacketHandler;
import com.solvifen.swiss.sdk.protocol.PacketHandlerFactory;
import com.solvifen.swiss.sdk.protocol.PacketInfo;

/**
 * 数据帧解析
 */
public class FramePacketParser {
    protected final PacketInfo parse(byte[] data) {
        if (data == null || data.length < 21) {
            return null;
        }

        PacketInfo info = new PacketInfo();

        // Bytes 2 and 3 are the field HeadsetSocketLink reads as the frame length; below, a value
        // under 10 or above data.length marks the frame invalid.
        info.code = ByteUtils.readInt(data, 2, 3);
        info.length = ByteUtils.readInt(data, 13, 14);//数据内容长度
        if (info.length > 0) {
            if (info.code < 10 || info.code > data.length) {
                info.valid = false;
                SWLog.e("frameData length invalid");
                return info;
            }
            // verifyChecksum gets index 9, index code - 1 and the byte at data[code - 1] as the
            // expected value. When the content length in bytes 13 and 14 is 0, all of this
            // validation is skipped.
            info.valid = ByteUtils.verifyChecksum(data, 9, info.code - 1, data[info.code - 1]);//数据校验
            if (!info.valid) {
                SWUtils.showHexString("parsePacket", data);
                SWLog.e("frameData check fail");
                return info;
            }
        }

        info.command = CommandCodes.Command.fromCode(ByteUtils.readInt(data, 15, 16));//读取FrameCode代号
        info.subCommand = ByteUtils.readInt(data, 19, 20);//读取子代号 判断属于哪种数据

        return info;
    }

    protected byte[] decodePacket(byte[] data, PacketInfo info) {
        PacketFactory.sourceId = (data[5] & 0xFF);//读数据包Header

        byte[] out = null;

        // Invalid frames, a null command and a command without a handler all yield null.
        if (info.valid && info.command != null) {
            PacketHandler handler = PacketHandlerFactory.getInstance().createHandler(info.command);

            if (handler != null) {
                out = handler.handle(data, info);//处理接收的数据
            }
        }
        return out;
    }
}
