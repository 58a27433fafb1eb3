/*
 * Cuts the audio payload out of an audio stream packet, and first reports a timestamp for it to
 * the listener. The versioned command carries a four-byte big-endian time at offset 17. That time
 * is added to PacketFactory.lastSyncTime, and the payload starts at 21. The plain command reports
 * 0, and its payload starts at 17.
 */
package com.solvifen.swiss.sdk.b.battery;

import com.solvifen.swiss.sdk.core.timing.AudioCallback;
import com.solvifen.swiss.sdk.core.command.CommandCodes;
import com.solvifen.swiss.sdk.packet.PacketFactory;
import com.solvifen.swiss.sdk.protocol.PacketHandler;
import com.solvifen.swiss.sdk.protocol.PacketInfo;

public class AudioStreamHandler implements PacketHandler {
    private AudioCallback listener;

    public AudioStreamHandler(AudioCallback listener) {
        this.listener = listener;
    }

    @Override
    public byte[] handle(byte[] data, PacketInfo packetInfo) {
        byte[] returnData;
        int srcPos = 0, length = 0;
        if (CommandCodes.Command.AUDIO_STREAM_VER == packetInfo.command) {
            srcPos = 17;
            // A packet too short for the time field returns an empty payload without calling the
            // listener.
            if (data.length < srcPos + 4) {
                return new byte[0];
            }
            byte[] t = new byte[4];
            System.arraycopy(data, 17, t, 0, 4);

            // 4 字节大端时间值
            int time = (t[3] & 0xFF | ( t[2] & 0xFF ) << 8 | ( t[1] & 0xFF ) << 16 | ( t[0] & 0xFF ) << 24);

            srcPos += 4;
            length = packetInfo.length - 6 - 4;
            if (null != listener) {
                listener.onTimestamp(time + PacketFactory.lastSyncTime);
            }
        } else if (CommandCodes.Command.AUDIO_STREAM == packetInfo.command) {
            srcPos = 17;
            length = packetInfo.length - 6;
            if (null != listener) {
                listener.onTimestamp(0L);
            }
        }
        int available = Math.max(0, data.length - srcPos);
        // Clamping stops a declared length larger than the bytes present, or a negative one, from
        // overrunning. Commands other than the two audio ones keep length 0 and get an empty
        // array.
        length = Math.max(0, Math.min(length, available));
        returnData = new byte[length];
        if (length > 0) {
            System.arraycopy(data, srcPos, returnData, 0, length);
        }
        return returnData;
    }
}
