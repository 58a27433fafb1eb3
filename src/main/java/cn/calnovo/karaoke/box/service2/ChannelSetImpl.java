/*
 * Adds channel feature switches on top of EpgFrameBase: the WeChat song-request entry follows the
 * menu switch, and the phone QR code follows microphone availability.
 */
package cn.calnovo.karaoke.box.service2;

/**
 * 渠道设置的实现：在 EpgFrameBase 之上给出渠道入口开关，唯一实例即 {@link ConfigManager}
 */
public class ChannelSetImpl extends EpgFrameBase {

    public static ChannelSetImpl getInstance() {
        // ConfigManager extends this class, so the returned singleton is also the ChannelSetImpl
        // instance.
        return ConfigManager.getInstance();
    }

    /**
     * 微信点歌入口
     */
    public boolean isWechatEntryEnabled() {
        return isMenuEnabled();
    }

    /**
     * 手机扫码（微信点歌/手机麦克风）二维码
     */
    public boolean isQrCodeEnabled() {
        return canUseMicrophone();
    }
}
