/*
 * Reads a four-byte big-endian timestamp from offsets 17 to 20 of a DFU_DATA packet and hands it
 * to the listener when one is set. A packet shorter than 21 bytes yields 0. It returns no payload.
 */
package com.solvifen.swiss.sdk.b.battery;

import com.solvifen.swiss.sdk.util.ByteUtils;
import com.solvifen.swiss.sdk.module.decoding.TimestampListener;
import com.solvifen.swiss.sdk.protocol.PacketHandler;
import com.solvifen.swiss.sdk.protocol.PacketInfo;

public class DfuDataHandler implements PacketHandler {
    private TimestampListener callback;

    public DfuDataHandler(TimestampListener callback) {
        this.callback = callback;
    }

    @Override
    public byte[] handle(byte[] data, PacketInfo packetInfo) {
        int timestamp = ByteUtils.readInt(data, 17,20);
        if (null != callback) {
            callback.setTimestamp(timestamp);
        }
        return null;
    }
}
