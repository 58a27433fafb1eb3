package cn.calnovo.karaoke.box.utils.dongle.protocol.base;

/**
 * 麦克风接收器（dongle）控制协议的基类型
 */
public interface DongleProtocol {
}
