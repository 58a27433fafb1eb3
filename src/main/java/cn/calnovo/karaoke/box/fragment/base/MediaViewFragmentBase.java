/*
 * Drives the on-screen state of a karaoke video player fragment: it finds the player, control
 * overlay and notice views, registers itself as the player's listener, and turns player callbacks
 * into UI changes. Three delay timers link the callbacks: a 30 s load timeout shows a time-out
 * notice, a 1.5 s delay shows the loading spinner with a live net-speed readout, and a 3 s pause
 * hint marks playback as stopped. onActivityCreated must run after onViewCreated, because it
 * builds the timers and wires listeners onto the views found there. Playback starts only once both
 * onActivityCreated and refreshPlayList have run, and an attaching activity can act as playback
 * listener and host.
 */
package cn.calnovo.karaoke.box.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.calnovo.karaoke.box.presentation.DanmuQrCallback;
import cn.calnovo.karaoke.box.model.net.FullScreenQrBgBean;
import cn.calnovo.karaoke.box.player.advise.PlayTrack;
import cn.calnovo.karaoke.box.player.core.KaraokePlayerView;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.box.player.view.PlayerActiveView;
import cn.calnovo.karaoke.box.retry.FinishObserver;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.service2.KaraokeBaseController;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.kotlin.NetSpeedUtil;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.calnovo.sdk.util.DelayTimer;
import com.calnovo.sdk.view.danmu.DanmuBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as the player's error, completion, prepared and info listener and as its view listener, so
 * the callbacks below come from the KaraokePlayerView wired in setupPlayerListeners.
 */
public class MediaViewFragmentBase extends Fragment  implements IMediaPlayer.OnErrorListener,
      IMediaPlayer.OnCompletionListener,
      IMediaPlayer.OnPreparedListener,
      IMediaPlayer.OnInfoListener,
      KaraokePlayerView.PlayerViewListener, DanmuQrCallback {

   KaraokePlayerView karaokePlayerView; //点歌机播放器view
   protected PlayerActiveView playerActiveView; //点歌机播放器激活功能view
   /**
    * Set to the ConfigManager instance in onActivityCreated, before it is handed to both player
    * views.
    */
   KaraokeBaseController channelSet;

   /**
    * 播放控件
    */
   protected ProgressBar progressBar;
   protected LinearLayout progressLayout;
   protected TextView netSpeedText;
   protected ImageView pauseImage;
   protected TextView pauseText;
   protected TextView noticeText;
   protected FrameLayout noticeLayout;
   private FrameLayout adContainer;

   /**
    * Fragment状态更改事件监听
    */
   private PlaybackListener playbackListener;
   /**
    * Told of each play/pause change from onPlayingChanged; an attaching activity that implements
    * it is picked up in onAttach.
    */
   public interface PlaybackListener {
      void onPlaybackStateChanged(final boolean isPlaying);
   }
   /**
    * The attached activity when it implements FragmentHost; cleared in onDetach, so isHostReady
    * then reports false.
    */
   private FragmentHost host;

   /**
    * Called once per onPrepared, after the spinner, timeout and notice are cleared; unlike the
    * playback listener it is not cleared on detach.
    */
   private PrepareListener prepareListener;
   /**
    * Set by onPlayStopped so the stop's onPlayingChanged(false) leaves the overlay's inner view
    * alone; cleared by the next playing=true.
    */
   boolean forceHidden;
   public interface PrepareListener {
      void onMediaPrepared();
   }
   /**
    * Set at the end of onActivityCreated; until then showNotice, resetView, showDanmu and network
    * updates do nothing.
    */
   boolean activityReady = false;
   /**
    * Set by refreshPlayList; playback starts only when this and activityReady are both true.
    */
   boolean resumed = false;
   private DelayTimer loadTimeoutTimer; //加载视频超时定时器

   private DelayTimer progressDelayTimer; //延迟显示加载进度

   private DelayTimer pauseHintTimer; //延迟处理播放暂停
   /**
    * Hold the last two values passed to onProgressUpdate and are returned by getPreludeRange;
    * after onPlayStarting they become 0 and 100.
    */
   private long videoWidth;
   private long videoHeight;
   /**
    * Taken at onPrepared; onCompletion subtracts it from the current time to report how long the
    * song ran.
    */
   private long preparedTime; //歌曲准备完成时间
   /**
    * The running one-second net-speed stream, replaced on each startNetSpeedMonitor.
    */
   private Disposable netSpeedSubscription;

   /**
    * Stops sampling through NetSpeedUtil before ending the UI stream; called before each new
    * monitor and on hide and destroy.
    */
   private void stopNetSpeedMonitor() {
      NetSpeedUtil.Companion.getInstanceHolder().stopAndReport();
      if (netSpeedSubscription != null) {
         netSpeedSubscription.dispose();
      }
   }

   /**
    * Needs createTimers to have run first, since all three fields start null.
    */
   private void cancelTimers() {
      loadTimeoutTimer.cancel();
      progressDelayTimer.cancel();
      pauseHintTimer.cancel();
   }

   /**
    * Durations are in milliseconds: 1000 * 30 = 30 000 ms for the load timeout, 1 500 ms before
    * the spinner, 3 000 ms of pause before playback counts as stopped.
    */
   private void createTimers() {
      loadTimeoutTimer = new DelayTimer(1000 * 30) {
         @Override
         public void run() {
            onPlayInterrupted();// 没加载出来
         }
      };
      progressDelayTimer = new DelayTimer(1500) {
         @Override
         public void run() {
            showProgress(true);
         }
      };
      pauseHintTimer = new DelayTimer(3000) {
         @Override
         public void run() {
            onPlayingChanged(false);// 视频播放暂停时间超过3s，认为播放停止了
         }
      };
   }

   private void setupActiveView() {
      if(playerActiveView != null) {
         playerActiveView.setChannelSet(channelSet);
         playerActiveView.initControlBar();
      }
   }

   private void setupPlayerListeners() {
      karaokePlayerView.setChannelSet(channelSet);
      karaokePlayerView.setOnCompletionListener(this);
      karaokePlayerView.setOnErrorListener(this);
      karaokePlayerView.setOnInfoListener(this);
      karaokePlayerView.setOnPreparedListener(this);
      karaokePlayerView.setPlayerViewListener(this);
   }

   /**
    * When not playing, a click hides the pause ad; while playing it shows the ad in adContainer.
    */
   private void onPauseImageClick(View v) {
      if(!karaokePlayerView.isPlaying()) {
         karaokePlayerView.isPaused();
         ConfigManager.getInstance().hidePauseAd();
      } else {
         ConfigManager.getInstance().showPauseAd(adContainer, 1, null);
      }
   }

   /**
    * Runs before onActivityCreated, so every view used there and in the callbacks is found here;
    * an id absent from the layout leaves its field null.
    */
   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      playerActiveView = view.findViewById(R.id.activity_main_player_active_view);
      karaokePlayerView = view.findViewById(R.id.activity_main_karaoke_player);
      progressBar = view.findViewById(R.id.player_view_progress);
      progressLayout = view.findViewById(R.id.player_view_progress_lay);
      netSpeedText = view.findViewById(R.id.player_view_net_speed);
      pauseImage = view.findViewById(R.id.player_view_image_pause);
      pauseText = view.findViewById(R.id.player_view_image_pause_text);
      noticeText = view.findViewById(R.id.player_view_text_notice);
      noticeLayout = view.findViewById(R.id.player_view_notice_lay);
      adContainer = view.findViewById(R.id.ad_layout);
   }

   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_media_viewk, container, false);
   }

   @Override
   public boolean isHostReady() {
      // False when no host is attached or the host reports not ready.
      return host != null && host.isHostReady();
   }

   /**
    * Zeroes the overlay's progress and clears the notice, but only after onActivityCreated.
    */
   public void resetView() {
      if(!activityReady) {
         return;
      }
      if(playerActiveView != null) {
         playerActiveView.onProgressUpdate(0, 0);
      }
      showNotice("");
   }

   public void onPlaybackReady() {
      playerActiveView.updateSkipPreludeButton();
   }

   /**
    * Called from both onActivityCreated and refreshPlayList, so whichever of the two runs last
    * hands the player view to PlayerController.
    */
   private void tryStartPlayback() {
      if(activityReady && resumed) {
         PlayerController.getInstance().init(karaokePlayerView);
      }
   }

   public synchronized void refreshPlayList() {
      resumed = true;
      tryStartPlayback();
   }

   public void onLeftPanelChanged(boolean visible) {
      playerActiveView.setActiveInnerViewVisibility(visible);
   }

   public void onRightPanelChanged(boolean visible) {
      // The notice layout follows the right panel: shown when the panel is visible, removed from
      // layout (GONE) otherwise.
      noticeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
   }

   @Override
   public void showDanmu(DanmuBean danmuModel) {
      // Messages arriving before the activity is ready, or null ones, are dropped.
      if(!activityReady) {
         return;
      }
      if(danmuModel != null && playerActiveView != null) {
         playerActiveView.addDanmu(danmuModel);
      }
   }

   public void setPlaybackListener(PlaybackListener playbackListener) {
      this.playbackListener = playbackListener;
   }

   public void setPrepareListener(PrepareListener prepareListener) {
      this.prepareListener = prepareListener;
   }

   /**
    * Any exception, such as a null overlay before the view exists, is logged as a warning instead
    * of thrown.
    */
   public void setPlayerFocus(boolean visible) {
      try {
         if(visible) {
            playerActiveView.setVisibility(View.VISIBLE);
         } else {
            playerActiveView.setVisibility(View.GONE);
         }
      } catch (Exception e) {
         com.orhanobut.logger.Logger.w(e.toString());
      }
   }

   @Override
   public void onPlayingChanged(boolean isPlaying) {
      if(!isPlaying) {
         showProgress(false);
      } else {
         forceHidden = false;
      }
      if(isPlaying) {
         pauseHintTimer.cancel();
         showNotice("");
         if(pauseImage.isShown()) {
            ConfigManager.getInstance().hidePauseAd();
         }
         pauseImage.setVisibility(View.GONE);
         pauseText.setVisibility(View.GONE);
      } else {
         pauseImage.setVisibility(View.VISIBLE);
         pauseText.setVisibility(View.VISIBLE);
         ConfigManager.getInstance().showPauseAd(adContainer, 1, null);
      }
      if(playbackListener != null) {
         playbackListener.onPlaybackStateChanged(isPlaying);
      }
      if(playerActiveView != null) {
         // Skipped right after onPlayStopped so a stop does not change the overlay's inner view.
         if(!forceHidden) {
            playerActiveView.updateInnerViewState(isPlaying);
         }
         playerActiveView.updatePlayButton(isPlaying);
      }
   }

   /**
    * Posts to the view's queue so the text is set on the UI thread from any caller; an empty
    * string clears the notice, and null or a missing view is ignored.
    */
   public void showNotice(final String notice) {
      if(!activityReady) {
         return;
      }
      if(getView() != null && notice != null) {
         getView().post(new Runnable() {
            @Override
            public void run() {
               noticeText.setText(notice);
            }
         });
      }
   }

   public void onMediaDisabled() {
      showNotice(getString(R.string.media_examine_check_failed));
   }

   public void onNetworkStateChanged(final boolean state) {
      if(!activityReady) {
         return;
      }
      // true (connected) clears the notice, false shows the network-lost text.
      showNotice(state? "": getString(R.string.network_lose));
   }

   public void onPlayInterrupted() {
      showNotice(getString(R.string.video_load_time_out));
   }

   /**
    * Cancels any pending delayed show first, so an explicit hide is not undone 1.5 s later;
    * showing also starts the net-speed readout and hiding stops it. Returns early before the views
    * exist.
    */
   private void showProgress(final boolean show) {
      if(progressBar == null) {
         return;
      }
      progressDelayTimer.cancel();
      if(show) {
         progressLayout.setVisibility(View.VISIBLE);
         startNetSpeedMonitor();
      } else {
         stopNetSpeedMonitor();
         progressLayout.setVisibility(View.GONE);
      }
   }

   private void startNetSpeedMonitor() {
      // Ends any earlier stream so only one readout runs at a time.
      stopNetSpeedMonitor();
      // Without an activity there is no context to measure with, so the spinner is hidden instead.
      if(getActivity() == null) {
         progressLayout.setVisibility(View.GONE);
         return;
      }
      NetSpeedUtil.Companion.getInstanceHolder().resetBaseline(getActivity());
      // 创建一个 Observable ，每1秒发射一次
      netSpeedSubscription =
            Observable.interval(1L, 1L, TimeUnit.SECONDS)
                  .flatMap(new Function<Long, ObservableSource<String>>() {//一对多转换
                     @Override
                     public ObservableSource<String> apply(final Long tick) throws Exception {
                        // 每次发射当前网速文本
                        return Observable.create(new ObservableOnSubscribe<String>() {
                           @Override
                           public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                              // The first tick comes after one second, then one per second; each
                              // tick becomes a one-item stream holding the current speed text, or
                              // 0 Kb/s once the activity is gone, read on the io scheduler.
                              emitter.onNext(getActivity()==null?"0 Kb/s":NetSpeedUtil.Companion.getInstanceHolder().getSpeedText(getActivity()));
                           }
                        });
                     }
                  })
                  .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread()) // 订阅事件在主线程处理
                  .subscribeWith(new FinishObserver<String>() {
                     @Override
                     public void onNext(String value) {
                        super.onNext(value);
                        // Runs on the main thread because of observeOn, so the TextView can be set
                        // directly.
                        netSpeedText.setText(value);
                     }
                  });
   }

   /**
    * Posts a reset of the stored values to 0 and 100, then arms the 30 s timeout and the 1.5 s
    * spinner delay; a pause hint left from the last song's completion is cancelled so it cannot
    * mark the new song stopped.
    */
   @Override
   public void onPlayStarting() {
      if(getView() != null) {
         getView().post(new Runnable() {
            @Override
            public void run() {
               onProgressUpdate(0, 100);
            }
         });
      }
      loadTimeoutTimer.start(true);
      progressDelayTimer.start(true);
      pauseHintTimer.cancel();
   }

   /**
    * Shows the paused state without touching the overlay's inner view, then hides the spinner.
    */
   @Override
   public void onPlayStopped() {
      forceHidden = true;
      onPlayingChanged(false);
      showProgress(false);
   }

   /**
    * Stores the two values for getPreludeRange and passes them on; playerActiveView must be
    * non-null here.
    */
   @Override
   public void onProgressUpdate(int width, int height) {
      videoWidth = width;
      videoHeight = height;
      playerActiveView.onProgressUpdate(width, height);
   }

   public void refreshView() {
      if(playerActiveView != null) {
         playerActiveView.refreshNowPlaying();
      }
   }

   @Override
   public void clearAll() {
      playerActiveView.refreshNowPlaying();
   }

   @Override
   public void onTrackChanged(PlayTrack track) {
      playerActiveView.updateTrackButton(track);
   }

   @Override
   public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
      return false;
   }

   /**
    * Reports the play time in ms as a string: prepared at 10 000 and completed at 190 000 gives
    * "180000". It then arms the 3 s pause hint, so if no new song starts in time the UI switches
    * to paused, and it hides the spinner and zeroes the overlay's progress.
    */
   @Override
   public void onCompletion(IMediaPlayer iMediaPlayer) {
      TrackManager.getInstance().trackEvent(TrackType.song_end, TrackManager.getInstance().getCurrentSong(), String.valueOf(SystemClock.elapsedRealtime() - preparedTime));
      pauseHintTimer.start(true);
      showProgress(false);
      if(playerActiveView != null) {
         playerActiveView.onProgressUpdate(0, 0);
      }
   }

   @Override
   public void onMediaSrcChanged(int i) {

   }

   /**
    * First frame or end of buffering clears the notice, hides the spinner and stops the timeout.
    * Start of buffering re-arms both timers, so a stall under 1.5 s shows nothing and one over 30
    * s shows the time-out notice. Other codes are ignored, and false is returned for every code.
    */
   @Override
   public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
      switch (i) {
         case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
         case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
            showNotice("");
            showProgress(false);
            loadTimeoutTimer.cancel();
            break;
         case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
            progressDelayTimer.start(true);
            loadTimeoutTimer.start(true);
            break;
         default:
            break;
      }
      return false;
   }

   /**
    * Records the start time used by onCompletion, clears loading state, refreshes the skip-prelude
    * button, then notifies the prepare listener.
    */
   @Override
   public void onPrepared(IMediaPlayer iMediaPlayer) {
      preparedTime = SystemClock.elapsedRealtime();
      showProgress(false);
      loadTimeoutTimer.cancel();
      showNotice("");
      onPlaybackReady();
      if(prepareListener != null) {
         prepareListener.onMediaPrepared();
      }
   }

   @Override
   public void setQrBackground(FullScreenQrBgBean bean) {
   }

   public void updatePlayNotice() {
      if(playerActiveView != null) {
         playerActiveView.refreshQrVisibility(true);
      }
   }

   public void updateCollectState() {
      playerActiveView.updateStarButton();
   }

   public void updatePlayMode() {
      playerActiveView.updatePlayModeButton();
   }

   public void setHdEnabled(boolean visible) {
      playerActiveView.updateDefinitionButton(visible);
   }

   /**
    * Returns a new two-element array of the values last passed to onProgressUpdate, in the same
    * order.
    */
   public long[] getPreludeRange() {
      return new long[]{videoWidth, videoHeight};
   }

   /**
    * The order matters: timers must exist before callbacks fire, channelSet before the views
    * receive it, and activityReady before tryStartPlayback checks it.
    */
   @Override
   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      createTimers();
      channelSet = ConfigManager.getInstance();
      setupActiveView();
      setupPlayerListeners();
      activityReady = true;
      tryStartPlayback();
      pauseImage.setOnClickListener(v -> onPauseImageClick(v));
   }

   /**
    * An activity implementing either interface is registered without an explicit setter call;
    * setPlaybackListener can still replace it later.
    */
   @Override
   public void onAttach(@NonNull Context context) {
      super.onAttach(context);
      if (context instanceof PlaybackListener) {
         playbackListener = (PlaybackListener) context;
      }
      if(context instanceof FragmentHost) {
         host = (FragmentHost) context;
      }
   }

   @Override
   public void onDetach() {
      super.onDetach();
      playbackListener = null;
      host = null;
   }

   /**
    * Key handling is left entirely to the overlay; its result says whether the key was consumed.
    */
   public boolean dispatchKeyEvent(KeyEvent event) {
      return playerActiveView.onControlKey(event);
   }

   /**
    * Cancels all three timers and the net-speed stream so none of them fires after the fragment is
    * destroyed.
    */
   @Override
   public void onDestroy() {
      super.onDestroy();
      cancelTimers();
      stopNetSpeedMonitor();
   }
}
