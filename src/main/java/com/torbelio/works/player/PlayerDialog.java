/*
 * Plays one audio file in a full-screen dialog anchored to the bottom of the screen, with the
 * playback itself delegated to a bound MediaPlayerService. builder inflates and wires the views,
 * then on a worker thread creates the AudioInfoBean, binds the service and registers a broadcast
 * receiver; once the binder arrives it is handed the audio info. Broadcasts from the service move
 * the seek bar and the time labels, while user drags and the play button go back to the service
 * through the binder. cancle tears everything down in a fixed order, and show does nothing until
 * builder has created the dialog.
 */
package com.torbelio.works.player;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torbelio.works.R;

public class PlayerDialog {
    /**
     * Assigned only in onServiceConnected, so closeServiceConnection treats a non-null value as
     * proof that a bind completed and skips unbinding before that.
     */
    private ComponentName mediaPlayerName;
    /**
     * Connection callbacks arrive after bindService; audioInfo is assigned before bindService is
     * called, so initData receives a populated bean.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            audioBinder = (MediaPlayerService.MediaPlayerBinder) service;
            audioBinder.initData(audioInfo);
            mediaPlayerName = name;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    ImageView playStateIv;
    TextView currTime;
    /**
     * Built on the worker thread in initAudioPlayData; it gets the play path as its url only when
     * the path is non-empty.
     */
    AudioInfoBean audioInfo;
    private Dialog dialog;
    private Context context;
    private String playPath;
    ProgressAudioPlayReceiver audioPlayReceiver;
    SeekBar playSeekBar;
    TextView totalTime;
    /**
     * Null until the service connects and again after cancle; playAudioState, stopAudioPlay and
     * the seek listener all do nothing while it is null.
     */
    private MediaPlayerService.MediaPlayerBinder audioBinder;

    public PlayerDialog(Context context, String path) {
        this.context = context;
        this.playPath = path;
    }

    /**
     * Only drops the reference; the actual unbind happens in closeServiceConnection.
     */
    private void closeBinder() {
        if (audioBinder != null) {
            audioBinder = null;
        }
    }

    /**
     * unbindService does not deliver onServiceDisconnected, so it is called by hand here; nulling
     * the connection afterwards makes a second cancle skip this block.
     */
    private void closeServiceConnection() {
        if (serviceConnection != null && mediaPlayerName != null) {
            context.unbindService(serviceConnection);
            serviceConnection.onServiceDisconnected(mediaPlayerName);
            serviceConnection = null;
        }
    }

    /**
     * With an empty path nothing is bound and no receiver is registered, so the binder stays null
     * and the controls never act.
     */
    private void initAudioPlayData() {
        audioInfo = new AudioInfoBean();
        if (!TextUtils.isEmpty(playPath)) {
            audioInfo.setUrl(playPath);
            //驱动service
            Intent intent = new Intent(context, MediaPlayerService.class);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            registerMediaPlayerReceiver();
        }
    }

    /**
     * Runs the setup off the calling thread; the binder and the broadcasts still reach this object
     * through the usual main-thread callbacks.
     */
    private void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                initAudioPlayData();
            }
        }).start();
    }

    private void initView(View view) {
        this.playStateIv = (ImageView) view.findViewById(R.id.play_state_iv);
        this.currTime = (TextView) view.findViewById(R.id.curr_time_tv);
        this.totalTime = (TextView) view.findViewById(R.id.total_time_tv);
        this.playSeekBar = (SeekBar) view.findViewById(R.id.play_state_sb);
        // A tap anywhere on the root layout closes the player, because the dialog cannot be
        // cancelled any other way.
        view.findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancle();
            }
        });
        this.playSeekBar.setOnSeekBarChangeListener(new onPlaySeekBarListener());
        this.playStateIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read from MediaPlayerService each time the button is tapped, not
                // captured once when the view is wired.
                playAudioState(MediaPlayerService.PLAYFLAG);
            }
        });
    }

    /**
     * The icon's selected flag mirrors playing (true) or not playing (false); any other state
     * value falls through the switch with no effect.
     */
    private void playAudioState(MediaPlayerService.PlayState state) {
        if (audioBinder == null) {
            return;
        }
        switch (state) {
            case START:
                audioBinder.startPlay();
                playStateIv.setSelected(true);
                break;
            case PAUSE:
                audioBinder.pausePlay();
                playStateIv.setSelected(false);
                break;
            case RESUME:
                audioBinder.resumePlay();
                playStateIv.setSelected(true);
                break;
        }
    }

    /**
     * 注册广播，监听进度变化
     */
    private void registerMediaPlayerReceiver() {
        // The action strings must match those the service broadcasts. The receiver is registered
        // on the stored context, so unregisterReceiver must use that same context.
        audioPlayReceiver = new ProgressAudioPlayReceiver();
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("com.solvifen.audio.UPDATE_PROGRESS");
        updateFilter.addAction("com.solvifen.audio.UPDATE_DURATION");
        updateFilter.addAction("com.solvifen.audio.UPDATE_CURRENT_MUSIC");
        updateFilter.addAction("com.solvifen.audio.ACTION_STOP_CURRENT_PLAYBACK");

        context.registerReceiver(audioPlayReceiver, updateFilter);
    }

    /**
     * Resets the bar and the current-time label to zero. It runs only while a binder exists, so
     * after cancle the UI is left as it was.
     */
    private void stopAudioPlay() {
        if (audioBinder != null) {
            audioBinder.stopPlay();
            playSeekBar.setProgress(0);
            String currTimeStr = DateManager.timeConverts(0);
            currTime.setText(currTimeStr);
            playStateIv.setSelected(false);
        }
    }


    public class ProgressAudioPlayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            String currentTimeStr = "";
            if ("com.solvifen.audio.UPDATE_PROGRESS".equals(action)) {

                // The extra is keyed by the same string as the action. Non-positive positions are
                // dropped, so the bar and label keep their last values; a value of 15000 sets the
                // progress to 15000 on a bar whose max came from the duration broadcast, so both
                // use the same units.
                int currentTime = intent.getIntExtra("com.solvifen.audio.UPDATE_PROGRESS", 0);
                if (currentTime <= 0) return;
                playSeekBar.setProgress(currentTime);
                //更改当前时间
                currentTimeStr = DateManager.timeConverts(currentTime);
                currTime.setText(currentTimeStr);
            } else if ("com.solvifen.audio.UPDATE_CURRENT_MUSIC".equals(action)) {
                intent.getStringExtra("com.solvifen.audio.UPDATE_CURRENT_MUSIC");
            } else if ("com.solvifen.audio.UPDATE_DURATION".equals(action)) {
                // Sets the bar's max so that later progress values map onto its length; a zero or
                // missing duration leaves the max and the total label unchanged.
                int duration = intent.getIntExtra("com.solvifen.audio.UPDATE_DURATION", 0);
                if (duration <= 0) return;
                playSeekBar.setMax(duration);
                currentTimeStr = DateManager.timeConverts(duration);
                totalTime.setText(currentTimeStr);
            } else if ("com.solvifen.audio.ACTION_STOP_CURRENT_PLAYBACK".equals(action)) {
                // A stop broadcast resets the UI through the same path that cancle uses.
                stopAudioPlay();
            }
        }
    }

    private class onPlaySeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // setProgress calls from the receiver also fire this callback; checking fromUser keeps
            // broadcast positions from being sent back to the service as seeks.
            if (!fromUser || audioBinder == null) return;
            audioBinder.changeProgress(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Nulling the field afterwards lets a repeated call skip unregistering.
     */
    private void unregisterReceiver() {
        if (audioPlayReceiver != null) {
            context.unregisterReceiver(audioPlayReceiver);
        }
        audioPlayReceiver = null;
    }

    /**
     * initView runs before initData so that the views exist before any broadcast can touch them.
     */
    public PlayerDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_paly, null);
        initView(view);
        initData();
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.dialog_media_default) {


            @Override
            public void dismiss() {
                super.dismiss();
            }
        };
        // Back presses and outside touches do not close the dialog, so the root-layout tap calling
        // cancle is the path that releases the service and the receiver.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window and the content view are both sized to the full display in pixels.
        lp.width = (int) context.getResources().getDisplayMetrics().widthPixels;
        lp.height = (int) context.getResources().getDisplayMetrics().heightPixels;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(lp.width, lp.height);
        dialog.addContentView(view, layoutParams);

        // The dialog is already visible when builder returns; a following show call only shows it
        // again.
        dialog.show();
        return this;
    }

    /**
     * The order matters: stopAudioPlay needs the binder, so it must run before closeBinder, and
     * unbinding and unregistering come before the dismiss.
     */
    public void cancle() {
        stopAudioPlay();
        closeBinder();
        closeServiceConnection();
        unregisterReceiver();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
