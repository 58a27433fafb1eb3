/*
 * Shows the play-history list and lets the user order, prioritise, star or delete its songs. The
 * constructor registers with EventBus and builds the adapter over the songs list. Each
 * EventPlayHistoryUpdate refills songs from PlayHistoryLoader and redraws through the RequestView
 * callbacks. Online, add and top-play clicks first run a server check on an io thread and post
 * EventOrderSong only when no serial comes back. The owner must call clearSubscriptions and
 * unregisterBus when done, since the constructor registers this object.
 */
package cn.calnovo.karaoke.box.playlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;

import cn.calnovo.karaoke.box.adapter.MusicsAdapter;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.model.MusicCheckBean;
import cn.calnovo.karaoke.box.model.dao.TablePlayHistory;
import cn.calnovo.karaoke.box.model.dao.TablePlayHistory_Table;
import cn.calnovo.karaoke.box.model.event.EventOrderListSong;
import cn.calnovo.karaoke.box.model.event.EventOrderSong;
import cn.calnovo.karaoke.box.model.event.EventPlayHistoryUpdate;
import cn.calnovo.karaoke.box.model.event.EventPlayListUpdate;
import cn.calnovo.karaoke.box.model.event.EventStarChanged;
import cn.calnovo.karaoke.box.model.net.KaraokeData;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.mvp.RequestView;
import cn.calnovo.karaoke.box.player.core.NormalPlayList;
import cn.calnovo.karaoke.box.player.core.PlayHistoryLoader;
import cn.calnovo.karaoke.box.retry.FinishObserver;
import cn.calnovo.karaoke.box.utils.FavoriteHelper;
import cn.calnovo.karaoke.box.utils.ToastUtils;
import cn.calnovo.karaoke.opera.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calnovo.sdk.util.NetworkUtils;
import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;
import com.calnovo.ui.dialog.UniversalDialog;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class HistoryListPresenter implements FocusStateMultiColumnView.ItemInnerClickListener {

    private FocusStateMultiColumnView listView;
    private RequestView requestCallback;
    private int listType;
    private MusicsAdapter adapter;
    private List<MusicListInfoBean.MusicInfo> songs;
    /**
     * Holds each pending song check so clearSubscriptions can dispose them together and no result
     * reaches the UI after teardown.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Context context;
    private FragmentManager fragmentManager;

    public HistoryListPresenter(FocusStateMultiColumnView listView, int listType, RequestView callback, FragmentManager fragmentManager, Context context) {
        this.listView = listView;
        this.listType = listType;
        this.requestCallback = callback;
        this.fragmentManager = fragmentManager;
        this.context = context;
        EventBus.getDefault().register(this);
        setupAdapter();
    }

    private void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetHasChanged();
        }
    }

    /**
     * 校验歌曲，校验通过加入
     */
    private void checkSongThenOrder(final int viewId, final int position) {
        // Reads the row from adapter data by position, so position must be in range for the list
        // the adapter currently holds.
        MusicListInfoBean.MusicInfo info = adapter.getData().get(position);
        if (info != null) {
            Disposable disposable = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) {
                    String response = null;
                    try {
                        // Sends a one-serial check request; an empty string back means the server
                        // listed no serial for this song.
                        response = queryServerSerial(new MusicCheckBean(new String[]{info.getSerialNo()}));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        emitter.onNext(response);
                    }
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new FinishObserver<String>() {
                        @Override
                        public void onNext(String response) {
                            if (TextUtils.isEmpty(response)) {
                                // 校验通过，直接可以点歌
                                dispatchOrder(viewId, info);
                            } else {
                                // 校验失败的歌曲，不予点唱
                                showCheckFailedDialog(info.getSerialNo());
                            }
                        }
                    });
            disposables.add(disposable);
        }
    }

    /**
     * Maps the clicked inner button to an order event: add posts a plain EventOrderSong, and
     * play-top posts one with TOP_PLAY. Any other id posts nothing.
     */
    private void dispatchOrder(int viewId, MusicListInfoBean.MusicInfo info) {
        switch (viewId) {
            case R.id.fiv_song_add:
                EventBus.getDefault().post(new EventOrderSong(info));
                break;
            case R.id.fiv_song_playtop:
                EventBus.getDefault().post(new EventOrderSong(EventOrderSong.OrderType.TOP_PLAY, info));
                break;
        }
    }

    /**
     * Blocking Retrofit call, so it runs only inside the io-scheduled observable. It returns the
     * first element of the JSON array in the response data, or "" when the body is null or the
     * data is empty. For example, data ["A1","B2"] gives "A1", and checkSongThenOrder then shows
     * the failure dialog for the clicked song.
     */
    private String queryServerSerial(MusicCheckBean bean) throws IOException {
        Response<KaraokeData> response = ApiManager.getInstance().getApiService().checkMusic(bean).execute();
        String[] array=new String[]{};
        if(response.body()!=null){
            KaraokeData datas=response.body();
            if (!TextUtils.isEmpty(datas.getData())) {
                JSONArray jsonArray = JSON.parseArray(datas.getData());
                array=new String[jsonArray.size()];
                for(int i=0;i<jsonArray.size();i++){
                    array[i]=jsonArray.get(i).toString();
                }
            }
        }
        if(array.length==0){
            return "";
        }
        return array[0];
    }

    private void deleteFromHistory(String serialNo) {
        // The delete runs asynchronously, and the loader is then asked to refresh. This method
        // leaves songs unchanged; the visible list changes only when reloadHistory runs on
        // EventPlayHistoryUpdate.
        SQLite.delete(TablePlayHistory.class)
                .where(TablePlayHistory_Table.serialNo.is(serialNo))
                .async().execute();
        PlayHistoryLoader.getInstance().refresh();
    }

    private void setupAdapter() {
        // The adapter is built over this same songs reference, so reloadHistory refills it in
        // place and then calls notifyDataSetHasChanged for the view to follow.
        songs = new CopyOnWriteArrayList<>();
        adapter = new MusicsAdapter(listView.getContext(), songs, MusicsAdapter.SongList.HISTORY);
        adapter.setStateInnerViewFocus(true);
        // 焦点跟着状态栏走
        adapter.setFollowStateInnerFocus(true);
        listView.setAdapter(adapter);
        listView.setOnItemInnerClickListener(this);
    }

    /**
     * 显示校验失败弹窗
     *
     * @param serialNo 歌曲编号
     */
    private void showCheckFailedDialog(final String serialNo) {
        // The only button removes the rejected song from history, so a song that failed the check
        // is not offered again from this list.
        new UniversalDialog.Builder(fragmentManager, "nonetwork")
                .setTitleRes(R.string.notitce)
                .setMessageRes(R.string.media_examine_check_failed)
                .setStyleRes(5)
                .addButton(new UniversalDialog.ButtonConfig()
                        .setTextRes(R.string.known)
                        .setRequestFocus(true)
                        .setListener((universalDialog, view1) -> onKnownClicked(serialNo, universalDialog, view1)))
                .build()
                .showDialog();
    }

    private void onKnownClicked(String serialNo, UniversalDialog universalDialog, View view) {
        deleteFromHistory(serialNo);
    }

    /**
     * 一键点歌
     *
     * @param context 上下文
     */
    public void orderPageSongs(Context context) {
        // Emptiness is judged by the list view's count, not by songs.
        if (listView.getCount() == 0) {
            // 当前页面歌曲列表为空
            ToastUtil.getInstance().showBottomText(context,R.string.page_empty_order_song);
        } else {
            List<MusicListInfoBean.MusicInfo> pageSongs = new CopyOnWriteArrayList<>();
            // At most the first 30 history songs are considered. For example, with 45 songs of
            // which 10 in the first 30 are already queued, 20 songs are posted in one
            // EventOrderListSong.
            int endIndex = Math.min(songs.size(), 30);
            for (MusicListInfoBean.MusicInfo musicInfo : songs.subList(0, endIndex)) {
                if (!NormalPlayList.getInstance().containsSerialNo(musicInfo.getSerialNo())) {
                    // 取出没有点过的歌曲，并加入点歌
                    pageSongs.add(musicInfo);
                }
            }
            if (pageSongs.isEmpty()) {
                // 【所有歌曲已在播放列表中】
                ToastUtils.showToast(R.string.toast_all_added);
            } else {
                // 一键点歌
                ToastUtils.postEvent(new EventOrderListSong(pageSongs));
            }
        }
    }

    private void reloadHistory() {
        // clear then addAll on the shared list; the refresh that follows tells the adapter and the
        // callback.
        songs.clear();
        songs.addAll(PlayHistoryLoader.getInstance().getMusicList());
        refreshList();
    }

    private void refreshList() {
        // The callback is told false before the redraw and success after it. stopPlayback passes
        // true to the same method before asking the loader to refresh.
        requestCallback.onRequestPrepared(false);
        adapter.notifyDataSetHasChanged();
        requestCallback.onRequestSuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventListUpdate(EventPlayHistoryUpdate eventListUpdate) {
        reloadHistory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventListUpdate(EventPlayListUpdate eventPlayList) {
        // 响应播放列表数据变化
        if (eventPlayList.isNormal()) {
            notifyAdapterChanged();
        }
    }

    /**
     * 歌曲收藏状态变化
     *
     * @param eventStarChanged EventStarChanged
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventStar(EventStarChanged eventStarChanged) {
        // Returns without updating when the list view exists and is shown; otherwise it marks the
        // first row with the matching serial as favourite 1 or 0 and redraws.
        if (listView != null && listView.isShown()) {
            return;
        }
        for (MusicListInfoBean.MusicInfo musicInfo : adapter.getData()) {
            if (musicInfo.getSerialNo().equals(eventStarChanged.musicInfo.getSerialNo())) {
                musicInfo.setMediaIsFavorite(eventStarChanged.isStar ? 1 : 0);
                break;
            }
        }
        adapter.notifyDataSetHasChanged();
    }

    public List<MusicListInfoBean.MusicInfo> getSongs() {
        if (songs == null) {
            return new ArrayList<>();
        } else {
            return songs;
        }
    }

    public boolean isAdapterEmpty() {
        return adapter != null && adapter.isEmpty();
    }

    @Override
    public void onItemInnerClick(AdapterView<?> parent, View view, int position, long id, final View innerView) {
        // A click on the row itself, with no inner button, orders the song straight away with no
        // server check.
        if (innerView == null) {
            EventBus.getDefault().post(new EventOrderSong(adapter.getItem(position)));
            return;
        }
        MusicListInfoBean.MusicInfo musicInfo = (MusicListInfoBean.MusicInfo) parent.getItemAtPosition(position);
        if (musicInfo == null) {
            return;
        }
        switch (innerView.getId()) {
            case R.id.fiv_song_add:
                // 加入点歌
            case R.id.fiv_song_playtop:
                // 优先播放
                if(context!=null&&!NetworkUtils.isNetworkAvailable(context)){
                    // 无网络不校验
                    dispatchOrder(innerView.getId(), adapter.getData().get(position));
                }else{
                    checkSongThenOrder(innerView.getId(), position);
                }
                break;
            case R.id.fiv_song_delete:
                // 从历史记录中删除
                deleteFromHistory(musicInfo.getSerialNo());
                break;
            case R.id.fiv_song_star:
                // 收藏
                FavoriteHelper.starSongFromView(innerView, musicInfo);
                break;
        }
    }

    public void stopPlayback() {
        requestCallback.onRequestPrepared(true);
        PlayHistoryLoader.getInstance().refresh();
    }

    public void clearSubscriptions() {
        // clear disposes pending checks but keeps the container usable, so later clicks can still
        // add new checks.
        disposables.clear();
    }

    public void unregisterBus() {
        // Needed because the constructor always registers; without it EventBus keeps delivering
        // events to this presenter.
        EventBus.getDefault().unregister(this);
    }
}
