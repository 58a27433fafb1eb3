/*
 * Asks to order one song, with an optional place, an order type and a WeChat flag.
 */
package cn.calnovo.karaoke.box.model.event;

import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;

public class EventOrderSong {
    private int place;
    private OrderType orderType;

    public MusicListInfoBean.MusicInfo mMusicInfo;
    private boolean isWechat;


    /**
     * Stays 0 unless the int constructor was used.
     */
    public int getPlace() {
        return place;
    }

    public EventOrderSong(int place, MusicListInfoBean.MusicInfo musicInfo) {
        this.place = place;
        mMusicInfo = musicInfo;
    }

    public EventOrderSong(OrderType orderType, MusicListInfoBean.MusicInfo musicInfo) {
        this.orderType = orderType;
        mMusicInfo = musicInfo;
    }

    public EventOrderSong(MusicListInfoBean.MusicInfo musicInfo) {
        mMusicInfo = musicInfo;
    }

    /**
     * The place constructor and the one-argument constructor leave orderType null, which counts as
     * DEFAULT. isDefault is therefore true unless TOP_PLAY was passed, and isTopPlay is false for
     * a null type.
     */
    public boolean isDefault() {
        return orderType == null || orderType == OrderType.DEFAULT;
    }

    public boolean isTopPlay() {
        return orderType == OrderType.TOP_PLAY;
    }

    /**
     * No constructor sets this flag, so it is false until setWechat runs.
     */
    public boolean isWechat() {
        return isWechat;
    }

    public void setWechat(boolean wechat) {
        isWechat = wechat;
    }

    /**
     * Prints only the music info, not place, type or the WeChat flag.
     */
    @Override
    public String toString() {
        return "EventOrderSong{" +
                "mMusicInfo=" + mMusicInfo +
                '}';
    }

    public enum OrderType {
        DEFAULT, TOP_PLAY
    }

}
