/*
 * Asks for the star state of one song to be toggled, carrying its MusicInfo.
 */
package cn.calnovo.karaoke.box.model.event;

import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;

public class EventToggleStar {

    public MusicListInfoBean.MusicInfo mMusicInfo;

    public EventToggleStar(MusicListInfoBean.MusicInfo musicInfo) {
        this.mMusicInfo = musicInfo;
    }

    @Override
    public String toString() {
        return "EventOrderSong{" +
                "mMusicInfo=" + mMusicInfo +
                '}';
    }
}
