/*
 * Plays one audio source at a time through a single shared MediaPlayer and reports its lifecycle
 * to one PlaybackListener. play() resets or recreates the player and prepares it asynchronously;
 * onPrepared starts playback, reads the duration and starts a once-a-second progress timer, and an
 * unreadable duration re-prepares the same path. Completion, errors and explicit stop() all lead
 * into stop(), which disposes the timer, sends a final full progress, drops the listener, releases
 * the player and resets the shared state. Because stop() clears the listener, it has to be set
 * again before each playback.
 */
package cn.calnovo.karaoke.box.connection;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

public class MediaPlayerController implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Milliseconds from the prepared player, -1 when unreadable, and reset to 0 by stop().
     */
    private long duration;
    private final String durationErrorMessage = "getDuration failed!";
    Disposable progressSubscription;
    private MediaPlayer player;
    private static volatile MediaPlayerController instance;
    private PlaybackListener listener;
    private boolean prepared;
    private String sourcePath;
    /**
     * Bounds duration-read retries: it starts at 3 and a retry happens only while it is above 1,
     * so a source gets at most three prepare attempts; only stop() restores it.
     */
    private int retriesLeft = 3;

    private MediaPlayerController() {
        player = new MediaPlayer();
    }

    private int readDuration() {
        return player != null ? player.getDuration() : -1;
    }

    public static synchronized MediaPlayerController getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerController.class) {
                if (instance == null) {
                    instance = new MediaPlayerController();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the player to the idle state for a new data source, creating a new one if
     * releasePlayer() nulled it, and attaches this class as prepared, completion and error
     * listener every time because a new player has none.
     */
    private void resetPlayer() {
        if (player != null) {
            try {
                // isPlaying() or stop() can throw IllegalStateException on a player in the error
                // state; it is logged and reset() still runs.
                if (player.isPlaying())
                    player.stop();
            } catch (IllegalStateException e) {
                Logger.e(e.toString());
            }
            player.reset();
        } else {
            player = new MediaPlayer();
        }
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    private void startProgressTimer() {
        if (progressSubscription != null) {
            progressSubscription.dispose();
        }
        // First tick after 50 ms, then every 1000 ms; ticks are produced on the io scheduler but
        // handled on the main thread, where the player is read.
        progressSubscription = Observable.interval(50, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (listener == null) {
                            return;
                        }
                        if (player != null && prepared) {
                            try {
                                int progress = player.getCurrentPosition();
                                if (duration >= 0 && progress >= 0) listener.onProgress(progress, duration);
                            } catch (Exception e) {
                                Logger.e(e.toString());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stops only a playing player but always releases and nulls it in finally, so the next play()
     * builds a new MediaPlayer through resetPlayer().
     */
    private void releasePlayer() {
        try {
            if (player != null && player.isPlaying()) {
                player.stop();
                player.reset();
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        } finally {
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }

    public boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return false;
    }

    /**
     * Keeps the path for the duration retry in onPrepared; a failure before prepareAsync returns
     * tears everything down through stop() and reports -1.
     */
    public void play(String sourcePath) {
        this.sourcePath = sourcePath;
        try {
            resetPlayer();
            player.setDataSource(sourcePath);
            player.prepareAsync();
        } catch (Exception e) {
            Logger.e(e.toString());
            // stop() clears the listener, so keep it for the error report.
            PlaybackListener current = listener;
            stop();
            if (current != null) {
                current.onError(-1);
            }
        }
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void stop() {
        try {
            if (progressSubscription != null) {
                progressSubscription.dispose();
                progressSubscription = null;
            }
            if (listener != null) {
                // Duration as both values lets the listener see playback at its end just before it
                // is detached.
                listener.onProgress(duration, duration);
                listener = null;
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        } finally {
            // Runs even when a listener callback throws, so the player is released and the retry
            // budget restored.
            releasePlayer();
            duration = 0;
            prepared = false;
            retriesLeft = 3;
            sourcePath = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onComplete();
        }
        stop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        PlaybackListener current = listener;
        stop();
        if (current != null) {
            current.onError(-1);
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            player.start();
            prepared = true;
            duration = readDuration();
            // getDuration can return -1 when unknown; that case throws the marker message so the
            // catch can tell it from other failures.
            if (duration >= 0) {
                if (listener != null) {
                    listener.onPrepared();
                }
                startProgressTimer();
                return;
            }
            throw new IllegalStateException(durationErrorMessage);
        } catch (Exception e) {
            Logger.e(e.toString());
            // An unreadable duration is retried by preparing the same source again.
            if (e instanceof IllegalStateException) {
                // Matching the exact message separates a duration failure from an
                // IllegalStateException thrown by start(); with retriesLeft at 3 the first two
                // failures retry (3 to 2, then 2 to 1) and the third reports an error.
                if (durationErrorMessage.equals(e.getMessage())
                        && sourcePath != null && retriesLeft > 1) {
                    retriesLeft--;
                    resetPlayer();
                    play(sourcePath);
                    return;
                }
            }
            PlaybackListener current = listener;
            stop();
            if (current != null) {
                current.onError(-1);
            }
            return;
        }
    }

    public interface PlaybackListener {
        void onError(int errorType);

        void onProgress(long progress, long duration);

        void onComplete();

        void onPrepared();
    }
}
