package com.solvifen.swiss.sdk.packet;

import com.solvifen.swiss.sdk.module.packet.Message2;

/**
 * 设备数据包构建器接口
 * <p>功能：构建发送给音频设备的命令数据包
 * <p>用途：为设备参数设置和控制提供标准的二进制数据格式
 */
public interface FrameEncoder {
	// 帧头模板，用于标识数据包起始
	byte FRAME_HEADER[] = new byte[] { (byte) 0xFF, (byte) 0x5A, 0X00, 0X16, 0X40, 0X00, 0X00, 0X02, 0X00 };

	// 命令包头模板
	byte COMMAND_HEADER[] = new byte[] { 0, 0, 'S', 'S', 0, 12, 0, 0 };

	// 6字节负载模板
	byte NTP_FRAME_HEADER[] = new byte[] { 0, 6, 0, 0, 0, 0 };

	// 20字节负载模板
	byte PAYLOAD_FRAME[] = new byte[] { 0, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * 编码消息为二进制数据
	 * 
	 * @param maintain 消息对象
	 * @return 编码后的数据帧
	 */
	byte[] encode(Message2 maintain);
}
