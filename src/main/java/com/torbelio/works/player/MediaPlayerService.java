/*
 * Plays one audio file in a bound service and reports its state to the UI through broadcasts. A
 * client binds, passes an AudioInfoBean through the binder so a new MediaPlayer is prepared from
 * its URL, then calls start, pause, resume, stop or seek. A handler turns numbered messages into
 * broadcasts of position, title, duration and end of playback. The position broadcast reschedules
 * itself while the handler lives. The static PLAYFLAG records which action the client's play
 * button should take next.
 */
package com.torbelio.works.player;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.IOException;

public class MediaPlayerService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Each action string also serves as the extra key for its value, so receivers read the extra
     * under the same name.
     */
    public static final String ACTION_STOP_CURRENT_PLAYBACK = "com.solvifen.audio.ACTION_STOP_CURRENT_PLAYBACK";
    public static final String ACTION_UPDATE_CURRENT_MUSIC = "com.solvifen.audio.UPDATE_CURRENT_MUSIC";
    public static final String ACTION_UPDATE_DURATION = "com.solvifen.audio.UPDATE_DURATION";
    public static final String ACTION_UPDATE_PROGRESS = "com.solvifen.audio.UPDATE_PROGRESS";
    /**
     * Handler message codes; handleMessage switches on the literal numbers 1 to 4 matching these.
     */
    private static final int stopMusic = 4;
    private static final int updateCurrentMusic = 2;
    private static final int updateDuration = 3;
    private static final int updateProgress = 1;
    private Binder audioBinder;
    private MediaPlayer mediaPlayer;
    private AudioInfoBean info = null;
    private boolean isPlaying = false;
    private Handler handler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            // Codes 2 and 3 both leave the switch and reach the duration broadcast, so 2 sends
            // title then duration and 3 sends duration only; codes 1 and 4 return early.
            switch (msg.what) {
                case 1:
                    MediaPlayerService.this.toUpdateProgress();
                    return;
                case 2:
                    MediaPlayerService.this.toUpdateCurrentMusic();
                    break;
                case 3:
                    break;
                case 4:
                    MediaPlayerService.this.toStopCurrentPlayback();
                    return;
                default:
                    return;
            }
            MediaPlayerService.this.toUpdateDuration();
        }
    };
    /**
     * Next action for the UI button: START after stop, PAUSE while playing, RESUME while paused.
     * It is static, so every instance and the activity share it.
     */
    public static PlayState PLAYFLAG = PlayState.START;

    public enum PlayState {
        START,
        PAUSE,
        RESUME,
        STOP
    }

    /**
     * Local binder; clients cast the IBinder from onBind to it, which works only in the same
     * process, and each method forwards to the service.
     */
    public class MediaPlayerBinder extends Binder {
        public MediaPlayerBinder() {
        }

        public void changeProgress(int pos) {
            MediaPlayerService.this.changePlayerProgress(pos);
        }

        public void startPlay() {
            MediaPlayerService.this.play();
        }

        public void resumePlay() {
            MediaPlayerService.this.resume();
        }

        public void pausePlay() {
            MediaPlayerService.this.pause();
        }

        public void stopPlay() {
            MediaPlayerService.this.stop();
        }

        public void notifyActivity() {
            MediaPlayerService.this.toUpdateCurrentMusic();
            MediaPlayerService.this.toUpdateDuration();
        }

        public void initData(AudioInfoBean info) {
            MediaPlayerService.this.init(info);
        }

        public boolean isPlaying() {
            return MediaPlayerService.this.isPlaying;
        }
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return this.audioBinder;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        this.audioBinder = new MediaPlayerBinder();
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped and released before the handler is cleared, and pending progress
        // ticks are removed so the 800 ms loop stops reposting.
        closeTaskPlay();
        clearhandler();
        closeBinder();
    }

    private void closeBinder() {
        if (this.audioBinder != null) {
            this.audioBinder = null;
        }
    }

    private void clearhandler() {
        if (this.handler != null) {
            // Code 1 is removed because it is the message that reposts itself; nulling the handler
            // also makes the completion and prepared callbacks skip their messages.
            this.handler.removeMessages(1);
            this.handler = null;
        }
    }

    private void closeTaskPlay() {
        // stop only halts a player that is playing; release then frees it in any state, and the
        // field is nulled so later calls are no-ops.
        stop();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    private void init(AudioInfoBean info) {
        if (info == null) {
            return;
        }
        this.info = info;
        initPlayerData(info.getUrl());
    }

    private void initPlayerData(String url) {
        // Any earlier player is stopped and released first, so at most one MediaPlayer is held.
        closeTaskPlay();
        try {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setDataSource(url);
            // 3 is AudioManager.STREAM_MUSIC.
            this.mediaPlayer.setAudioStreamType(3);
            // Preparation completes asynchronously; onPrepared then starts the progress loop and
            // sends title and duration, but playback waits for startPlay.
            this.mediaPlayer.prepareAsync();
            this.mediaPlayer.setLooping(false);
            this.mediaPlayer.setOnPreparedListener(new onPreparedListener());
            this.mediaPlayer.setOnCompletionListener(this);
            this.mediaPlayer.setOnErrorListener(this);
        } catch (IOException e) {
            // On any of these failures the half-built player is released and the field left null,
            // so the binder's play and seek calls do nothing.
            e.printStackTrace();
            closeTaskPlay();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
            closeTaskPlay();
        } catch (IllegalStateException e3) {
            e3.printStackTrace();
            closeTaskPlay();
        } catch (SecurityException e4) {
            e4.printStackTrace();
            closeTaskPlay();
        }
    }

    private void play() {
        taskStartPlay();
    }

    private void taskStartPlay() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
            this.isPlaying = true;
            PLAYFLAG = PlayState.PAUSE;
            // Starts a progress tick and a title-plus-duration update; the tick then reposts
            // itself every 800 ms.
            this.handler.sendEmptyMessage(1);
            this.handler.sendEmptyMessage(2);
        }
    }

    private void resume() {
        if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
            this.isPlaying = true;
            PLAYFLAG = PlayState.PAUSE;
            this.mediaPlayer.start();
        }
    }

    private void pause() {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.isPlaying = false;
            PLAYFLAG = PlayState.RESUME;
            this.mediaPlayer.pause();
        }
    }

    private synchronized void stop() {
        this.isPlaying = false;
        PLAYFLAG = PlayState.START;
        taskStopPlay();
    }

    protected synchronized void taskStopPlay() {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
        }
    }

    private void changePlayerProgress(int progress) {
        if (this.mediaPlayer != null) {
            // pos is in milliseconds, matching the seek bar whose max the activity sets from the
            // duration broadcast.
            this.mediaPlayer.seekTo(progress);
        }
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public void onCompletion(MediaPlayer mp) {
        // Posts code 4 so the end-of-playback broadcast goes out through the handler; after
        // onDestroy the handler is null and nothing is sent.
        if (this.handler != null) {
            this.handler.sendEmptyMessage(4);
        }
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public boolean onError(MediaPlayer mp, int what, int extra) {
        cleanupPlayer(mp);
        // The field is cleared only when the failing player is the current one, so a callback from
        // an older player cannot drop a newer one.
        if (this.mediaPlayer == mp) {
            this.mediaPlayer = null;
        }
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    private void cleanupPlayer(MediaPlayer mp) {
        if (mp != null) {
            // isPlaying and stop can throw IllegalStateException in the error state, so everything
            // is caught; if release fails, isPlaying keeps its old value.
            try {
                if (mp.isPlaying()) {
                    mp.stop();
                }
                mp.release();
                this.isPlaying = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class onPreparedListener implements MediaPlayer.OnPreparedListener {
        private onPreparedListener() {
        }

        @Override // android.media.MediaPlayer.OnPreparedListener
        public void onPrepared(MediaPlayer mp) {
            if (MediaPlayerService.this.handler != null) {
                // Sent once preparation ends, when getDuration has a length, so the duration
                // broadcast that follows code 2 carries it.
                MediaPlayerService.this.handler.sendEmptyMessage(1);
                MediaPlayerService.this.handler.sendEmptyMessage(2);
            }
        }
    }

    // Broadcasts the current position and reschedules itself every 800 ms
    private void toUpdateProgress() {
        if (this.mediaPlayer != null && this.isPlaying) {
            int currentPosition = this.mediaPlayer.getCurrentPosition();
            Intent intentUpdateProgress = new Intent();
            intentUpdateProgress.setAction(ACTION_UPDATE_PROGRESS);
            intentUpdateProgress.putExtra(ACTION_UPDATE_PROGRESS, currentPosition);
            sendBroadcast(intentUpdateProgress);
        }
        // Reposted whether or not a broadcast went out, so the loop continues through pauses and
        // stops until clearhandler removes it.
        this.handler.sendEmptyMessageDelayed(1, 800L);
    }

    private void toStopCurrentPlayback() {
        Intent intent = new Intent();
        intent.setAction(ACTION_STOP_CURRENT_PLAYBACK);
        sendBroadcast(intent);
    }

    private void toUpdateCurrentMusic() {
        if (this.info == null) {
            return;
        }
        Intent intentUpdateCurrentMusic = new Intent();
        intentUpdateCurrentMusic.setAction(ACTION_UPDATE_CURRENT_MUSIC);
        intentUpdateCurrentMusic.putExtra(ACTION_UPDATE_CURRENT_MUSIC, this.info.getTitle());
        sendBroadcast(intentUpdateCurrentMusic);
    }

    private void toUpdateDuration() {
        if (this.mediaPlayer != null) {
            // Duration in milliseconds; the receiver ignores values of zero or below.
            int duration = this.mediaPlayer.getDuration();
            Intent intentUpdateDuration = new Intent();
            intentUpdateDuration.setAction(ACTION_UPDATE_DURATION);
            intentUpdateDuration.putExtra(ACTION_UPDATE_DURATION, duration);
            sendBroadcast(intentUpdateDuration);
        }
    }
}
