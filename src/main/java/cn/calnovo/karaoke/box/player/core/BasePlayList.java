/*
 * Keeps a queue of songs for one playback dispatcher and decides which song plays next under three
 * play models. getMusicInfo is the central step. Under ORDER it drops the finished song from both
 * the in-memory list and the stored play-list table. Under SINGLE it keeps returning the same
 * song. Under RECYCLE it hands the finished song to the onHistoryTrack hook before moving on.
 * Removals post an EventPlayListUpdate tagged with the dispatcher type, and subclasses fill the
 * list and override the empty hooks to reload it.
 */
package cn.calnovo.karaoke.box.player.core;

import cn.calnovo.karaoke.box.config.MusicDao;
import cn.calnovo.karaoke.box.model.dao.TablePlayList;
import cn.calnovo.karaoke.box.model.dao.TablePlayList_Table;
import cn.calnovo.karaoke.box.model.event.EventPlayListUpdate;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.player.advise.PlayDispatcherType;
import cn.calnovo.karaoke.box.player.advise.PlayModel;
import cn.calnovo.karaoke.box.player.advise.PlayTrack;
import cn.calnovo.karaoke.box.playback.control.PlayQueue;
import cn.calnovo.karaoke.box.utils.ToastUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BasePlayList implements PlayQueue {
    /**
     * The pending queue, a CopyOnWriteArrayList, so loops here iterate a snapshot while other
     * threads change it; subclasses replace its contents directly.
     */
    List<MusicListInfoBean.MusicInfo> playList;
    /**
     * Song last handed out by getMusicInfo; getNextMusicInfo skips entries with its serial number.
     */
    private MusicListInfoBean.MusicInfo currentSong;
    private PlayTrack track;
    private PlayDispatcherType dispatcherType;
    private PlayModel playModel;

    BasePlayList(PlayDispatcherType dispatcherType, PlayModel playModel, PlayTrack track) {
        this.dispatcherType = dispatcherType;
        this.playModel = playModel;
        this.track = track;
        this.playList = new CopyOnWriteArrayList<>();
    }

    /**
     * Removal by index always posts a list-update event, while clearList posts none.
     */
    private void removeAt(int position) {
        playList.remove(position);
        notifyListUpdate();
    }

    @Override
    public PlayModel getCurrentModel() {
        return playModel;
    }

    /**
     * Advances the model in the cycle ORDER, SINGLE, RECYCLE, back to ORDER, then stores and
     * returns it; any other value also leads to ORDER.
     */
    @Override
    public PlayModel getNextModel() {
        PlayModel model;
        switch (getCurrentModel()) {
            case ORDER:
                model = PlayModel.SINGLE;
                break;
            case SINGLE:
                model = PlayModel.RECYCLE;
                break;
            case RECYCLE:
            default:
                model = PlayModel.ORDER;
                break;
        }
        setPlayModel(model);
        return model;
    }

    @Override
    public void setPlayModel(PlayModel playModel) {
        this.playModel = playModel;
    }

    @Override
    public MusicListInfoBean.MusicInfo findMusicInfo(String serialNo) {
        if (playList == null) return null;
        for (MusicListInfoBean.MusicInfo musicInfo : playList) {
            if (musicInfo.serialNoEquals(serialNo)) {
                return musicInfo;
            }
        }
        return null;
    }

    @Override
    public List<MusicListInfoBean.MusicInfo> getMusicList() {
        return playList;
    }

    @Override
    public MusicListInfoBean.MusicInfo getCurrentMusicInfo() {
        return currentSong;
    }

    /**
     * Despite the getter name, each call flips the stored track between ORIGINAL and ACCOMPANY and
     * returns the new value, so two calls in a row end where they began; other track values come
     * back unchanged.
     */
    @Override
    public PlayTrack getCurrentTrack() {
        switch (track) {
            case ORIGINAL:
                track = PlayTrack.ACCOMPANY;
                break;
            case ACCOMPANY:
                track = PlayTrack.ORIGINAL;
                break;
        }
        return this.track;
    }

    /**
     * Scans from the front and returns the first entry whose serial number differs from the
     * current song, or simply the first entry when none is current. It returns null for an empty
     * list or one holding only the current song. Example: with A, B, C queued and B current, it
     * returns A, not C.
     */
    @Override
    public MusicListInfoBean.MusicInfo getNextMusicInfo() {
        if (playList == null) return null;
        for (MusicListInfoBean.MusicInfo musicInfo : playList) {
            if (currentSong == null) {
                return musicInfo;
            } else {
                if (!musicInfo.serialNoEquals(currentSong.getSerialNo())) {
                    return musicInfo;
                }
            }
        }
        return null;
    }

    /**
     * The current song is passed to the track's checkIndex only when both the track and the song
     * are non-null.
     */
    @Override
    public PlayTrack getNextTrack() {
        if (this.track != null && currentSong != null) {
            this.track.checkIndex(currentSong);
        }
        return this.track;
    }

    /**
     * Locking on this keeps two callers from both removing the finished song and picking a
     * follower.
     */
    @Override
    public MusicListInfoBean.MusicInfo getMusicInfo(PlayModel playModel) {
        synchronized (this) {
            if (playModel == null || playList == null || playList.size() == 0) {
                return null;
            }
            MusicListInfoBean.MusicInfo newInfo = null;
            switch (playModel) {
                // Example: with A, B, C queued and A current, A is removed from the list and its
                // stored row is deleted, leaving B, C, and B becomes current.
                case ORDER:
                    if (currentSong != null) {
                        removeBySerialNo(currentSong.getSerialNo());
                        currentSong = null;
                    }
                    if (playList.size() > 0) {
                        currentSong = getNextMusicInfo();
                        newInfo = currentSong;
                    }
                    break;
                // Repeats the current song; when none is set yet, the head of the list is taken.
                case SINGLE:
                    if (currentSong == null) {
                        currentSong = playList.get(0);
                    }
                    newInfo = currentSong;
                    break;
                // A lone remaining song is returned again. Otherwise the finished song is wrapped
                // in a new TablePlayList record for onHistoryTrack, and the first different entry
                // becomes current; the finished song itself stays in the list.
                case RECYCLE:
                    if (currentSong != null) {
                        if (playList.size() == 1) {
                            newInfo = currentSong;
                        } else {
                            TablePlayList playList = new TablePlayList(currentSong.getSerialNo());
                            playList.musicInfo = currentSong;
                            onHistoryTrack(playList);
                            currentSong = getNextMusicInfo();
                            newInfo = currentSong;
                        }
                    } else {
                        currentSong = getNextMusicInfo();
                        newInfo = currentSong;
                    }
                    break;
            }
            return newInfo;
        }
    }

    public void clearList() {
        if (playList != null) {
            playList.clear();
        }
    }

    /**
     * Only the first matching entry is removed, but every stored TablePlayList row with that
     * serial number is deleted, even when nothing matched in memory.
     */
    public void removeBySerialNo(String serialNo) {
        for (int i = 0; i < playList.size(); i++) {
            if (playList.get(i).serialNoEquals(serialNo)) {
                removeAt(i);
                break;
            }
        }
        MusicDao.deleteWhere(TablePlayList.class, TablePlayList_Table.serialNo.is(serialNo));
    }

    /**
     * resetState runs first and may be extended by subclasses; the queue is then emptied without
     * posting an update.
     */
    protected void reset() {
        resetState();
        currentSong = null;
        if (playList != null) {
            playList.clear();
        }
    }

    public boolean hasSongs() {
        return playList != null && playList.size() > 0;
    }

    public void onSongChanged(MusicListInfoBean.MusicInfo nextMusicInfo) {
    }

    public void onSongRemoved(String serialNo) {
    }

    public boolean containsSerialNo(String serialNo) {
        if (playList == null) return false;
        for (MusicListInfoBean.MusicInfo musicInfo : playList) {
            if (musicInfo.serialNoEquals(serialNo)) {
                return true;
            }
        }
        return false;
    }

    public void onHistoryTrack(TablePlayList tablePlayList) {
    }

    protected void notifyListUpdate() {
        ToastUtils.postEvent(new EventPlayListUpdate(dispatcherType));
    }

    public void onListRefresh() {
    }

    /**
     * Returns to ORDER with the original track and no current song; reset depends on this for the
     * model and track.
     */
    public void resetState() {
        this.playModel = PlayModel.ORDER;
        this.track = PlayTrack.ORIGINAL;
        this.currentSong = null;
    }

    protected void setCurrentSong(MusicListInfoBean.MusicInfo info) {
        this.currentSong = info;
    }

    public void setTrack(PlayTrack track) {
        this.track = track;
    }
}
