/*
 * Parses a received frame with FramePacketParser and passes valid ones back to it for handling,
 * returning the handler's bytes or null.
 */
package com.solvifen.swiss.sdk.module.decoding;

import com.solvifen.swiss.sdk.packet.PacketFactory;
import com.solvifen.swiss.sdk.protocol.PacketInfo;

/**
 * 数据帧解码默认实现
 */
public class DefaultFrameDecoder implements FrameDecoder {
    private FramePacketParser parser;

    public DefaultFrameDecoder() {
        parser = new FramePacketParser();
    }

    @Override
    public byte[] decode(byte[] data) {
        if (data == null || data.length < 6) {
            return null;
        }
        // Byte 5 goes into the static PacketFactory.sourceId before parsing, even for frames that
        // then fail.
        PacketFactory.sourceId = (data[5] & 0xFF);
        if (parser == null) {
            return null;
        }

        //解析数据
        PacketInfo packet = parser.parse(data);
        if (packet == null) {
            return null;
        }

        //处理数据
        return parser.decodePacket(data, packet);
    }
}
