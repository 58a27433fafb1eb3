/*
 * A FrameLayout that plays one URI at a time through a single player and shows it in a child
 * SurfaceView or TextureView. setRender swaps that child, and the child's callbacks store its
 * holder or Surface, so openVideo can attach it to a new player and a surface made later can reach
 * the existing player. setVideoPath releases any old player and starts asynchronous preparation.
 * currentState tracks what the player can do now, while targetState keeps what the caller last
 * asked for; a start or seek asked for during preparation is replayed in the prepared callback.
 * Callers' listeners hear each player event after the view has updated its states.
 */
package tv.danmaku.ijk.media.player.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.exo.IjkExoMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * The video view: creates the player its type names (Settings.PV_PLAYER__*), renders to a
 * SurfaceView or a TextureView, and hands the player's events on to its listeners.
 */
public class IjkVideoView extends FrameLayout {
    public static final int AR_ASPECT_FIT_PARENT = 0;
    public static final int AR_ASPECT_FILL_PARENT = 1;
    public static final int AR_ASPECT_WRAP_CONTENT = 2;
    public static final int AR_MATCH_PARENT = 3;
    public static final int AR_16_9_FIT_PARENT = 4;
    public static final int AR_4_3_FIT_PARENT = 5;
    public static final int[] s_allAspectRatio = {AR_ASPECT_FIT_PARENT, AR_ASPECT_FILL_PARENT,
            AR_ASPECT_WRAP_CONTENT, AR_MATCH_PARENT, AR_16_9_FIT_PARENT, AR_4_3_FIT_PARENT};

    public static final int RENDER_NONE = 0;
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;

    /**
     * Only PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count in isInPlaybackState; ERROR,
     * IDLE and PREPARING keep calls away from the player.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private int currentState = STATE_IDLE;
    /**
     * The caller's last request (start, pause or stop). Errors and completion overwrite it, and
     * the prepared callback acts on it.
     */
    private int targetState = STATE_IDLE;
    /**
     * createPlayer builds ExoPlayer only for PV_PLAYER__IjkExoMediaPlayer. Auto and IjkMediaPlayer
     * both end up with AndroidMediaPlayer.
     */
    private int playerType = Settings.PV_PLAYER__AndroidMediaPlayer;
    private int aspectRatio = AR_ASPECT_FIT_PARENT;
    private int currentAudioTrack = 0;
    /**
     * Position in ms to seek to once the player is prepared. 0 means no pending seek, so a pending
     * seek to 0 is never replayed.
     */
    private long seekWhenPrepared;
    private IMediaPlayer mediaPlayer;
    private View renderView;
    /**
     * Set by the TextureView callbacks and by the SurfaceView callbacks respectively. When both
     * are set, openVideo uses the holder.
     */
    private Surface surface;
    private SurfaceHolder surfaceHolder;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any value other than the two render types leaves no child at all, the same as RENDER_NONE. A
     * new child reaches the player only once its surface exists, through the callbacks below.
     */
    public void setRender(int render) {
        if (renderView != null) {
            removeView(renderView);
            renderView = null;
        }
        if (render == RENDER_SURFACE_VIEW) {
            SurfaceView surfaceView = new SurfaceView(getContext());
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    surfaceHolder = holder;
                    // A player opened before this surface existed gets its display here.
                    if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    surfaceHolder = null;
                    if (mediaPlayer != null) mediaPlayer.setDisplay(null);
                }
            });
            renderView = surfaceView;
        } else if (render == RENDER_TEXTURE_VIEW) {
            TextureView textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    // The Surface is kept so that a player opened later by openVideo can draw to
                    // it.
                    surface = new Surface(texture);
                    if (mediaPlayer != null) mediaPlayer.setSurface(surface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    if (mediaPlayer != null) mediaPlayer.setSurface(null);
                    surface = null;
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
            renderView = textureView;
        }
        if (renderView != null) {
            // The child is centred, so a 16:9 or 4:3 size from applyAspectRatio leaves equal bars
            // on both sides.
            addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            applyAspectRatio();
        }
    }

    /**
     * Takes effect only at the next setVideoPath, because createPlayer reads the type there.
     */
    public void setPlayer(int playerType) {
        this.playerType = playerType;
    }

    public int getPlayer() {
        return playerType;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        applyAspectRatio();
    }

    /**
     * Only the 16:9 and 4:3 modes size the child. Every other mode, and any frame that has no size
     * yet, fills the parent. Example: a 1920x1200 frame in 16:9 gives width min(1920,
     * round(1200*16/9) = 2133) = 1920 and height min(1200, round(1920/(16/9)) = 1080) = 1080.
     */
    private void applyAspectRatio() {
        if (renderView == null) return;
        // The cast holds because setRender adds the child with FrameLayout params.
        LayoutParams lp = (LayoutParams) renderView.getLayoutParams();
        int width = getWidth(), height = getHeight();
        if ((aspectRatio == AR_16_9_FIT_PARENT || aspectRatio == AR_4_3_FIT_PARENT) && width > 0 && height > 0) {
            float ratio = aspectRatio == AR_16_9_FIT_PARENT ? 16f / 9f : 4f / 3f;
            lp.width = Math.min(width, Math.round(height * ratio));
            lp.height = Math.min(height, Math.round(width / ratio));
        } else {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
        }
        renderView.setLayoutParams(lp);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the child's params change after the current layout pass, not inside it.
        post(this::applyAspectRatio);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setVideoPath(String path) {
        setVideoPath(path, null);
    }

    public void setVideoPath(String path, Map<String, String> headers) {
        // A seek left pending for the previous address is dropped.
        seekWhenPrepared = 0;
        openVideo(Uri.parse(path), headers);
        requestLayout();
        invalidate();
    }

    private IMediaPlayer createPlayer() {
        // Every other type falls through to AndroidMediaPlayer.
        if (playerType == Settings.PV_PLAYER__IjkExoMediaPlayer) {
            return new IjkExoMediaPlayer(getContext());
        }
        // ijkplayer's native decoder is not on this host: MediaPlayer decodes for it
        return new AndroidMediaPlayer();
    }

    private void openVideo(Uri uri, Map<String, String> headers) {
        // Releasing first means this view holds only one player at a time.
        release();
        // The track position refers to the old media, so it goes back to the first audio track.
        currentAudioTrack = 0;
        try {
            mediaPlayer = createPlayer();
            mediaPlayer.setOnPreparedListener(mp -> {
                currentState = STATE_PREPARED;
                if (onPreparedListener != null) onPreparedListener.onPrepared(mp);
                // The caller's listener runs first. Then a seek asked for during preparation is
                // applied, now that isInPlaybackState is true, and a pending start is replayed.
                if (seekWhenPrepared != 0) seekTo((int) seekWhenPrepared);
                if (targetState == STATE_PLAYING) start();
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                currentState = STATE_PLAYBACK_COMPLETED;
                targetState = STATE_PLAYBACK_COMPLETED;
                if (onCompletionListener != null) onCompletionListener.onCompletion(mp);
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                // With no listener this returns false, which tells the player the error was not
                // handled.
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            });
            mediaPlayer.setOnInfoListener((mp, what, extra) -> onInfoListener != null && onInfoListener.onInfo(mp, what, extra));
            if (headers != null) {
                mediaPlayer.setDataSource(getContext(), uri, headers);
            } else {
                mediaPlayer.setDataSource(getContext(), uri);
            }
            // Attaches whichever surface already exists; if none exists yet, the render callbacks
            // attach one later.
            if (surfaceHolder != null) mediaPlayer.setDisplay(surfaceHolder);
            else if (surface != null) mediaPlayer.setSurface(surface);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // Only a player that was already created is reported; if createPlayer itself throws,
            // mediaPlayer is still null and the listener hears nothing.
            if (onErrorListener != null && mediaPlayer != null) {
                onErrorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * targetState is left as it is, so a start asked for before setVideoPath still plays once the
     * new player is prepared.
     */
    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            release();
            // Clearing the request keeps a later setVideoPath from starting playback on its own.
            targetState = STATE_IDLE;
        }
    }

    public boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    /**
     * Before preparation only the request is stored; the prepared callback calls start again.
     */
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // Only a player that is actually playing is paused, but the request is stored either way.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /**
     * Outside the playback states the position waits in seekWhenPrepared. Storing 0 counts as no
     * seek.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        // Returns -1 until the player is prepared, while getCurrentPosition returns 0 then.
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    /**
     * Returns the player's audio-track indices, or an empty array when there is no player or it
     * reports none, so callers need no null check.
     */
    private int[] audioTracks() {
        int[] tracks = mediaPlayer != null ? mediaPlayer.getTrackIndex(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) : null;
        return tracks != null ? tracks : new int[0];
    }

    public int getCurrentAudioTrackIndex() {
        // A position in audioTracks(), not the player's own track index.
        return currentAudioTrack;
    }

    public boolean isMultiAudioTrack() {
        return audioTracks().length > 1;
    }

    /** Selects the n-th audio track (0 and 1: the two vocal/accompaniment tracks). */
    public void selectAudioTrack(int index) {
        int[] tracks = audioTracks();
        // An out-of-range index is ignored. Example: with tracks {1, 2}, index 1 selects player
        // track 2 and records 1.
        if (index >= 0 && index < tracks.length) {
            mediaPlayer.selectTrack(tracks[index]);
            currentAudioTrack = index;
        }
    }

    public void setPitch(float pitch) {
        // Not remembered, so openVideo does not reapply it to the next player.
        if (mediaPlayer != null) mediaPlayer.setPitch(pitch);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) mediaPlayer.setVolume(leftVolume, rightVolume);
    }
}
