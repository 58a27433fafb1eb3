/*
 * Pairs a song's info with a dispatcher type; both fields are public and start null.
 */
package cn.calnovo.karaoke.box.player.advise;

import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;

public class PlayDispatchInfo {
    public MusicListInfoBean.MusicInfo musicInfo;//歌曲信息
    public PlayDispatcherType dispatcherType;
}
