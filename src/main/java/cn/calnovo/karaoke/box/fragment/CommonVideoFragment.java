/*
 * Plays one video from the PARAM_URL argument in the binding's video view. onCreate reads the
 * arguments, enables autoplay in PlayerController and builds a 1.5 s timer; onResume stops any
 * playback and starts the URL again, while onPause, onStop and onDestroy stop it. MediaPlayer
 * callbacks drive the screen: preparation hides the error and loading views, buffering arms the
 * timer that reveals a loading overlay with a live network-speed readout, and errors show the
 * error view. A 500 ms poll pauses playback just before the end.
 */
package cn.calnovo.karaoke.box.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.databinding.FragmentCommonVideoBinding;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.box.retry.FinishObserver;
import cn.calnovo.karaoke.box.utils.kotlin.NetSpeedUtil;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.util.DelayTimer;
import com.calnovo.sdk.util.StringUtil;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 通用视频播放页面
 */

public class CommonVideoFragment extends BaseFragment<FragmentCommonVideoBinding> implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener {

    /**
     * Kept so its own onNext can dispose the poll once the end is reached.
     */
    Disposable progressDisposable;
    /**
     * Once-per-second speed poll, running only while the loading overlay is visible.
     */
    private Disposable speedDisposable;
    private String title;
    /**
     * From PARAM_URL; left null when absent, which makes playVideo show the error view.
     */
    private String videoUrl;
    private DelayTimer hideTimer;

    @Override
    protected FragmentCommonVideoBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentCommonVideoBinding.inflate(inflater, container, false);
    }

    /**
     * Arguments and the timer are ready before onResume and onInfo use videoUrl and hideTimer.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getRestorePlay();
        PlayerController.getInstance().setAutoplayEnabled(true);
        readArguments();
        createHideTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes onCreate: cancels the timer, stops the speed poll and, through releasePlayer,
        // turns autoplay off.
        cancelHideTimer();
        stopSpeedMonitor();
        releasePlayer();
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call a
     * completion listener.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        dismissProgressDialog();
        postEvent(getString(R.string.video_play_error));
        getBinding().playCommonVideoError.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * If buffering ends before 1.5 s the timer is cancelled and the overlay never appears; if it
     * ends at 2 s the overlay shows at 1.5 s and hides at 2 s. Returns false so the event is not
     * consumed.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                hideTimer.start(true);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                setLoadingVisible(false);
                break;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The info listener is set on the prepared MediaPlayer itself, so buffering events are
        // seen only from this point.
        mediaPlayer.setOnInfoListener(this);
        dismissProgressDialog();
        startProgressWatch();
        getBinding().playCommonVideoError.setVisibility(View.GONE);
        setLoadingVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops any earlier playback before starting the URL again on each resume.
        pausePlayer();
        playVideo(videoUrl);
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    @Override
    protected View getDefaultFocusView() {
        return null;
    }

    private void cancelHideTimer() {
        hideTimer.cancel();
    }

    private void createHideTimer() {
        // After 1500 ms without a cancel, shows the loading overlay.
        hideTimer = new DelayTimer(1500L) {
            @Override
            public void run() {
                setLoadingVisible(true);
            }
        };
    }

    private void readArguments() {
        Bundle args = this.getArguments();
        if (args != null) {
            if (args.containsKey("TITLE")) {
                title = args.getString("TITLE");
            }
            if (args.containsKey("PARAM_URL")) {
                videoUrl = args.getString("PARAM_URL");
            }
        }
    }

    // pauses playback shortly before the end of the video
    private void startProgressWatch() {
        // Polls every 500 ms on the main thread, tied to the lifecycle: with duration 60000 and
        // position 59600 the remaining 400 ms is under 500, so the view pauses and the poll ends.
        progressDisposable = Observable.interval(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindLifecycle())
                .subscribeWith(new FinishObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        if (getBinding().playCommonVideoView.getDuration() - getBinding().playCommonVideoView.getCurrentPosition() < 500) {
                            getBinding().playCommonVideoView.pause();
                            if (progressDisposable != null) {
                                progressDisposable.dispose();
                            }
                        }
                    }
                });
    }

    private void setLoadingVisible(boolean isVisible) {
        // Cancels any pending delayed show first, so an explicit hide is not undone by the timer
        // firing later.
        hideTimer.cancel();
        if (getBinding().playerViewProgress == null) return;
        if (isVisible) {
            getBinding().playerViewProgressLayout.setVisibility(View.VISIBLE);
            startSpeedMonitor();
        } else {
            stopSpeedMonitor();
            getBinding().playerViewProgressLayout.setVisibility(View.GONE);
        }
    }

    private void playVideo(String url) {
        // An empty URL shows the error view without touching the player.
        if (StringUtil.isEmpty(url)) {
            postEvent(getString(R.string.video_play_error));
            getBinding().playCommonVideoError.setVisibility(View.VISIBLE);
            return;
        }
        // Listeners are set before the path so preparation and errors reach this fragment; the
        // dialog shown below is dismissed in onPrepared or onError.
        getBinding().playCommonVideoView.setOnErrorListener(this);
        getBinding().playCommonVideoView.setOnPreparedListener(this);
        getBinding().playCommonVideoView.setVideoPath(url);
        getBinding().playCommonVideoView.requestFocus();
        getBinding().playCommonVideoView.start();
        showProgressDialog();
    }

    /**
     * Same stop steps as pausePlayer, plus turning autoplay off; errors are logged, not thrown.
     */
    private void releasePlayer() {
        try {
            if (getBinding().playCommonVideoView != null) {
                getBinding().playCommonVideoView.pause();
                getBinding().playCommonVideoView.stopPlayback();
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        PlayerController.getInstance().setAutoplayEnabled(false);
    }

    private void pausePlayer() {
        try {
            if (getBinding().playCommonVideoView != null) {
                getBinding().playCommonVideoView.pause();
                getBinding().playCommonVideoView.stopPlayback();
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    private void startSpeedMonitor() {
        // Stopping first keeps a single poll running; with no activity the overlay is hidden
        // instead.
        stopSpeedMonitor();
        if (getActivity() == null) {
            getBinding().playerViewProgressLayout.setVisibility(View.GONE);
            return;
        }
        // Resetting the baseline makes the first reading measure traffic from now on.
        NetSpeedUtil.Companion.getInstanceHolder().resetBaseline(getActivity());
        // First tick after one second, then every second; the text is computed on an io thread and
        // "0 Kb/s" is used once the activity is gone.
        speedDisposable = Observable.interval(1L, 1L, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                emitter.onNext(getActivity() == null ? "0 Kb/s" : NetSpeedUtil.Companion.getInstanceHolder().getSpeedText(getActivity()));
                            }
                        });
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String speed) {
                        super.onNext(speed);
                        getBinding().playerViewNetSpeed.setText(speed);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // speed display errors are ignored
                    }
                });
    }

    private void stopSpeedMonitor() {
        // Disposing an already disposed poll does nothing more, so this may be called repeatedly.
        if (speedDisposable != null) speedDisposable.dispose();
    }
}
