/*
 * Full-screen player page. On becoming visible, it switches the activity to full screen and starts
 * a three-second poll. While login is required and no user is logged in, each poll tick asks
 * MainService for the user. It also resets the player when player control is enabled. Becoming
 * invisible reverses this: it closes popups, stops polling, returns to windowed mode and stops
 * playback. Two popups are created on first use and then reused: a song search on the left and the
 * play list on the right, each logging a tracking event when opened.
 */
package cn.calnovo.karaoke.box.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calnovo.karaoke.box.consts.ConstPage;
import cn.calnovo.karaoke.box.databinding.FragmentPlayerBinding;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.fragment.base.MediaViewFragmentBase;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.service.MainService;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.view.MusicSearchWindow;
import cn.calnovo.karaoke.box.view.PlayListPopupWindow;
import cn.calnovo.track.TrackType;

import com.zhouyou.http.EasyHttp;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PlayerFragment extends BaseFragment<FragmentPlayerBinding> implements MediaViewFragmentBase.PlaybackListener {

    MusicSearchWindow searchWindow;
    PlayListPopupWindow selectedWindow;
    /**
     * Holds the running poll; it is null when none runs, and cancelPolling and onComplete reset
     * it.
     */
    private Disposable pollSubscription = null;

    @Override
    protected FragmentPlayerBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentPlayerBinding.inflate(inflater, container, false);
    }

    @Override
    public boolean handleKeyEvent(@NonNull KeyEvent event) {
        // All key handling is delegated to handleKeyEvent2.
        return handleKeyEvent2(event);
    }

    @Override
    protected View getDefaultFocusView() {
        return null;
    }

    @Override
    public void hideActivityOverlay() {//点歌
        // Created on first use and reused afterwards, then shown at the left edge.
        if (searchWindow == null) searchWindow = new MusicSearchWindow(getBaseActivity(), this);
        searchWindow.showAtLocation(getView(), Gravity.LEFT, 0, 0);
        TrackManager.getInstance().trackEvent(ConstPage.classToPageCode(getClass()), TrackType.song_full_select, TrackManager.getInstance().getTrackSource());
    }

    @Override
    public void showActivityOverlay() {//列表
        // Created on first use and reused, shown at the right edge.
        if (selectedWindow == null) selectedWindow = new PlayListPopupWindow(getBaseActivity(), this);
        selectedWindow.showAtLocation(getView(), Gravity.RIGHT, 0, 0);
        TrackManager.getInstance().trackEvent(ConstPage.classToPageCode(getClass()), TrackType.song_full_selected, TrackManager.getInstance().getTrackSource());
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Popups close and polling stops before the activity leaves full screen.
        dismissWindows();
        cancelPolling();
        getBaseActivity().switchToWindow();
        // Playback stops only when player control is enabled, matching the reset in onVisible.
        if (ConfigManager.getInstance().isPlayerControlEnabled()) {
            stop();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        getBaseActivity().switchToFullScreen(); // the song full screen, as recording needs (canRecord)
        startPolling();
        // Mirrors onInvisible: the player is reset only when player control is enabled.
        if (ConfigManager.getInstance().isPlayerControlEnabled()) {
            reset();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissWindows();
        cancelPolling();
        // The window references are dropped after being dismissed, so none outlive the fragment.
        searchWindow = null;
        selectedWindow = null;
    }

    private void dismissWindows() {
        if (searchWindow != null) searchWindow.dismiss();
        if (selectedWindow != null) selectedWindow.dismiss();
    }

    @Override
    public void onPlaybackStateChanged(boolean playing) {
        // Only an open playlist popup reloads; a closed one is left alone.
        if (selectedWindow != null && selectedWindow.isShowing()) {
            selectedWindow.reloadData();
        }
    }

    private void cancelPolling() {
        if (null != pollSubscription) {
            EasyHttp.cancelSubscription(pollSubscription);
            // Nulled so a later startPolling or onDestroy does not cancel it a second time.
            pollSubscription = null;
        }
    }

    private void startUserService() {
        Intent intent = new Intent(getBaseActivity(), MainService.class);
        // MainService receives this action to fetch the user.
        intent.setAction("ACTION_GETUSER");
        getBaseActivity().startService(intent);
    }

    private void startPolling() {
        // With user polling disabled, no poll starts at all.
        if (ConfigManager.getInstance().isUserPollingEnabled()) {
            // Any earlier subscription is cancelled before the new one is stored, so at most one
            // interval is tracked.
            EasyHttp.cancelSubscription(pollSubscription);
            // The first tick fires at once, then one fires every 3 seconds on the io scheduler, so
            // onNext runs off the main thread.
            pollSubscription = Observable.interval(0, 3, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(new DisposableObserver<Long>() {
                        @Override
                        public void onNext(Long value) {
                            // The service is restarted on each tick until login is no longer
                            // required or a user is logged in; then the poll cancels itself.
                            if (ConfigManager.getInstance().isLoginRequired() && !UserManager.getInstance().isLoggedIn()) {
                                startUserService();
                            } else {
                                cancelPolling();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error ends polling instead of retrying.
                            cancelPolling();
                        }

                        @Override
                        public void onComplete() {
                            pollSubscription = null;
                        }
                    });
        }
    }

    @Override
    protected void resetPageStates() {
        // Restores the sidebar and bottom bar, then refreshes the song list.
        this.setSidebarEnabled(true);
        this.setBottomBarVisible(true);
        this.refreshSongList();
    }
}
