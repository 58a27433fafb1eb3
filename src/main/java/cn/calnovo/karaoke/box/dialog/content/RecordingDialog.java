/*
 * Shows the recording-in-progress panel: a time label and an animated wave line, plus recorder
 * events passed from EventBus to RecorderController while registered. createView registers with
 * EventBus and starts the wave animation. setupDialog unregisters, stops the animation and
 * releases the wave view on a separate thread.
 */
package cn.calnovo.karaoke.box.dialog.content;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.connection.RecorderManager;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.databinding.DialogRecordingBinding;
import cn.calnovo.karaoke.box.dialog.recorder.RecorderController;
import cn.calnovo.karaoke.box.model.event.EventRecorder;

import com.jaygoo.widget.wlv.WaveLineView;
import com.calnovo.ui.dialog.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 录音中Dialog
 */
public class RecordingDialog extends BaseDialog {
	private TextView textView;
	private WaveLineView waveView;
	private DialogRecordingBinding binding;

	private void onCloseClick(View view) {
		dialog.dismissSafely();
	}

	/**
	 * Delivered on the main thread in posting order, and only between the register call in
	 * createView and the unregister call in setupDialog.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
	public void handleEvent(EventRecorder event) {
		RecorderController.getInstance().onRecorderEvent(event);
	}

	@Override
	public View createView(Context context, ViewGroup parent) {
		binding = DialogRecordingBinding.inflate(LayoutInflater.from(context), parent, false);
		textView = binding.recordingTime;
		waveView = binding.waveLineView;
		ImageView closeView = binding.dialogClose;
		// The close button is only ever made visible here; when config hides it, the button keeps
		// the visibility set in the layout.
		if (ConfigManager.getInstance().isDialogCloseVisible()) {
			closeView.setVisibility(View.VISIBLE);
		}
		closeView.setOnClickListener(view -> onCloseClick(view));

		waveView.setVolume(0);
		waveView.startAnim();
		EventBus.getDefault().register(this);
		return binding.getRoot();
	}

	@Override
	public void setupDialog() {
		EventBus.getDefault().unregister(this);
		waveView.stopAnim();
		// The release runs on a new thread, and afterwards waveView is set to null; the null check
		// in setVolumeLevel relies on this. Any exception in that thread is dropped.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					waveView.release();
					waveView = null;
					binding = null;
				} catch (Exception e) {
				}
			}
		}).start();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Returns 0, after logging, when the recorder manager throws.
	 */
	public long getRecordDuration() {
		long duration = 0;
		try {
			duration = RecorderManager.getInstance().getRecordedDuration();
		} catch (Exception e) {
			Logger.e(e.toString());
		}
		return duration;
	}

	public void setStatusText(String status) {
		if (textView != null) {
			textView.setText(status);
		}
	}

	/**
	 * Negative levels are clamped to 0: -5 sets volume 0, while 40 stays 40.
	 */
	public void setVolumeLevel(int level) {
		if (waveView != null) {
			waveView.setVolume(level >= 0 ? level : 0);
		}
	}
}
