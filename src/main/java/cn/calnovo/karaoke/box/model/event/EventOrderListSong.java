/*
 * Carries a list of MusicInfo entries to order as one event. The list reference is stored as it
 * was passed in, and toString prints it through the list's own toString.
 */
package cn.calnovo.karaoke.box.model.event;

import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;

import java.util.List;

public class EventOrderListSong {

    public List<MusicListInfoBean.MusicInfo> mMusicInfoList;

    public EventOrderListSong(List<MusicListInfoBean.MusicInfo> musicInfoList) {
        mMusicInfoList = musicInfoList;
    }

    @Override
    public String toString() {
        return "EventOrderListSong{" +
                "mMusicInfoList=" + mMusicInfoList +
                '}';
    }
}
