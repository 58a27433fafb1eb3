/*
 * Reports that a song's star state changed, carrying the song's MusicInfo and whether it is now
 * starred.
 */
package cn.calnovo.karaoke.box.model.event;

import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;

/**
 * 收藏变化
 */
public class EventStarChanged {

    /**
     * Holds the same MusicInfo reference the sender passed, since the constructor does not copy
     * it.
     */
    public MusicListInfoBean.MusicInfo musicInfo;

    public boolean isStar;// 是否点赞，false取消点赞

    public EventStarChanged(MusicListInfoBean.MusicInfo musicInfo, boolean isStar) {
        this.musicInfo = musicInfo;
        this.isStar = isStar;
    }

}
