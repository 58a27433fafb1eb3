/*
 * Wraps one IjkVideoView in a FrameLayout and drives karaoke playback through PlayerControl,
 * sending analytics events at each stage. createPlay stores the serial number and path, and
 * prepareAndPlay posts startPlayback to the UI thread, which builds a header map and sets the
 * video path. The view registers itself as the player's prepared, info, completion and error
 * listener, and those callbacks move playerPrepare between NO_PREPARE, PREPARING and PREPARED.
 * Most commands check isPlaybackReady and playerPrepare before touching videoView, because
 * releasePlayer sets it to null. A 500 ms timer pushes progress to PlayerViewListener while
 * playing, and a stored RestorePlay is used up in onPrepared to bring back the position and play
 * state.
 */
package cn.calnovo.karaoke.box.player.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.connection.MediaPlayerController;
import cn.calnovo.karaoke.box.device.ScreenUtilsKt;
import cn.calnovo.karaoke.box.fragment.base.FragmentHost;
import cn.calnovo.karaoke.box.model.net.KaraokeError;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.playback.control.PlayerControl;
import cn.calnovo.karaoke.box.player.advise.CreatePlayInfo;
import cn.calnovo.karaoke.box.player.advise.PlayTrack;
import cn.calnovo.karaoke.box.player.advise.PlayerFunction;
import cn.calnovo.karaoke.box.player.advise.PlayerPrepare;
import cn.calnovo.karaoke.box.player.advise.PlayerStatus;
import cn.calnovo.karaoke.box.player.advise.RestorePlay;
import cn.calnovo.karaoke.box.player.advise.SingleTrack;
import cn.calnovo.karaoke.box.player.notice.NoticeManager;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.service2.KaraokeBaseController;
import cn.calnovo.karaoke.box.track.TrackConst;
import cn.calnovo.karaoke.box.track.TrackDot;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.APPUtils;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.danikula.videocache.strategy.Strategy;
import com.calnovo.sdk.util.DelayTimer;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.core.IjkVideoView;
import tv.danmaku.ijk.media.player.core.Settings;
import tv.danmaku.ijk.media.player.exo.IjkExoMediaPlayer;

import com.orhanobut.logger.Logger;

/**
 * Each player callback does its own state and analytics work first and then forwards to the
 * matching external listener, when one is set.
 */
public class KaraokePlayerView extends FrameLayout implements PlayerControl, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnInfoListener {
    /**
     * Created in startPlayback from the player's audio session id when audio effects are enabled
     * and none exists yet; released with the player.
     */
    private PlayerEffect playerEffect;
    private IjkVideoView videoView;
    /**
     * Set only by createPlay; the restore-data methods return data only when both are non-empty.
     */
    private String serialNo, filePath;
    private PlayerViewListener playerViewListener;
    /**
     * Cancelled on every stop, pause, completion, error and new prepare, so progress is reported
     * only for the current, running stream.
     */
    private DelayTimer progressTimer;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnInfoListener infoListener;
    /**
     * Volume and track selection do nothing until this is set through setChannelSet.
     */
    private KaraokeBaseController channelSet;
    /**
     * Captured per prepare in prepareAndPlay and attached to every analytics event for that song.
     */
    private int chargeType, resolution;
    /**
     * Only onPrepared sets PREPARED; prepareAndPlay and startPlayback set PREPARING; completion,
     * error and release set NO_PREPARE.
     */
    private PlayerPrepare playerPrepare = PlayerPrepare.NO_PREPARE;
    /**
     * Start of the current prepare, used in onPrepared to report bufferTime.
     */
    private long prepareStartTime;
    private int retryLimit = 30;
    /**
     * Set by pausePlayback so that resumePlayback records a resume event only after an actual
     * pause.
     */
    private boolean paused = false;
    /**
     * Last volume applied through setMusicVolume; buildPlayState reports it in the progress field.
     */
    private float speed = 1;
    /**
     * Restore data for the next prepare: startPlayback sends its position as a header and
     * onPrepared applies and then clears it.
     */
    private RestorePlay restorePlay = null;
    /**
     * Volatile because it is written from restorePlay and read in buildPlayState; true only while
     * a restore had to recreate the player, cleared in onPrepared.
     */
    private volatile boolean pendingRestore = false;

    public KaraokePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initPlayer runs before initTimer, and the timer has to exist before any play call because
     * startPlayback cancels it.
     */
    public KaraokePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer();
        initTimer();
    }

    /**
     * Selects again the current track index from PlayerController through setTempo, only while
     * playing and with a channel controller set.
     */
    private void reapplyAudioTrack() {
        if (isPlaybackReady() && channelSet != null && isPlaying()) {
            setTempo(PlayerController.getInstance().getCurrentTrack().getTrackIndex());
        }
    }

    private void notifyPlayError(int what, int extra, boolean serious) {

    }

    /**
     * run calls start(true) again before reporting progress, so updates keep coming about every
     * 500 ms until cancel is called.
     */
    private void initTimer() {
        progressTimer = new DelayTimer(500L) {
            @Override
            public void run() {
                progressTimer.start(true);
                notifyProgress();
            }
        };
    }

    /**
     * Each call creates and adds a new child view, with render and player kind read from Settings;
     * releasePlayer removes it again. It is called from the constructor, from startPlayback when
     * the view is null, and from restorePlay.
     */
    private void initPlayer() {
        paused = false;
        videoView = new IjkVideoView(getContext());
        Settings settings = new Settings(getContext());
        int currentRender = settings.getRender();
        videoView.setRender(currentRender);
        videoView.setPlayer(settings.getPlayer());
        addView(videoView);
        // Picks entry 4 of the aspect ratio table on 16:9 screens and entry 3 otherwise.
        int[] arr = IjkVideoView.s_allAspectRatio;
        int gole = arr[3];
        if (ScreenUtilsKt.is16_9(getContext()))
            gole = arr[4];
        ScreenUtilsKt.log("aspectIndex:" + gole);
        videoView.setAspectRatio(gole);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnPreparedListener(this);
        TrackManager.getInstance().trackEvent(TrackType.player_init_state, "1", "1", "mediaPlayer init succeed");
    }

    /**
     * Position, duration, track and playing are read from the player only when it is prepared and
     * in playback state; otherwise all four are zero. A null function is stored as INVALID.
     */
    private PlayerStatus buildPlayState(PlayerFunction playerFunction) {
        PlayerStatus playerStatus = new PlayerStatus();
        playerStatus.playerIsNull = (videoView == null);
        playerStatus.restoring = pendingRestore;
        playerStatus.videoPath = filePath;
        playerStatus.playerPrepare = playerPrepare;
        playerStatus.serialNo = serialNo;
        playerStatus.progress = speed;
        if (isPlaybackReady() && playerPrepare.isPrepared()) {
            playerStatus.trackId = videoView.getCurrentAudioTrackIndex();
            playerStatus.playing = videoView.isPlaying();
            playerStatus.current = videoView.getCurrentPosition();
            playerStatus.duration = videoView.getDuration();
        } else {
            playerStatus.trackId = 0;
            playerStatus.playing = false;
            playerStatus.current = 0;
            playerStatus.duration = 0;
        }
        if (null == playerFunction) {
            playerFunction = PlayerFunction.INVALID;
        }
        playerStatus.playerFunction = playerFunction;
        return playerStatus;
    }

    private boolean isPlaybackReady() {
        return videoView != null && videoView.isInPlaybackState();
    }

    /**
     * Runs on the UI thread through post. The timer is cancelled first so no progress from the
     * previous song reaches the listener while the new one prepares.
     */
    private void startPlayback(CreatePlayInfo playInfo) {
        if (videoView == null) {
            initPlayer();
        }
        progressTimer.cancel();
        playerPrepare = PlayerPrepare.PREPARING;
        if (videoView == null) {
            initPlayer();
        }
        if (videoView != null) {
            Map<String, String> configuration = new HashMap<>();
            // For example, Strategy.With gives "CACHE" and any other strategy gives "NOCACHE".
            String cacheStrategy = playInfo.getStrategy() == Strategy.With ? "CACHE" : "NOCACHE";
            configuration.put("CACHE_STRATEGY", cacheStrategy);
            configuration.put("FILE_NAME", playInfo.getSerialNo());
            // Disk usage is added as its own key and value pair only when the play info reports it
            // as valid.
            if (!playInfo.invalidDiskUsage()) {
                configuration.put(playInfo.getDiskUsage(), playInfo.getDiskUsageData());
            }
            // During a restore, the saved position in ms goes to the player so it can start there;
            // onPrepared then seeks itself only if the player lacks seek-start support.
            if (null != restorePlay) {
                configuration.put("SUPPORT_SEEK_START_TAG", String.valueOf(restorePlay.getCurrent()));
            }
            Logger.e("player--" + "播放--headers>" + configuration.toString());
            // Stops any current stream before the new path is set on the same view.
            videoView.stopPlayback();
            videoView.setVideoPath(filePath, configuration);
            if (null != playerViewListener) {
                playerViewListener.onPlayStarting();
            }
            // For player kind 1, any existing effect is released so the next block builds a new
            // one bound to the new audio session id; for other kinds, an existing effect is kept.
            if (videoView.getPlayer() == 1) {
                releaseEffect();
            }
            if (null == playerEffect && ConfigManager.getInstance().isAudioEffectEnabled()) {
                playerEffect = new PlayerEffect(videoView.getAudioSessionId());
            }
        }
    }

    /**
     * Requires a non-null videoView, which both callers ensure. Records the pause with the
     * duration and position, pauses, notifies the listener and stops progress. It always returns
     * true, and isPaused negates that.
     */
    private boolean pausePlayback() {
        paused = true;
        TrackManager.getInstance().trackSong(TrackType.song_pause, PlayerController.getInstance().getCurrentItem());
        TrackManager.getInstance().trackDot(TrackDot.play_pause_start, new LinkedHashMap<TrackConst, Object>() {
            {
                put(TrackConst.seriesID, "");
                put(TrackConst.programID, serialNo);
                put(TrackConst.chargeType, chargeType);
                put(TrackConst.resolution, resolution);
                put(TrackConst.movieLength, getTempo());
                put(TrackConst.location, getPitch());
                put(TrackConst.playID, PlayerController.getInstance().getPlayId());
            }
        });
        videoView.pause();
        if (null != playerViewListener) {
            playerViewListener.onPlayingChanged(false);
        }
        progressTimer.cancel();
        return true;
    }

    /**
     * Resets chargeType and resolution to 0 and then reads them from the current item, so a
     * missing item reports zeros. The try only catches failures from posting, not exceptions
     * thrown later inside startPlayback.
     */
    private synchronized void prepareAndPlay(CreatePlayInfo playInfo) {
        this.playerPrepare = PlayerPrepare.PREPARING;
        this.prepareStartTime = System.currentTimeMillis();
        this.chargeType = 0;
        this.resolution = 0;
        MusicListInfoBean.MusicInfo currentItem = PlayerController.getInstance().getCurrentItem();
        if (null != currentItem) {
            this.chargeType = currentItem.getCharge();
            // A charge of -1024 is reported as 0; for example, -1024 gives 0 and 2 stays 2.
            this.chargeType = this.chargeType == -1024 ? 0 : this.chargeType;
            this.resolution = currentItem.getHd();
        }
        TrackManager.getInstance().trackDot(TrackDot.play_create, new LinkedHashMap<TrackConst, Object>() {
            {
                put(TrackConst.seriesID, "");
                put(TrackConst.programID, serialNo);
                put(TrackConst.programName, currentItem != null ? currentItem.getNameNorm() : "");
                put(TrackConst.programUrl, playInfo.getOriginalPath());
                put(TrackConst.chargeType, chargeType);
                put(TrackConst.resolution, resolution);
                put(TrackConst.playID, PlayerController.getInstance().getPlayId());
            }
        });
        Logger.e("player--" + "播放-->" + playInfo.toString());
        try {
            this.post(() -> startPlayback(playInfo));
        } catch (Exception e) {
            Logger.e("player----" + ">e:" + e);
        }
    }

    /**
     * Resets the pause and prepare state even when there is no view. After this, every readiness
     * check fails until initPlayer runs again.
     */
    private synchronized void releasePlayer() {
        paused = false;
        this.playerPrepare = PlayerPrepare.NO_PREPARE;
        progressTimer.cancel();
        if (videoView == null) {
            return;
        }
        videoView.stopPlayback();
        this.removeView(videoView);
        videoView = null;
        releaseEffect();
    }

    private void releaseEffect() {
        if (null != playerEffect) {
            playerEffect.release();
            playerEffect = null;
        }
    }

    /**
     * Acts only on device type 16, seeking to 8000 ms when the duration is over 8000 ms and then
     * to 0; on any other device it does nothing.
     */
    private void seekToStartPosition() {
        if (DeviceIdProvider.getInstance().getDeviceType() == 16) {
            if (this.getTempo() > 8000) {
                this.setPitch(8000);
            }
            this.setPitch(0);
        }
    }

    /**
     * Clears paused before the play-limit check, so a refused resume still forgets the earlier
     * pause. Returns false without starting when play is limited and the host is not ready.
     * Requires a non-null videoView.
     */
    private boolean resumePlayback() {
        if (paused) {
            TrackManager.getInstance().trackSong(TrackType.song_resume, PlayerController.getInstance().getCurrentItem());
            TrackManager.getInstance().trackDot(TrackDot.play_pause_end, new LinkedHashMap<TrackConst, Object>() {
                {
                    put(TrackConst.programID, serialNo);
                    put(TrackConst.seriesID, "");
                    put(TrackConst.chargeType, chargeType);
                    put(TrackConst.resolution, resolution);
                    put(TrackConst.movieLength, getTempo());
                    put(TrackConst.location, getPitch());
                    put(TrackConst.playID, PlayerController.getInstance().getPlayId());
                }
            });
        }
        paused = false;
        if (ConfigManager.getInstance().isPlayLimited() && null != playerViewListener && !playerViewListener.isHostReady()) {
            return false;
        }
        videoView.start();
        if (null != playerViewListener) {
            playerViewListener.onPlayingChanged(true);
        }
        progressTimer.start(true);
        return true;
    }

    /**
     * Acts only when prepared, in playback state and not playing. It resumes unless
     * MediaPlayerController reports that it is playing, applies the current track again and tells
     * the listener the media source, using 1 when there is no current item.
     */
    @Override
    public void reset() {
        if (isPlaybackReady() && playerPrepare.isPrepared() && !videoView.isPlaying()) {
            if (!MediaPlayerController.getInstance().isPlaying()) {
                this.resumePlayback();
            }
            reapplyAudioTrack();
            if (playerViewListener != null) {
                MusicListInfoBean.MusicInfo currentItem = PlayerController.getInstance().getCurrentItem();
                if (currentItem != null) {
                    playerViewListener.onMediaSrcChanged(currentItem.mediaSrc);
                } else {
                    playerViewListener.onMediaSrcChanged(1);
                }
            }
        }
    }

    @Override
    public void createPlay(CreatePlayInfo playInfo) {
        if (null != playInfo && !playInfo.invalid()) {
            this.serialNo = playInfo.getSerialNo();
            this.filePath = playInfo.getFilePath();
            prepareAndPlay(playInfo);
        }
    }

    @Override
    public synchronized RestorePlay getRestorePlay() {
        RestorePlay restorePlayPre = null;
        if (isPlaybackReady() && !TextUtils.isEmpty(serialNo) && !TextUtils.isEmpty(filePath)) {
            if (null != videoView) {
                restorePlayPre = new RestorePlay(videoView.getCurrentPosition(), serialNo, filePath, videoView.getCurrentAudioTrackIndex(), videoView.isPlaying());
            }
        }
        releasePlayer();
        if (null != playerViewListener) {
            playerViewListener.onPlayStopped();
        }
        return restorePlayPre;
    }

    @Override
    public void setPitch(int pitch) {
        if (isPlaybackReady() && playerPrepare.isPrepared()) {
            videoView.seekTo(pitch);
        }
    }

    @Override
    public void setMusicVolume(float speed) {
        if (isPlaybackReady() && null != channelSet && playerPrepare.isPrepared()) {
            this.speed = speed;
            channelSet.setPlayerVolume(videoView, speed, speed);
        }
    }

    @Override
    public int getPitch() {
        int position = isPlaybackReady() && playerPrepare.isPrepared() ? videoView.getCurrentPosition() : -1;
        if (position <= 0) {
            position = 0;
        }
        return position;
    }

    @Override
    public void stop() {
        if (isPlaybackReady() && playerPrepare.isPrepared() && videoView.isPlaying()) {
            pausePlayback();
        }
    }

    @Override
    public RestorePlay getCurrentPlayRestoreData() {
        if (!TextUtils.isEmpty(serialNo) && !TextUtils.isEmpty(filePath)) {
            if (videoView != null) {
                RestorePlay restorePlay = new RestorePlay(videoView.getCurrentPosition(), serialNo, filePath, videoView.getCurrentAudioTrackIndex(), videoView.isPlaying());
                return restorePlay;
            }
        }
        return null;
    }

    @Override
    public PlayerEffect getPlayerEffect() {
        return playerEffect;
    }

    @Override
    public int getTempo() {
        int duration = isPlaybackReady() && playerPrepare.isPrepared() ? videoView.getDuration() : -1;
        if (duration <= 0) {
            duration = 0;
        }
        return duration;
    }

    @Override
    public void pause2() {
        restorePlay = null;
        progressTimer.cancel();
    }

    @Override
    public void setVoiceVolume(float voice) {
        try {
            if (videoView != null) {
                videoView.setPitch(voice);
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        Logger.e("player---->" + "onCompletion");
        this.playerPrepare = PlayerPrepare.NO_PREPARE;
        progressTimer.cancel();
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
        TrackManager.getInstance().trackDot(TrackDot.play_end, new LinkedHashMap<TrackConst, Object>() {
            {
                put(TrackConst.seriesID, "");
                put(TrackConst.programID, serialNo);
                put(TrackConst.chargeType, chargeType);
                put(TrackConst.resolution, resolution);
                put(TrackConst.movieLength, mp.getDuration());
                put(TrackConst.location, mp.getDuration());
                put(TrackConst.endType, 0);
                put(TrackConst.playID, PlayerController.getInstance().getPlayId());
            }
        });
        PlayerController.getInstance().playNext();
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        this.playerPrepare = PlayerPrepare.NO_PREPARE;
        progressTimer.cancel();
        if (what != -38) {
            TrackManager.getInstance().trackEvent(TrackType.play_error, TrackManager.getInstance().getCurrentSource(), String.valueOf(what), String.valueOf(extra));
        }
        boolean serious = false;
        // An exo player reporting PLAYER_STATE_IDLE as what posts a KaraokeError with status -100
        // on the EventBus instead of the analytics event.
        if ((iMediaPlayer instanceof IjkExoMediaPlayer) && (what == IjkExoMediaPlayer.PLAYER_STATE_IDLE)) {
            KaraokeError karaokeError = new KaraokeError();
            karaokeError.setStatus(-100);
            EventBus.getDefault().post(karaokeError);
            serious = true;
            notifyPlayError(what, extra, serious);
        } else {
            notifyPlayError(what, extra, serious);
            // The try keeps any exception from building the event, such as from reading the
            // position, from escaping the callback.
            try {
                TrackManager.getInstance().trackDot(TrackDot.play_error, new LinkedHashMap<TrackConst, Object>() {
                    {
                        put(TrackConst.seriesID, "");
                        put(TrackConst.playErrorCode, what);
                        put(TrackConst.playErrorMsg, getContext().getString(R.string.player_error_log_msg));
                        put(TrackConst.location, videoView.getCurrentPosition());
                        put(TrackConst.resolution, resolution);
                        put(TrackConst.playID, PlayerController.getInstance().getPlayId());
                    }
                });
            } catch (Exception e) {
                Logger.d(e.toString());
            }
        }
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        Logger.e("player---->" + "onInfo-->what:" + what + "\textra:" + extra);
        // 3: rendering started, 701: buffering started, 702: buffering ended
        switch (what) {
            case 3:
            case 702:
                notifyProgress();
                if (isPlaying()) {
                    progressTimer.start(true);
                }
                break;
            case 701:
                progressTimer.cancel();
                break;
        }

        if (what == 701) {
            TrackManager.getInstance().trackDot(TrackDot.play_buffering_start, new LinkedHashMap<TrackConst, Object>() {
                {
                    put(TrackConst.programID, serialNo);
                    put(TrackConst.seriesID, "");
                    put(TrackConst.chargeType, chargeType);
                    put(TrackConst.resolution, resolution);
                    // A negative duration at buffering start is reported as 0.
                    put(TrackConst.movieLength, iMediaPlayer.getDuration() >= 0L ? iMediaPlayer.getDuration() : 0L);
                    put(TrackConst.location, iMediaPlayer.getCurrentPosition());
                    put(TrackConst.playID, PlayerController.getInstance().getPlayId());
                }
            });
        } else if (what == 702) {
            TrackManager.getInstance().trackDot(TrackDot.play_buffering_end, new LinkedHashMap<TrackConst, Object>() {
                {
                    put(TrackConst.seriesID, "");
                    put(TrackConst.programID, serialNo);
                    put(TrackConst.chargeType, chargeType);
                    put(TrackConst.resolution, resolution);
                    put(TrackConst.movieLength, iMediaPlayer.getDuration());
                    put(TrackConst.location, iMediaPlayer.getCurrentPosition());
                    put(TrackConst.playID, PlayerController.getInstance().getPlayId());
                }
            });
        }
        return infoListener != null && infoListener.onInfo(iMediaPlayer, what, extra);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        this.playerPrepare = PlayerPrepare.PREPARED;
        TrackManager.getInstance().trackDot(TrackDot.play_vod_prepare, new LinkedHashMap<TrackConst, Object>() {
            {
                put(TrackConst.seriesID, "");
                put(TrackConst.programID, serialNo);
                put(TrackConst.chargeType, chargeType);
                put(TrackConst.resolution, resolution);
                put(TrackConst.movieLength, mp.getDuration());
                put(TrackConst.playID, PlayerController.getInstance().getPlayId());
            }
        });
        // Time since prepareAndPlay stored its start, reported as bufferTime.
        long preparedTime = System.currentTimeMillis() - prepareStartTime;
        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }
        // Set again after the external listener runs, so reset and setPitch below see PREPARED
        // even if that listener changed the state.
        this.playerPrepare = PlayerPrepare.PREPARED;
        NoticeManager.getInstance().refresh();
        long location = 0;

        if (null != restorePlay) {
            TrackManager.getInstance().trackSong(TrackType.song_resume, PlayerController.getInstance().getCurrentItem());
            // A restore that was playing resumes through reset; a paused one only tells the
            // listener it is not playing.
            if (restorePlay.isPlaying()) {
                reset();
            } else if (playerViewListener != null) {
                playerViewListener.onPlayingChanged(false);
            }
            // For example, a restore at 45000 ms on a player with seek-start support skips the
            // seek, because the header already set it, and still reports location 45000.
            if (restorePlay.getCurrent() > 0) {
                if (!mp.supportSeekStart()) {
                    setPitch(restorePlay.getCurrent());
                }
                location = restorePlay.getCurrent();
            } else {
                seekToStartPosition();
            }
        } else {
            TrackManager.getInstance().trackSong(TrackType.song_start, PlayerController.getInstance().getCurrentItem());
            reset();
            seekToStartPosition();
        }
        if (ConfigManager.getInstance().isAudioEffectEnabled()) {
            PreferenceStore.getInstance().put("PITCH", "1.0");
        }
        // Copied to a final local so the anonymous map initialiser can read it.
        long finalLocation = location;
        TrackManager.getInstance().trackDot(TrackDot.play_start, new LinkedHashMap<TrackConst, Object>() {
            {
                put(TrackConst.seriesID, "");
                put(TrackConst.programID, serialNo);
                put(TrackConst.chargeType, chargeType);
                put(TrackConst.resolution, resolution);
                put(TrackConst.movieLength, mp.getDuration());
                put(TrackConst.location, finalLocation);
                put(TrackConst.bufferTime, preparedTime);
                put(TrackConst.playID, PlayerController.getInstance().getPlayId());
            }
        });
        this.restorePlay = null;
        pendingRestore = false;
    }

    @Override
    public PlayerStatus getPlayerListener() {
        return buildPlayState(PlayerFunction.INVALID);
    }

    @Override
    public boolean isPlaying() {
        boolean isPlaying = false;
        try {
            isPlaying = playerPrepare.isPrepared() && isPlaybackReady() && videoView.isPlaying();
        } catch (Exception e) {
            Logger.d(e.toString());
        }
        return isPlaying;
    }

    public void setChannelSet(KaraokeBaseController channelSet) {
        this.channelSet = channelSet;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setPlayerViewListener(PlayerViewListener playerViewListener) {
        this.playerViewListener = playerViewListener;
    }

    @Override
    public void restorePlay(RestorePlay restorePlay) {
        this.restorePlay = restorePlay;
        if (videoView == null) {
            pendingRestore = true;
            initPlayer();
        }
    }

    @Override
    public boolean isPaused() {
        if (playerPrepare.isPrepared() && isPlaybackReady()) {
            if (videoView.isPlaying()) {
                return !pausePlayback();
            } else {
                return resumePlayback();
            }
        } else if (playerPrepare.isPrepared() || playerPrepare.isPreparing()) {
            return false;
        } else {
            play();
            return true;
        }
    }

    /**
     * Reports position and duration in ms only when prepared and in playback state.
     */
    public void notifyProgress() {
        if (isPlaybackReady() && playerPrepare.isPrepared()) {
            int current = videoView.getCurrentPosition();
            int duration = videoView.getDuration();
            if (playerViewListener != null) {
                playerViewListener.onProgressUpdate(current, duration);
            }
        }
    }

    @Override
    public void setTempo(int tempo) {
        try {
            if (tempo == 0 || tempo == 1) {
                if (isPlaybackReady() && null != channelSet && playerPrepare.isPrepared()) {
                    // channels with a preset track require a specific player implementation
                    int presetTrack = -1;
                    if (videoView.isMultiAudioTrack()) {
                        switch (DeviceIdProvider.getInstance().getChannel()) {
                            case "online_fyx_yg":
                                presetTrack = 0;
                                break;
                            case "online_fyx_als":
                                presetTrack = 1;
                                break;
                            case "online_fyx_hs_rx":
                                presetTrack = 2;
                                break;
                            case "online_fyx_hs_cm":
                                presetTrack = 3;
                                break;
                            case "online_fyx_hs_bgn":
                                presetTrack = 4;
                                break;
                            default:
                                break;
                        }
                        // presetTrack stays -1 for channels not listed, so only the listed
                        // channels force a player switch.
                        if (presetTrack == 0 || presetTrack == 1 || presetTrack == 2 || presetTrack == 3 || presetTrack == 4) {
                            // Switches to player kind 1, asks PlayerController for restore data
                            // and restarts restore with null, then returns without selecting; the
                            // track is selected on a later call once kind 1 is active.
                            if (videoView.getPlayer() != 1) {
                                APPUtils.switchPlayer(getContext(), 1);
                                PlayerController.getInstance().getRestorePlay();
                                PlayerController.getInstance().restorePlay(null);
                                return;
                            }
                        }
                        channelSet.selectAudioTrack(videoView, tempo);
                    } else {
                        switch (DeviceIdProvider.getInstance().getChannel()) {
                            case "online_fyx_yg":
                                presetTrack = 0;
                                break;
                            case "online_fyx_als":
                                presetTrack = 1;
                                break;
                            case "online_fyx_hs_rx":
                                presetTrack = 2;
                                break;
                            case "online_fyx_hs_cm":
                                presetTrack = 3;
                                break;
                            case "online_fyx_hs_bgn":
                                presetTrack = 4;
                                break;
                            default:
                                break;
                        }
                        if (presetTrack == 0 || presetTrack == 1 || presetTrack == 2 || presetTrack == 3 || presetTrack == 4) {
                            // Same switch as in the multi-track branch, but to player kind 2.
                            if (videoView.getPlayer() != 2) {
                                APPUtils.switchPlayer(getContext(), 2);
                                PlayerController.getInstance().getRestorePlay();
                                PlayerController.getInstance().restorePlay(null);
                                return;
                            }
                        }
                        channelSet.selectVocalTrack(videoView, tempo == 1 ? SingleTrack.RIGHT : SingleTrack.LEFT);
                    }
                    // The listener is told the current track from PlayerController only after a
                    // successful selection.
                    if (playerViewListener != null) {
                        playerViewListener.onTrackChanged(PlayerController.getInstance().getCurrentTrack());
                    }
                }
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    @Override
    public void play() {
        MusicListInfoBean.MusicInfo musicInfo = PlayerController.getInstance().getCurrentItem();
        Logger.e("player---->" + "重播--getCurrentItem:" + musicInfo);
        if (musicInfo != null) {
            PlayerController.getInstance().playSerialNo(musicInfo.getSerialNo());
        } else {
            PlayerController.getInstance().playNext();
        }
    }

    /**
     * Callbacks to the hosting UI. resumePlayback also calls isHostReady on it, through
     * FragmentHost, when play is limited.
     */
    public interface PlayerViewListener extends FragmentHost {
        void onPlayStarting();

        void onTrackChanged(PlayTrack playTrack);

        void onMediaSrcChanged(int mediaSrc);

        void onPlayingChanged(boolean playing);

        void onPlayStopped();

        void onProgressUpdate(int current, int duration);
    }
}
