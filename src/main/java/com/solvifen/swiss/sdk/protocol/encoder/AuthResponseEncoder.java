package com.solvifen.swiss.sdk.protocol.encoder;

import com.solvifen.swiss.sdk.core.command.CommandCodes;
import com.solvifen.swiss.sdk.module.packet.Message2;
import com.solvifen.swiss.sdk.packet.FrameEncoder;
import com.solvifen.swiss.sdk.packet.FramePacket;

/**
 * Encodes an SN_AUTH_RESPONSE frame containing the payload
 * cached from the message data.
 *
 * <p>Frame layout:</p>
 * <pre>
 * [0:4]  authentication frame header (emptyBody)
 * [4..]  cached payload bytes
 * </pre>
 *
 * <p>If {@code message.type} does not equal
 * {@code Command.SN_AUTH_RESPONSE}, a zero-filled array of
 * the header's length is returned.</p>
 *
 * @see com.solvifen.swiss.sdk.packet.FrameEncoder
 */
public class AuthResponseEncoder extends FramePacket {

    // Payload cached from the message data in encode()
    private byte[] cachedPayload = null;

    @Override
    public byte[] encode(Message2 data) {
        this.cachedPayload = data.getData();
        return super.encode(data);
    }

    @Override
    public byte[] selectPayload(Message2 data) {

        // For any other type, the result is a zero-filled array the length of PAYLOAD_FRAME.
        byte[] Response = FrameEncoder.PAYLOAD_FRAME;
        byte[] request = new byte[Response.length];

        if (CommandCodes.Command.SN_AUTH_RESPONSE.getCode() == data.getType()) {

            System.arraycopy(Response, 0, request, 0, Response.length);

            // The cached payload is copied from offset 4. It must not be null, and its length must
            // be at most PAYLOAD_FRAME.length minus 4, or arraycopy throws.
            byte[] Cmd = cachedPayload;
            System.arraycopy(Cmd, 0, request, 4, Cmd.length);
        }

        return request;
    }

}
