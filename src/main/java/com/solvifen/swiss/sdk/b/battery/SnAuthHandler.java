/*
 * Parses authentication packets whose two-byte field at 17-18 equals 0x1c. A report packet yields
 * a 16-byte SN from offsets 21-36, converted with SWUtils.bytetoString. Challenge and response
 * packets also take a 4-byte client value and two 2-byte signature parts, which are joined into
 * one string. Nothing is sent to the Handler, and null is returned.
 */
package com.solvifen.swiss.sdk.b.battery;

import android.os.Handler;

import com.solvifen.swiss.provide.utils.SWUtils;
import com.solvifen.swiss.sdk.core.command.CommandCodes;
import com.solvifen.swiss.sdk.util.ByteUtils;
import com.solvifen.swiss.sdk.protocol.PacketHandler;
import com.solvifen.swiss.sdk.protocol.PacketInfo;

import java.util.Arrays;

/**
 * <P>
 * 设备sn 、client、signature认证:暂未使用
 */
public class SnAuthHandler implements PacketHandler{
    private Handler handler;

    public SnAuthHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public byte[] handle(byte[] data, PacketInfo packetInfo) {
        if(packetInfo.command == CommandCodes.Command.SN_AUTH_REPORT) {
            // 收到认证通知
            if (ByteUtils.readInt(data,17,18) == 0x1c) {
                String SN = SWUtils.bytetoString((Arrays.copyOfRange(data, 21, 37))); // 共16个字节
            }
        } else {
            // 收到认证挑战或应答
            if (ByteUtils.readInt(data,17,18) == 0x1c) {
                byte[] SN = Arrays.copyOfRange(data , 21 , 37); // 共16个字节
                byte[] client = Arrays.copyOfRange(data , 37 , 41); // 共4个字节
                byte[] signature1 = Arrays.copyOfRange(data , 41 , 43); // 共2个字节
                byte[] signature2 = Arrays.copyOfRange(data , 43 , 45); // 共2个字节
                String SNs = SWUtils.bytetoString(SN);
                String signatures = SWUtils.bytetoString(client) + SWUtils.bytetoString(signature1) + SWUtils.bytetoString(signature2);
            }
        }
        return null;
    }
}
