/*
 * Maps command IDs to encoder objects and holds the static frame state that FramePacket reads and
 * advances, the sequence counter and the source ID. Commands group by encoder: the three DFU
 * steps, the audio and parameter commands, the NTP messages and the serial-number auth reply.
 */
package com.solvifen.swiss.sdk.packet;

import com.solvifen.swiss.sdk.core.command.CommandCodes;
import com.solvifen.swiss.sdk.protocol.encoder.AuthResponseEncoder;
import com.solvifen.swiss.sdk.protocol.encoder.GainEncoder;
import com.solvifen.swiss.sdk.protocol.encoder.OtaPacketEncoder;
import com.solvifen.swiss.sdk.protocol.encoder.TimestampEncoder;

/**
 * 数据包工厂类 - 为设备通信命令创建适当的数据包
 * <p>
 * 该工厂类负责根据命令类型创建相应的数据包处理器。它使用单例模式确保全局只有一个实例。
 * 封装了数据包序列号和命令到处理器的映射逻辑。
 */

public class PacketFactory {
	/**
	 * 当前帧序列号
	 */
    public static int sequence = 0;
    
	/**
	 * 源设备ID，通信标识
	 */
    public static int sourceId = 0;
    
	/**
	 * 上次同步时间戳
	 */
    public static long lastSyncTime = 0;

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static PacketFactory factory = new PacketFactory();

	/**
	 * 获取数据包工厂单例实例
	 * 
	 * @return 数据包工厂实例
	 */
	public static PacketFactory getInstance() {
		return factory;
	}
	
	/**
	 * 创建与命令对应的数据包处理器
	 * <p>
	 * 根据传入的命令类型，创建并返回相应的数据包处理器。
	 * 
	 * @param cmd 命令ID
	 * @return 对应命令的数据包处理器，若无匹配则返回null
	 */
	public FrameEncoder createPacket(int cmd) {
		FrameEncoder handler = null;
		// An ID that CommandCodes cannot resolve returns null at once; a resolved command with no
		// case below also yields null, so callers must check the result.
		CommandCodes.Command command = CommandCodes.Command.fromValue(cmd);
		if (null == command)
			return null;

		switch (command) {
		case DFU_BEGIN:
		case DFU_DATA:
		case DFU_END:
			// Each call builds a new encoder object rather than reusing one.
			handler = new OtaPacketEncoder();
			break;
		case AUDIO_BEGIN:
		case AUDIO_END:
		case MIC_PARAM:
		case SPK_PARAM:
		case MONITOR:
		case AGC_PARAM:
		case ANS_PARAM:
		case EFFECT_PARAM:
		case EXTEND_PARAMTERS:
			handler = new GainEncoder();
			break;
		case NTP_SYNC:
			handler = new TimestampEncoder();
			break;
		case NTP_DELAY_RESP:
		case NTP_DELAY_RESP_FINAL:
			handler = new TimestampEncoder();
			break;
		case SN_AUTH_RESPONSE:
			handler = new AuthResponseEncoder();
			break;
		default:
			break;
		}
		return handler;
	}

}
