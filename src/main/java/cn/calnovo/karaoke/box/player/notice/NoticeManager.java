/*
 * Keeps a snapshot of the current and next song taken from PlayerController and turns it into
 * notice text. Until refresh runs again, the text getters keep returning the old snapshot. The
 * singleton uses double-checked locking on a volatile field, and refresh and the reads are
 * synchronized on the instance.
 */
package cn.calnovo.karaoke.box.player.notice;

import android.content.Context;

import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.player.advise.PlayModel;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.opera.R;

/**
 * 播放提示：正在播放的歌名与下一首，在换歌、改播放模式、改列表时刷新.
 */
public class NoticeManager {
    private static volatile NoticeManager instance;
    private MusicListInfoBean.MusicInfo current, next;

    public static NoticeManager getInstance() {
        if (instance == null) {
            synchronized (NoticeManager.class) {
                if (instance == null) instance = new NoticeManager();
            }
        }
        return instance;
    }

    public synchronized void refresh() {
        PlayerController pc = PlayerController.getInstance();
        current = pc.getCurrentMusicInfo();
        next = pc.getNextMusicInfo();
    }

    public synchronized String getCurrentSongName(Context context) {
        // Returns empty text, not null, when nothing has been captured.
        return current == null ? "" : current.getNameNorm();
    }

    public String getNoticeText(Context context) { return getCurrentSongName(context); }

    /** 单曲循环时下一首仍是当前歌曲 */
    public synchronized String getNextSongText(Context context, PlayModel model) {
        // Any other play model uses the captured next song; with A playing and B next, SINGLE
        // gives A, and any other model gives B.
        MusicListInfoBean.MusicInfo m = model == PlayModel.SINGLE ? current : next;
        return m == null ? "" : context.getString(R.string.music_next, m.getNameNorm());
    }

    public String getNoticeTime(Context context, PlayModel model) { return getNextSongText(context, model); }
}
