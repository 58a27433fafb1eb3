/*
 * Singleton queue for the normal dispatcher whose contents come from the stored play list. Each
 * refresh runs the asynchronous DBFlow query MusicDao.topPlayList, and onListQueryResult replaces
 * the queue and posts an update. Songs finished under RECYCLE are saved as history records and
 * re-queued at the end. A song about to play is pushed to the front, and a removed song triggers
 * background database work followed by a reload.
 */
package cn.calnovo.karaoke.box.player.core;

import androidx.annotation.NonNull;

import cn.calnovo.karaoke.box.config.MusicDao;
import cn.calnovo.karaoke.box.model.dao.TablePlayList;
import cn.calnovo.karaoke.box.model.response.MusicInfo_Table;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.player.advise.PlayDispatcherType;
import cn.calnovo.karaoke.box.player.advise.PlayModel;
import cn.calnovo.karaoke.box.player.advise.PlayTrack;
import cn.calnovo.karaoke.box.retry.FinishObserver;

import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class NormalPlayList extends BasePlayList implements QueryTransaction.QueryResultListCallback<MusicListInfoBean.MusicInfo> {

    private static NormalPlayList instance;
    private CompositeDisposable subscriptions;
    /**
     * The single pending DBFlow query; starting a new one, or calling reset, cancels it so a stale
     * result cannot overwrite the queue.
     */
    private AsyncQuery query;

    public static NormalPlayList getInstance() {
        if (instance == null) {
            synchronized (NormalPlayList.class) {
                if (instance == null) {
                    instance = new NormalPlayList();
                }
            }
        }
        return instance;
    }


    private NormalPlayList() {
        super(PlayDispatcherType.NORMAL, PlayModel.ORDER, PlayTrack.ORIGINAL);
        subscriptions = new CompositeDisposable();
    }

    private void queryPlayList() {
        cancelQuery();
        query = MusicDao.topPlayList(this);
        query.execute();
    }

    private void cancelQuery() {
        if (query != null) query.cancel();
    }


    @Override
    public void reset() {
        super.reset();
        cancelQuery();
        subscriptions.clear();
    }


    @Override
    public void onHistoryTrack(TablePlayList history) {
        super.onHistoryTrack(history);
        if (history == null) return;
        history.addTime();
        history.topTime = new Date(0);
        boolean save = history.save();
        if (history.musicInfo != null) {
            getMusicList().add(history.musicInfo);
        }
        if (save) onListRefresh();
    }


    @Override
    public void onListQueryResult(QueryTransaction transaction, @NonNull List<MusicListInfoBean.MusicInfo> tResult) {
        clearList();
        playList.addAll(tResult);
        notifyListUpdate();
    }


    @Override
    public void onListRefresh() {
        super.onListRefresh();
        queryPlayList();
    }


    @Override
    public void resetState() {
        super.resetState();
        setPlayModel(PlayModel.ORDER);
        PlayTrack nextTrack = PlayerController.getInstance().getNextTrack();
        if (nextTrack != null) {
            setTrack(nextTrack);
        }
    }

    @Override
    public void onSongChanged(MusicListInfoBean.MusicInfo nextMusicInfo) {
        super.onSongChanged(nextMusicInfo);
        if (nextMusicInfo == null) return;
        cancelQuery();
        getMusicList().add(0, nextMusicInfo);
    }

    @Override
    public void onSongRemoved(String serialNo) {
        super.onSongRemoved(serialNo);
        // Nothing happens when the queue is empty or the removed song is at its head.
        if (playList == null || playList.size() == 0 || playList.get(0).serialNoEquals(serialNo)) {
            return;
        }
        List<String> serialNoList = new ArrayList<>();
        serialNoList.add(serialNo);

        // When the player is on the normal dispatcher and this queue has a current song, that
        // song's serial number goes through the same database step.
        if (PlayerController.getInstance().getPlayType() == PlayDispatcherType.NORMAL && getCurrentMusicInfo() != null) {
            serialNoList.add(getCurrentMusicInfo().getSerialNo());
        }
        // Each serial number is handled on an io thread; onFinish then removes this observer from
        // subscriptions and reloads the queue.
        Disposable delete = Observable.fromIterable(serialNoList)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(new FinishObserver<String>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        subscriptions.remove(this);
                        NormalPlayList.this.onListRefresh();
                    }

                    @Override
                    public void onNext(String serialNo) {
                        MusicListInfoBean.MusicInfo currentMusicInfo = PlayerController.getInstance().getCurrentMusicInfo();
                        // For a song other than the one PlayerController is playing, a stored
                        // mDownState of -1 is set to 0 and saved; every serial number is then
                        // passed to MusicDao.pinPlayList.
                        if (currentMusicInfo != null && !currentMusicInfo.serialNoEquals(serialNo)) {//当前正在播放判断
                            MusicListInfoBean.MusicInfo query = (MusicListInfoBean.MusicInfo) MusicDao.musicInfoFrom()
                                    .where(MusicInfo_Table.serial_no.is(serialNo)).querySingle();
                            if (query != null && query.mDownState == -1) {
                                query.mDownState = 0;
                                query.update();
                            }
                        }
                        MusicDao.pinPlayList(serialNo);
                    }
                });
        subscriptions.add(delete);
    }
}
