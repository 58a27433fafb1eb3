/*
 * Contract for a playback queue. It exposes the current and next play model, track and music info,
 * and the full music list. It also offers lookups by hash id or by play model, and setPlayModel
 * supplies the play model.
 */
package cn.calnovo.karaoke.box.playback.control;

import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.player.advise.PlayModel;
import cn.calnovo.karaoke.box.player.advise.PlayTrack;

import java.util.List;

public interface PlayQueue {

    public PlayModel getCurrentModel();

    public PlayModel getNextModel();

    public PlayTrack getCurrentTrack();

    public MusicListInfoBean.MusicInfo getCurrentMusicInfo();

    public List<MusicListInfoBean.MusicInfo> getMusicList();

    public MusicListInfoBean.MusicInfo getNextMusicInfo();

    public PlayTrack getNextTrack();

    public MusicListInfoBean.MusicInfo findMusicInfo(String hashId);

    void setPlayModel(PlayModel mPlayModel);

    public MusicListInfoBean.MusicInfo getMusicInfo(PlayModel playModel);
}
