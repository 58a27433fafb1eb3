package com.solvifen.swiss.sdk.protocol.encoder;

import com.solvifen.swiss.sdk.module.packet.Message2;
import com.solvifen.swiss.sdk.packet.FrameEncoder;
import com.solvifen.swiss.sdk.packet.FramePacket;

/**
 * Encodes a frame carrying a channel and a value.
 *
 * <p>Frame layout (6 bytes):</p>
 * <pre>
 * [0..]  header
 * [2]    channel / 255
 * [3]    channel &amp; 0xFF
 * [4]    value / 255
 * [5]    value &amp; 0xFF
 * </pre>
 *
 * @see com.solvifen.swiss.sdk.packet.FrameEncoder
 */
public class GainEncoder extends FramePacket {

    @Override
    public byte[] selectPayload(Message2 data) {

        byte[] request = new byte[6];
        System.arraycopy(FrameEncoder.NTP_FRAME_HEADER, 0, request, 0, FrameEncoder.NTP_FRAME_HEADER.length);

        // Bytes 3 and 5 carry the low 8 bits, and values above 255 also set bytes 2 and 4.
        request[2] = (byte) ((data.getChannel() / 255) & 0xFF);
        request[3] = (byte) (data.getChannel() & 0xFF);

        request[4] = (byte) ((data.getValue() / 255) & 0xFF);
        request[5] = (byte) (data.getValue() & 0xFF);
        return request;
    }
}
