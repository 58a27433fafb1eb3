/*
 * Singleton that holds the recently played songs. Each refresh cancels the previous DBFlow query
 * and starts MusicDao.recentlyPlayed. The result replaces the list, is passed to
 * FavoriteHelper.onMusicListLoaded and syncDownloadState, and is announced with an
 * EventPlayHistoryUpdate on EventBus. The first refresh starts when the instance is created.
 */
package cn.calnovo.karaoke.box.player.core;

import androidx.annotation.NonNull;

import cn.calnovo.karaoke.box.config.MusicDao;
import cn.calnovo.karaoke.box.model.event.EventPlayHistoryUpdate;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.utils.FavoriteHelper;

import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

//播放历史
public class PlayHistoryLoader implements QueryTransaction.QueryResultListCallback<MusicListInfoBean.MusicInfo> {
    private static PlayHistoryLoader instance;
    /**
     * Callers receive this same list object, so its contents change in place on each result;
     * because it is copy-on-write, an iteration already under way sees a snapshot.
     */
    private List<MusicListInfoBean.MusicInfo> musicList = new CopyOnWriteArrayList<>();

    public static PlayHistoryLoader getInstance() {
        if (instance == null) {
            synchronized (PlayHistoryLoader.class) {
                if (instance == null) {
                    instance = new PlayHistoryLoader();
                }
            }
        }
        return instance;
    }

    private PlayHistoryLoader() {
        refresh();
    }

    private void postHistoryUpdate() {
        EventBus.getDefault().post(new EventPlayHistoryUpdate());
    }

    private AsyncQuery query;

    private void cancelQuery() {
        if (query != null) query.cancel();
    }


    public void release() {
        cancelQuery();
    }

    public List<MusicListInfoBean.MusicInfo> getMusicList() {
        return musicList;
    }

    public synchronized void refresh() {
        cancelQuery();
        query = MusicDao.recentlyPlayed(this);
        query.execute();
    }


    @Override
    public synchronized void onListQueryResult(QueryTransaction transaction, @NonNull List<MusicListInfoBean.MusicInfo> tResult) {
        try {
            musicList.clear();
            musicList.addAll(tResult);
            FavoriteHelper.onMusicListLoaded(musicList);
            FavoriteHelper.syncDownloadState(musicList);
            postHistoryUpdate();
        } catch (Exception ignored) {
        }
    }
}
