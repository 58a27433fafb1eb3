package com.solvifen.swiss.sdk.protocol.encoder;

import com.solvifen.swiss.sdk.util.ByteUtils;
import com.solvifen.swiss.sdk.module.packet.Message2;
import com.solvifen.swiss.sdk.packet.FrameEncoder;
import com.solvifen.swiss.sdk.packet.PacketFactory;

/**
 * Encodes a 9-byte frame carrying the current sequence number
 * and the source identifier.
 *
 * <p>Frame layout (9 bytes):</p>
 * <pre>
 * [0..]  frame header
 * [3]    0x09 (frame length)
 * [5]    sequence &amp; 0xFF  (current sequence number)
 * [6]    sourceId &amp; 0xFF  (sender identifier)
 * [7]    0x00 (reserved)
 * [8]    checksum over bytes 0–7
 * </pre>
 *
 * <p>The global sequence number is incremented on every call
 * and wraps to 0 once it exceeds 255.</p>
 *
 * @see com.solvifen.swiss.sdk.packet.FrameEncoder
 */
public class CounterPacketEncoder implements FrameEncoder {

    @Override
    public byte[] encode(Message2 data) {

        byte[] request = new byte[9];

        // Frame header
        System.arraycopy(FRAME_HEADER, 0, request, 0, FRAME_HEADER.length);

        // Byte 3: frame length (9 bytes total)
        request[3] = 0x09;

        // Byte 5: sequence number (lower 8 bits), then increment
        if (PacketFactory.sequence > 255) {
            PacketFactory.sequence = 0;
        }
        request[5] = (byte) (PacketFactory.sequence++ & 255);

        // Byte 6: source/sender ID
        request[6] = (byte) (PacketFactory.sourceId & 255);

        // Byte 7: reserved
        request[7] = 0x00;

        // Byte 8: checksum over the first 8 bytes
        request[8] = ByteUtils.checksum(request, 8);

        return request;
    }
}
