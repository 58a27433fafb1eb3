package com.solvifen.swiss.sdk.protocol.encoder;

import com.solvifen.swiss.sdk.core.command.CommandCodes;
import com.solvifen.swiss.sdk.control.FirmwareUpgrader;
import com.solvifen.swiss.sdk.module.packet.Message2;
import com.solvifen.swiss.sdk.packet.FrameEncoder;
import com.solvifen.swiss.sdk.packet.FramePacket;

/**
 * Encodes frames for OTA firmware upgrade operations.
 *
 * <p>This encoder inherits from {@link FramePacket} and
 * overrides {@link #selectPayload} to choose the payload by
 * the message type.</p>
 *
 * <h3>Payload by {@link Message2} type:</h3>
 * <ul>
 *   <li>{@code 0} or {@code 2} — 8-byte frame containing the
 *       header, the OTA type and the message value.</li>
 *   <li>{@code 1} — returns the payload cached by
 *       {@link #encode(Message2)}.</li>
 * </ul>
 *
 * <h3>8-byte frame layout:</h3>
 * <pre>
 * [0..]  header
 * [2]    OTA type (CS_DSP_OTA for stage 1, BLUETOOTH_OTA for stage 2)
 * [3]    0x00 (reserved)
 * [4:8]  value (big-endian int32)
 * </pre>
 *
 * @see FramePacket
 * @see FirmwareUpgrader
 * @see CommandCodes.OtaType
 */
public class OtaPacketEncoder extends FramePacket {

    private byte[] cachedPayload = null;

    /**
     * Caches the message data and delegates to the parent encoder.
     *
     * @param data message whose data is cached
     * @return encoded frame
     */
    @Override
    public byte[] encode(Message2 data) {
        // The cache is overwritten on every encode, so a direct selectPayload call for type 1
        // returns the previous encode's data, or null before any encode.
        this.cachedPayload = data.getData();
        return super.encode(data);
    }


    /**
     * Select payload based on the OTA message type.
     *
     * <ul>
     *   <li>Type 0 or 2: builds an 8-byte frame with the OTA
     *       type from {@link FirmwareUpgrader#stage} and the
     *       message value as a big-endian int32.</li>
     *   <li>Type 1: returns the payload cached by
     *       {@link #encode(Message2)}.</li>
     *   <li>Other types: returns {@code null}.</li>
     * </ul>
     */
    @Override
    public byte[] selectPayload(Message2 data) {

        // Types 0 and 2 get the same layout and differ only in the value they carry.
        if (0 == data.getType() || 2 == data.getType()) {

            byte[] newPayload = new byte[8];

            // Header
            System.arraycopy(FrameEncoder.NTP_FRAME_HEADER, 0, newPayload, 0, FrameEncoder.NTP_FRAME_HEADER.length);

            // Upgrade mode (CS DSP or BT)
            if (FirmwareUpgrader.stage == 1) {
                newPayload[2] = (byte) CommandCodes.OtaType.CS_DSP_OTA.getCode();
            } else if (FirmwareUpgrader.stage == 2) {
                newPayload[2] = (byte) CommandCodes.OtaType.BLUETOOTH_OTA.getCode();
            }

            // Reserved
            newPayload[3] = 0x00;

            // Value (4 bytes, big-endian)
            int fWords = data.getValue();
            // For example, a value of 4096 gives bytes 00 00 10 00. Negative values keep their
            // two's-complement bits.
            newPayload[4] = (byte) ((fWords >> 24) & 0xFF);
            newPayload[5] = (byte) ((fWords >> 16) & 0xFF);
            newPayload[6] = (byte) ((fWords >> 8) & 0xFF);
            newPayload[7] = (byte) (fWords & 0xFF);
            return newPayload;
        } else if (1 == data.getType()) {    // Chunk data

            // The cached data is returned as the whole payload, with no header added here.
            byte[] dedicatedPacket = cachedPayload;
            return dedicatedPacket;
        }
        // Any other type yields null.
        return null;
    }
}
