/*
 * Loop play list singleton that keeps two lists. songs holds everything added, while the inherited
 * playList is the queue that shrinks as songs finish. getMusicInfo always consumes in ORDER
 * fashion, so finished songs leave the queue but stay in songs. resetFrom can then rebuild the
 * queue from any index.
 */
package cn.calnovo.karaoke.box.player.core;

import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.player.advise.PlayDispatcherType;
import cn.calnovo.karaoke.box.player.advise.PlayModel;
import cn.calnovo.karaoke.box.player.advise.PlayTrack;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CachedLoopPlayList extends BasePlayList {
    private static CachedLoopPlayList instance;
    private Disposable subscription;
    private List<MusicListInfoBean.MusicInfo> songs;

    private void disposeSubscription() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public static CachedLoopPlayList getInstance() {
        if (instance == null) {
            synchronized (CachedLoopPlayList.class) {
                if (instance == null) {
                    instance = new CachedLoopPlayList();
                }
            }
        }
        return instance;
    }

    /**
     * Appends the same entries to both the queue and the full list; null input is ignored and no
     * update event is posted.
     */
    public void addSongs(List<MusicListInfoBean.MusicInfo> songs) {
        if (songs == null) return;
        playList.addAll(songs);
        this.songs.addAll(songs);
    }

    /**
     * Replaces the queue with songs from position to the end. Example: songs A, B, C, D and
     * position 1 give B, C, D. A position above songs.size() makes subList throw
     * IndexOutOfBoundsException.
     */
    public void resetFrom(int position) {
        playList.clear();
        playList.addAll(songs.subList(position, songs.size()));
    }

    /**
     * Calls the onListRefresh hook once the queue holds one song or none.
     */
    public void checkRefresh() {//触发检查
        com.orhanobut.logger.Logger.d("triggerRefresh%s", "触发检查");
        if (getMusicList() == null || getMusicList().size() <= 1) {
            com.orhanobut.logger.Logger.d("triggerRefresh%s", "triggerRefresh----------------------");
            onListRefresh();
        }
    }


    @Override
    public List<MusicListInfoBean.MusicInfo> getMusicList() {
        return playList;
    }

    @Override
    public MusicListInfoBean.MusicInfo getMusicInfo(PlayModel playModel) {
        // RECYCLE is treated as ORDER, so the finished song is always removed from the queue
        // before the next one is picked.
        MusicListInfoBean.MusicInfo musicInfo = super.getMusicInfo(playModel == PlayModel.RECYCLE ? PlayModel.ORDER : playModel);
        checkRefresh();
        return musicInfo;
    }

    @Override
    public void clearList() {
        super.clearList();
        if (this.songs != null) {
            this.songs.clear();
        }
    }

    private CachedLoopPlayList() {
        super(PlayDispatcherType.LOOP, PlayModel.ORDER, PlayTrack.ORIGINAL);
        playList = new CopyOnWriteArrayList<>();
        songs = new ArrayList<>();
    }


    @Override
    public void reset() {
        super.reset();
        disposeSubscription();
    }

    /**
     * Checks the full list rather than the queue, so this stays true after the queue runs out;
     * reset leaves songs intact, and only clearList empties it.
     */
    @Override
    public boolean hasSongs() {
        return songs != null && songs.size() > 0;
    }


    /**
     * After the base reset, the track comes from PlayerController's getNextTrack when that returns
     * one; otherwise ORIGINAL is kept.
     */
    @Override
    public void resetState() {
        super.resetState();
        setPlayModel(PlayModel.ORDER);
        PlayTrack nextTrack = PlayerController.getInstance().getNextTrack();
        if (nextTrack != null) {
            setTrack(nextTrack);
        }
    }
}
