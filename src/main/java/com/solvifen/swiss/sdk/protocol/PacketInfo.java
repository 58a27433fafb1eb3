/*
 * Mutable holder for the header fields parsed from one packet. The values -1 and null mark fields
 * not yet set, and valid starts false.
 */
package com.solvifen.swiss.sdk.protocol;

import com.solvifen.swiss.sdk.core.command.CommandCodes;

/**
 * <P>
 * 数据包信息
 */
public class PacketInfo {
    public boolean valid = false;
    public int code = -1;
    public CommandCodes.Command command = null; // 命令类型
    public int length = -1; // 包长度
    public int subCommand = -1; // 子命令
}
