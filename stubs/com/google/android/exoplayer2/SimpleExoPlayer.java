/* Stand-in for ExoPlayer 2.9 (not served): the members IjkExoMediaPlayer calls; playback is handed to android.media.MediaPlayer. */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Context context;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private Format videoFormat;
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    private float volume = 1f;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    /**
     * Ignores the parameters, while ExoPlayer uses them to decide how seeks snap to sync points.
     */
    public void setSeekParameters(SeekParameters seekParameters) {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, newState);
    }

    public void prepare(MediaSource mediaSource) {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            videoFormat = new Format(mp.getVideoWidth(), mp.getVideoHeight());
            setState(STATE_READY);
            if (playWhenReady) mp.start();
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_ENDED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            ExoPlaybackException error = new ExoPlaybackException(what, extra);
            for (EventListener listener : listeners) listener.onPlayerError(error);
            return true;
        });
        try {
            mediaPlayer.setDataSource(context, mediaSource.getUri(), mediaSource.getHeaders());
            mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
            mediaPlayer.setVolume(volume, volume);
            if (surface != null) mediaPlayer.setSurface(surface);
            else if (surfaceHolder != null) mediaPlayer.setDisplay(surfaceHolder);
            setState(STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            ExoPlaybackException error = new ExoPlaybackException(0, -1);
            for (EventListener listener : listeners) listener.onPlayerError(error);
        }
    }

    private boolean isReady() {
        return mediaPlayer != null && (state == STATE_READY || state == STATE_ENDED);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!isReady()) return;
        if (playWhenReady) mediaPlayer.start();
        else if (mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public void seekTo(long positionMs) {
        if (mediaPlayer != null && state != STATE_IDLE) mediaPlayer.seekTo((int) positionMs);
    }

    /**
     * Ignores reset: the MediaPlayer is released either way, so the position is lost, while
     * ExoPlayer keeps the position when reset is false.
     */
    public void stop(boolean reset) {
        releasePlayer();
        setState(STATE_IDLE);
    }

    public void release() {
        releasePlayer();
        listeners.clear();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        videoFormat = null;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    /**
     * Only stores and reports the values: speed and pitch never reach the MediaPlayer, unlike
     * ExoPlayer, which plays at them.
     */
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
        for (EventListener listener : listeners) listener.onPlaybackParametersChanged(playbackParameters);
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        if (mediaPlayer != null) mediaPlayer.setDisplay(surfaceHolder);
    }

    public Format getVideoFormat() {
        return videoFormat;
    }

    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    public long getCurrentPosition() {
        return isReady() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isReady() ? mediaPlayer.getDuration() : 0;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }
}
