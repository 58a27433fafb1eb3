/*
 * Drives the on-screen play queue from NormalPlayList: each normal EventPlayListUpdate refills
 * songs, updates the total count, redraws, and then marks the playing row. Clicks either play the
 * current song, move another song up to play next, delete it, or star it. The constructor
 * registers with EventBus, registerBus can register again safely, and unregisterBus must be called
 * to stop delivery. Deleting or moving a song changes NormalPlayList only; the visible list
 * changes when the next update event reloads it.
 */
package cn.calnovo.karaoke.box.playlist;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.activity.base.BaseActivity;
import cn.calnovo.karaoke.box.adapter.MusicsAdapter;
import cn.calnovo.karaoke.box.fragment.PlayerFragment;
import cn.calnovo.karaoke.box.model.event.EventPlayListUpdate;
import cn.calnovo.karaoke.box.model.event.EventStarChanged;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.musicview.TotalCountView;
import cn.calnovo.karaoke.box.player.advise.PlayerStatus;
import cn.calnovo.karaoke.box.player.core.NormalPlayList;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.FavoriteHelper;
import cn.calnovo.karaoke.box.utils.ToastUtils;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放列表
 */
public class PlayListPresenter implements FocusStateMultiColumnView.ItemInnerClickListener {

    private FocusStateMultiColumnView listView;
    private TotalCountView listCallback;
    private MusicsAdapter adapter;
    private PlayerController playerController;
    private NormalPlayList playQueue;
    /**
     * Handed to the adapter as its data; reloadQueue refills it in place.
     */
    private List<MusicListInfoBean.MusicInfo> songs;

    public PlayListPresenter(FocusStateMultiColumnView listView, TotalCountView listCallback) {
        playerController = PlayerController.getInstance();
        playQueue = NormalPlayList.getInstance();
        this.listView = listView;
        this.listCallback = listCallback;
        EventBus.getDefault().register(this);
        setupAdapter();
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

    /**
     * 直接将歌曲从播放列表中删除
     *
     * @param musicInfo 歌曲信息
     */
    private void removeFromQueue(MusicListInfoBean.MusicInfo musicInfo) {
        if (musicInfo == null) {
            return;
        }
        // The playing song cannot be removed, so the click is ignored when its serial matches the
        // current one.
        final MusicListInfoBean.MusicInfo cur = NormalPlayList.getInstance().getCurrentMusicInfo();
        if (cur != null) {
            if (cur.getSerialNo().equals(musicInfo.getSerialNo())) {
                // 不能删除正在播放
                return;
            }
        }
        playQueue.removeBySerialNo(musicInfo.getSerialNo());
        // Only a queue change plus a tracking record; songs is left untouched, so the rows change
        // on the next reloadQueue.
        TrackManager.getInstance().track(TrackType.song_delete, musicInfo.getSerialNo());
    }

    private void setupAdapter() {
        songs = new CopyOnWriteArrayList<>();
        adapter = new MusicsAdapter(listView.getContext(), songs, MusicsAdapter.SongList.PLAY);
        adapter.setStateInnerViewFocus(true);
        // 焦点跟着状态栏走
        adapter.setFollowStateInnerFocus(true);
        listView.setAdapter(adapter);
        listView.setOnItemInnerClickListener(this);
    }

    private void playSong(MusicListInfoBean.MusicInfo musicInfo) {
        // Playback switches only when some other song is playing. When nothing is playing, or the
        // clicked song is already playing, the player page opens instead, provided the context is
        // a BaseActivity.
        final MusicListInfoBean.MusicInfo nowPlay = playerController.getCurrentMusicInfo();
        if (nowPlay != null && !nowPlay.serialNoEquals(musicInfo.getSerialNo())) {
            playerController.playSerialNo(musicInfo.getSerialNo());
        } else if (listView.getContext() instanceof BaseActivity) {
            ((BaseActivity) listView.getContext()).startPage(PlayerFragment.class);
        }
    }

    /**
     * 刷新列表并更新播放状态
     */
    private void refreshList() {
        adapter.notifyDataSetHasChanged();
        listCallback.onRequestSuccess();
        // Deferred with post so the indicator lookup runs after this call returns, once rows for
        // the new data can exist as children of the list view.
        listView.post(this::updatePlayingIndicator);
    }

    /**
     * 从播放列表中顶歌
     *
     * @param musicInfo 歌曲信息
     */
    private void setSongToTop(MusicListInfoBean.MusicInfo musicInfo) {
        MusicListInfoBean.MusicInfo next = NormalPlayList.getInstance().getNextMusicInfo();
        if (next != null) {
            // If the song is already next, a toast reports that its priority is unchanged and the
            // queue is left alone.
            if (next.serialNoEquals(musicInfo.getSerialNo())) {
                // 歌曲优先级不变
                ToastUtils.showToast(R.string.song_priority_updated);
                return;
            }
        }
        // 将当前点击的歌曲设置到下一首播放
        NormalPlayList.getInstance().onSongRemoved(musicInfo.getSerialNo());
        ToastUtils.showToastFormat(R.string.song_priority_update, musicInfo.getNameNorm());
        TrackManager.getInstance().track(TrackType.song_settop, musicInfo.getSerialNo());
    }

    /**
     * 刷新播放列表
     */
    public void reloadQueue() {
        songs.clear();
        songs.addAll(NormalPlayList.getInstance().getMusicList());
        // The count comes from songs after the refill, so it matches the rows the adapter is about
        // to draw.
        listCallback.showTotalCount(songs.size());
        refreshList();
    }

    /**
     * 响应列表变动事件
     *
     * @param eventListUpdate EventListUpdate
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventListUpdate(EventPlayListUpdate eventListUpdate) {
        // 响应播放列表数据变化
        if (eventListUpdate.isNormal()) {
            reloadQueue();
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

    /**
     * 更新播放状态view
     */
    public void updatePlayingIndicator() {
        try {
            PlayerStatus playerListener = PlayerController.getInstance().getPlayerListener();
            // Only row 0 is considered, and only when it is the current song and a player listener
            // exists; otherwise nothing changes.
            if (listView.getAdapter().getCount() > 0 && playerListener != null) {
                MusicListInfoBean.MusicInfo item = (MusicListInfoBean.MusicInfo) ((MusicsAdapter) listView.getAdapter()).getItem(0);
                if (PlayerController.getInstance().isCurrentMusic(item)) {
                    ImageView animView = null;
                    View noAnimView = null;
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        // Finds the visible child whose song-name tag equals row 0's serial. If it
                        // is scrolled off, no child matches and nothing is changed.
                        if (item.serialNoEquals((String) listView.getChildAt(i).findViewById(R.id.tv_song_name).getTag())) {
                            animView = listView.getChildAt(i).findViewById(R.id.iv_player_state);
                            noAnimView = listView.getChildAt(i).findViewById(R.id.fiv_song_play);
                            break;
                        }
                    }
                    if (animView != null && noAnimView != null) {
                        // Playing shows the animated icon and starts its AnimationDrawable; not
                        // playing shows the static play button instead.
                        if (PlayerController.getInstance().isPlaying()) {
                            animView.setVisibility(View.VISIBLE);
                            noAnimView.setVisibility(View.GONE);
                            animView.clearAnimation();
                            AnimationDrawable mAnimation = (AnimationDrawable) animView.getDrawable();
                            mAnimation.start();
                        } else {
                            animView.setVisibility(View.GONE);
                            noAnimView.setVisibility(View.VISIBLE);
                            animView.clearAnimation();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure here, such as a failed cast of the adapter or drawable, is only logged,
            // so the list keeps working without the indicator.
            Logger.d(e.toString());
        }

    }

    /**
     * 注册总线
     */
    public void registerBus() {
        // The constructor already registers, so the check avoids a second register call, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 解绑
     */
    public void unregisterBus() {
        // Not guarded, unlike registerBus, so callers should pair it with a registered state.
        EventBus.getDefault().unregister(this);
    }

    /**
     * InnerClick
     */
    @Override
    public void onItemInnerClick(AdapterView<?> parent, View view, int position, long id, final View innerView) {
        final MusicListInfoBean.MusicInfo musicInfo = (MusicListInfoBean.MusicInfo) parent.getItemAtPosition(position);
        // A click on the whole row plays the song if it is current; otherwise it moves the song up
        // to play next.
        if (innerView == null) {
            // 播放放或顶歌
            if (PlayerController.getInstance().isCurrentMusic(musicInfo)) {
                playSong(musicInfo);
            } else {
                setSongToTop(musicInfo);
            }
            return;
        }
        switch (innerView.getId()) {
            // The static play button and the animated state icon share one action, so the user can
            // click either icon.
            case R.id.fiv_song_play:
                // 播放放
            case R.id.iv_player_state:
                // 播放放,动画
                playSong(musicInfo);
                break;
            case R.id.fiv_song_top:
                // 顶歌
                setSongToTop(musicInfo);
                break;
            case R.id.fiv_song_delete:
                // 删歌
                removeFromQueue(musicInfo);
                break;
            case R.id.fiv_song_star:
                // 收藏
                FavoriteHelper.starSongFromView(innerView, musicInfo);
                break;
        }
    }
}
