package com.solvifen.swiss.sdk.protocol.encoder;

import com.solvifen.swiss.sdk.module.packet.Message2;
import com.solvifen.swiss.sdk.packet.FrameEncoder;
import com.solvifen.swiss.sdk.packet.FramePacket;
import com.solvifen.swiss.sdk.packet.PacketFactory;

/**
 * Encodes a timestamp frame.
 *
 * <p>Frame layout (6 bytes):</p>
 * <pre>
 * [0..]  header
 * [2:6]  timestamp (lower 32 bits, big-endian)
 * </pre>
 *
 * <p>If the message carries a non-zero value, it is used
 * directly; otherwise the encoder calculates
 * {@code System.currentTimeMillis() - PacketFactory.lastSyncTime}.</p>
 *
 * @see com.solvifen.swiss.sdk.packet.FrameEncoder
 */
public class TimestampEncoder extends FramePacket {

    @Override
    public byte[] selectPayload(Message2 data) {

        byte[] request = new byte[6];
        System.arraycopy(FrameEncoder.NTP_FRAME_HEADER, 0, request, 0, FrameEncoder.NTP_FRAME_HEADER.length);

        long time = data.getValue();

        // A value of 0 always means elapsed time since lastSyncTime, so a literal 0 can't be sent.
        if (data.getValue() == 0) {
            time = System.currentTimeMillis() - PacketFactory.lastSyncTime;
        }

        // Only the low 32 bits are sent. For example, 1000 ms elapsed gives 00 00 03 E8.
        request[2] = (byte) ((time >> 24) & 0xFF);
        request[3] = (byte) ((time >> 16) & 0xFF);
        request[4] = (byte) ((time >> 8) & 0xFF);
        request[5] = (byte) (time & 0xFF);

        return request;
    }
}
