/*
 * Loop play list singleton that refills its queue from two sources at once: the locally stored
 * loop songs and the remote playbill from ApiManager. getMusicInfo consumes songs in ORDER fashion
 * and, once one song or none is left, triggers onListRefresh. The refresh zips both sources on the
 * io scheduler, stores new remote songs, and replaces both playList and the songs copy. The update
 * event is posted when the refresh completes or fails, not when the list is replaced.
 */
package cn.calnovo.karaoke.box.player.core;

import cn.calnovo.karaoke.box.config.MusicDao;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.player.advise.PlayDispatcherType;
import cn.calnovo.karaoke.box.player.advise.PlayModel;
import cn.calnovo.karaoke.box.player.advise.PlayTrack;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoopPlayList extends BasePlayList {
    private static LoopPlayList instance;
    private Disposable subscription;
    /**
     * Copy of the last refreshed list; unlike playList, it is not shrunk as songs are played.
     */
    private List<MusicListInfoBean.MusicInfo> songs;

    public static LoopPlayList getInstance() {
        if (instance == null) {
            synchronized (LoopPlayList.class) {
                if (instance == null) {
                    instance = new LoopPlayList();
                }
            }
        }
        return instance;
    }

    private LoopPlayList() {
        super(PlayDispatcherType.LOOP, PlayModel.ORDER, PlayTrack.ORIGINAL);
        songs = new CopyOnWriteArrayList<>();
    }

    private void disposeSubscription() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public List<MusicListInfoBean.MusicInfo> getSongs() {
        return songs;
    }

    /**
     * Example: with A, B queued, playing A through getMusicInfo leaves only B, so a reload starts.
     */
    public void checkRefresh() {//触发检查
        com.orhanobut.logger.Logger.d("triggerRefresh%s", "触发检查");
        if (getMusicList() == null || getMusicList().size() <= 1) {
            com.orhanobut.logger.Logger.d("triggerRefresh%s", "triggerRefresh----------------------");
            onListRefresh();
        }
    }


    @Override
    public MusicListInfoBean.MusicInfo getMusicInfo(PlayModel playModel) {
        // Mapping RECYCLE to ORDER makes each finished song leave the queue, which is what lets
        // the size check in checkRefresh fire.
        MusicListInfoBean.MusicInfo musicInfo = super.getMusicInfo(playModel == PlayModel.RECYCLE ? PlayModel.ORDER : playModel);
        checkRefresh();
        return musicInfo;
    }


    @Override
    public void reset() {
        super.reset();
        disposeSubscription();
    }

    /**
     * Any refresh still running is disposed first, so only one reload at a time can write the
     * lists.
     */
    @Override
    public void onListRefresh() {
        super.onListRefresh();
        disposeSubscription();
        // zip yields a single combined list because the local source emits exactly once; an error
        // from either source goes to onError instead.
        subscription = Observable.zip(Observable.create((ObservableOnSubscribe<List<MusicListInfoBean.MusicInfo>>) e -> {
                    e.onNext(MusicDao.musicInfoWithLoop().queryList());
                    e.onComplete();
                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()),
                ApiManager.getInstance().getPlaybill().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()),
                (BiFunction<List<MusicListInfoBean.MusicInfo>, MusicListInfoBean, List<MusicListInfoBean.MusicInfo>>) (musicInfos, musicListInfoBean) -> {
                    // Remote songs are appended after the local ones, and each remote song not yet
                    // stored is inserted into the database.
                    if (musicListInfoBean != null && musicListInfoBean.getResult() != null && musicListInfoBean.getResult().size() > 0) {
                        List<MusicListInfoBean.MusicInfo> result = musicListInfoBean.getResult();
                        musicInfos.addAll(result);
                        for (MusicListInfoBean.MusicInfo musicInfo : result) {
                            if (!musicInfo.exists()) musicInfo.insert();
                        }
                    }
                    return musicInfos;
                })
                .subscribeWith(new DisposableObserver<List<MusicListInfoBean.MusicInfo>>() {
                    @Override
                    public void onNext(List<MusicListInfoBean.MusicInfo> value) {
                        LoopPlayList.this.clearList();
                        LoopPlayList.this.playList.addAll(value);
                        if (songs != null) {
                            songs.clear();
                            songs.addAll(value);
                        }
                    }

                    @Override
                    public void onComplete() {
                        notifyListUpdate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (playList.isEmpty()) {
                            List<MusicListInfoBean.MusicInfo> searchResult = MusicDao.searchPageByAbbr("", 6, 1);
                            if (!searchResult.isEmpty()) {
                                playList.addAll(searchResult);
                            }
                        }
                        notifyListUpdate();
                    }
                });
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

}
