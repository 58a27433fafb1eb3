/*
 * Contract for per-command processors: take the raw packet bytes plus the parsed header, and
 * return a payload or null.
 */
package com.solvifen.swiss.sdk.protocol;

/**
 * <P>
 * 数据包处理回调
 */
public interface PacketHandler {
    byte[] handle(byte[] data, PacketInfo packetInfo);
}
