/*
 * Shows a player screen for one audio file whose path arrives in the intent_path extra. With a
 * non-empty path it binds MediaPlayerService and registers a receiver for the service's four
 * broadcasts. Once connected, it hands the service an AudioInfoBean carrying the URL. The receiver
 * moves the seek bar and fills the current and total time labels, while user seeks go back through
 * the binder. The play button picks start, pause or resume from the service's shared PLAYFLAG.
 */
package com.torbelio.works.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torbelio.works.R;

public class MusicActivity extends Activity {
    private static final String INTENT_PATH = "intent_path";
    private MediaPlayerService.MediaPlayerBinder audioBinder;
    private AudioInfoBean audioInfo;
    private ProgressAudioPlayReceiver audioPlayReceiver;
    private TextView currTime;
    private ComponentName mediaPlayerName;
    private String playPath;
    private SeekBar playSeekBar;
    private ImageView playStateIv;
    private TextView totalTime;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder's initData starts preparing the player; the component name is stored as
            // the sign that a binding exists.
            MusicActivity.this.audioBinder = (MediaPlayerService.MediaPlayerBinder) service;
            MusicActivity.this.audioBinder.initData(MusicActivity.this.audioInfo);
            MusicActivity.this.mediaPlayerName = name;
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_music_play);
        initView();
        initData();
    }

    private void initData() {
        // An empty or missing path stops here with no binding and no receiver, so the button and
        // seek bar do nothing because audioBinder stays null.
        this.playPath = getIntent().getStringExtra(INTENT_PATH);
        this.audioInfo = new AudioInfoBean();
        if (TextUtils.isEmpty(this.playPath)) {
            return;
        }
        this.audioInfo.setUrl(this.playPath);
        // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not running.
        bindService(new Intent(this, MediaPlayerService.class), this.serviceConnection, 1);
        registerMediaPlayerReceiver();
    }

    private void closeBinder() {
        if (this.audioBinder != null) {
            this.audioBinder = null;
        }
    }

    private void closeServiceConnection() {
        // Unbinds only if onServiceConnected ran; the connection is then nulled so a second call
        // is skipped.
        if (this.serviceConnection != null && this.mediaPlayerName != null) {
            unbindService(this.serviceConnection);
            this.serviceConnection.onServiceDisconnected(this.mediaPlayerName);
            this.serviceConnection = null;
        }
    }

    private void initView() {
        this.playStateIv = (ImageView) findViewById(R.id.play_state_iv);
        this.currTime = (TextView) findViewById(R.id.curr_time_tv);
        this.totalTime = (TextView) findViewById(R.id.total_time_tv);
        this.playSeekBar = (SeekBar) findViewById(R.id.play_state_sb);
        this.playSeekBar.setOnSeekBarChangeListener(new onPlaySeekBarListener());
        this.playStateIv.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Reads the flag at click time, so the action follows whatever the service last
                // set.
                MusicActivity.this.playAudioState(MediaPlayerService.PLAYFLAG);
            }
        });
    }

    private void playAudioState(MediaPlayerService.PlayState playFlag) {
        // Ignored until the service is connected.
        if (this.audioBinder == null) {
            return;
        }
        switch (playFlag) {
            case START:
                startAudioPlay();
                return;
            case PAUSE:
                pauseAudioPlay();
                return;
            case RESUME:
                resumeAudioPlay();
                return;
            // STOP and any other value do nothing.
            default:
                return;
        }
    }

    private void pauseAudioPlay() {
        this.audioBinder.pausePlay();
        this.playStateIv.setBackgroundResource(R.mipmap.release_av_pause_bt);
    }

    private void resumeAudioPlay() {
        this.audioBinder.resumePlay();
        this.playStateIv.setBackgroundResource(R.mipmap.release_av_play_bt);
    }

    private void startAudioPlay() {
        this.audioBinder.startPlay();
        this.playStateIv.setBackgroundResource(R.mipmap.release_av_play_bt);
    }

    private void stopAudioPlay() {
        if (this.audioBinder != null) {
            this.audioBinder.stopPlay();
            // Rewinds the UI: seek bar to 0 and current time to timeConverts(0), which is "00:00".
            this.playSeekBar.setProgress(0);
            String time2 = DateManager.timeConverts(0);
            this.currTime.setText(time2);
            this.playStateIv.setBackgroundResource(R.mipmap.release_av_pause_bt);
        }
    }

    private void registerMediaPlayerReceiver() {
        this.audioPlayReceiver = new ProgressAudioPlayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MediaPlayerService.ACTION_UPDATE_PROGRESS);
        filter.addAction(MediaPlayerService.ACTION_UPDATE_DURATION);
        filter.addAction(MediaPlayerService.ACTION_UPDATE_CURRENT_MUSIC);
        filter.addAction(MediaPlayerService.ACTION_STOP_CURRENT_PLAYBACK);
        registerReceiver(this.audioPlayReceiver, filter);
    }

    private class onPlaySeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek; progress set by the receiver arrives here with fromUser false
            // and is not sent back.
            if (fromUser && MusicActivity.this.audioBinder != null) {
                MusicActivity.this.audioBinder.changeProgress(progress);
            }
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        private onPlaySeekBarListener() {
        }
    }

    public class ProgressAudioPlayReceiver extends BroadcastReceiver {
        public ProgressAudioPlayReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            String time2 = "";
            TextView timeView = null;
            if (MediaPlayerService.ACTION_UPDATE_PROGRESS.equals(action)) {
                int curr = intent.getIntExtra(MediaPlayerService.ACTION_UPDATE_PROGRESS, 0);
                // A position of zero or less is ignored, so the bar and label keep their last
                // values.
                if (curr <= 0) {
                    return;
                }
                MusicActivity.this.playSeekBar.setProgress(curr);
                time2 = DateManager.timeConverts(curr);
                timeView = MusicActivity.this.currTime;
            } else if (MediaPlayerService.ACTION_UPDATE_CURRENT_MUSIC.equals(action)) {
                intent.getStringExtra(MediaPlayerService.ACTION_UPDATE_CURRENT_MUSIC);
                return;
            } else if (MediaPlayerService.ACTION_UPDATE_DURATION.equals(action)) {
                int curr2 = intent.getIntExtra(MediaPlayerService.ACTION_UPDATE_DURATION, 0);
                if (curr2 <= 0) {
                    return;
                }
                // Duration sets the bar's range in milliseconds, so 215000 gives max 215000 and
                // total time "03:35".
                MusicActivity.this.playSeekBar.setMax(curr2);
                time2 = DateManager.timeConverts(curr2);
                timeView = MusicActivity.this.totalTime;
            } else {
                // End of playback stops the player through the binder and resets the bar, label
                // and icon.
                if (MediaPlayerService.ACTION_STOP_CURRENT_PLAYBACK.equals(action)) {
                    MusicActivity.this.stopAudioPlay();
                }
                return;
            }
            // timeView is set on both branches that reach here; every other branch returns first.
            timeView.setText(time2);
        }
    }

    private void unregisterReceiver() {
        if (this.audioPlayReceiver != null) {
            // Guarded because the receiver is registered only when a path was given; this
            // one-argument call resolves to Context's method, not this no-argument one.
            unregisterReceiver(this.audioPlayReceiver);
        }
        this.audioPlayReceiver = null;
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        // After this, playAudioState and seek bar changes see a null binder and do nothing.
        closeBinder();
        closeServiceConnection();
        unregisterReceiver();
        super.onDestroy();
    }

    /**
     * Instance method, so it needs a MusicActivity object; it starts a new MusicActivity from the
     * given context with para as the path.
     */
    public void open(Context context, String para) {
        Intent intent = new Intent(context, MusicActivity.class);
        intent.putExtra(INTENT_PATH, para);
        context.startActivity(intent);
    }
}
