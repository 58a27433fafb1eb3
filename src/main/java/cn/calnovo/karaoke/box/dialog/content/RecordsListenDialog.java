/*
 * Plays back a finished recording while showing elapsed and total time, a loading indicator and a
 * rotating album image. startListening posts a listen-begin event and makes this dialog the media
 * player's listener. If the main player is playing, it stops that player and waits before playing
 * the file; playRecordingFile also waits while the karaoke recorder is busy. Player callbacks swap
 * the loading indicator for the content, and a listen-stop event is posted on completion or error.
 * Recorder events arriving through EventBus go to RecorderController.
 */
package cn.calnovo.karaoke.box.dialog.content;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.databinding.DialogContenterRecordslistenBinding;
import cn.calnovo.karaoke.box.dialog.recorder.RecorderController;
import cn.calnovo.karaoke.box.connection.MediaPlayerController;
import cn.calnovo.karaoke.box.model.event.EventRecorder;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.utils.TimeUtil;
import cn.calnovo.karaoke.box.view.avloading.AVLoadingIndicatorView;
import cn.calnovo.karaoke.box.view.avloading.indicators.LoadingIndicator;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.karaoke.recorder.BaseRecorder;
import com.calnovo.karaoke.recorder.KaraokeRecorder;
import com.calnovo.ui.dialog.BaseDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 录音试听Dialog
 */
public class RecordsListenDialog extends BaseDialog<Object> implements MediaPlayerController.PlaybackListener {
	TextView elapsedView;
	TextView durationView;
	View contentView;
	AVLoadingIndicatorView loadingView;

	/**
	 * Handle of the 600 ms poll that waits for the main player to stop; null when no poll is
	 * running.
	 */
	private Disposable subscription;
	private DialogContenterRecordslistenBinding binding;
	private ImageView rotatingIcon;

	private void onCloseClick(View view) {
		dialog.dismissSafely();
	}

	/**
	 * If a KaraokeRecorder exists, a callback is set that plays the file on the main thread once
	 * the recorder reports stopped or an error. The method then returns early while that recorder
	 * is not idle. With no recorder, an idle recorder, or any exception, the file plays at once.
	 */
	private void playRecordingFile(String path) {
		try {
			BaseRecorder recorder = BaseRecorder.getRecorder(KaraokeRecorder.class);
			if (recorder != null) {
				// 录音器未空闲时，等其停止或出错后再播放
				recorder.setCallback(new BaseRecorder.Callback() {
					@Override
					public void onStarted() {}

					@Override
					public void onSizeChanged(long ms) {}

					@Override
					public void onPaused() {}

					@Override
					public void onError(final int error) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								MediaPlayerController.getInstance().play(path);
							}
						});
					}

					@Override
					public void onLevelChanged(int code) {}

					@Override
					public void onFinished(int time) {}

					@Override
					public void onStopped() {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								MediaPlayerController.getInstance().play(path);
							}
						});
					}
				});
				if (!recorder.isIdle()) {
					return;
				}
			}
			MediaPlayerController.getInstance().play(path);
		} catch (Exception e) {
			MediaPlayerController.getInstance().play(path);
		}
	}

	/**
	 * Shows the playback content, hides the loading indicator and starts rotating the album image;
	 * any failure is logged.
	 */
	@Override
	public void onPrepared() {
		try {
			contentView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			Animation rotate = AnimationUtils.loadAnimation(dialog.getContext(), R.anim.anim_rotate);
			rotatingIcon.startAnimation(rotate);
		} catch (Exception e) {
			Logger.e(e.toString());
		}
	}

	@Override
	public void onComplete() {
		EventBus.getDefault().post(new EventRecorder(EventRecorder.RECORDER_lISTEN_STOP));
	}

	@Override
	public void onProgress(long elapsedTime, long totalTime) {
		updateTimes(elapsedTime, totalTime);
	}

	/**
	 * Returns to the loading state and posts listen-stop, so subscribers learn that playback
	 * ended.
	 */
	@Override
	public void onError(int error) {
		contentView.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		EventBus.getDefault().post(new EventRecorder(EventRecorder.RECORDER_lISTEN_STOP));
	}

	/**
	 * Stops the media player, detaches this listener, resets both time labels to zero and returns
	 * to the loading state. Listen-stop is posted in finally, so it goes out even when an earlier
	 * step throws.
	 */
	public void stopRecording() {
		try {
			MediaPlayerController.getInstance().stop();
			MediaPlayerController.getInstance().setListener(null);
			updateTimes(0, 0);
			contentView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Logger.e(e.toString());
		} finally {
			EventBus.getDefault().post(new EventRecorder(EventRecorder.RECORDER_lISTEN_STOP));
		}
	}

	/**
	 * Both values are formatted with TimeUtil.formatClockTime before display.
	 */
	private void updateTimes(long elapsedTime, long totalTime) {
		String strTime = TimeUtil.getInstance().formatClockTime(elapsedTime);
		elapsedView.setText(strTime);
		strTime = TimeUtil.getInstance().formatClockTime(totalTime);
		durationView.setText(strTime);
	}

	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
	public void handleEvent(EventRecorder event) {
		RecorderController.getInstance().onRecorderEvent(event);
	}

	@Override
	public View createView(Context context, ViewGroup parent) {
		binding = DialogContenterRecordslistenBinding.inflate(LayoutInflater.from(context), parent, false);
		elapsedView = binding.nowTime;
		durationView = binding.totalTime;
		contentView = binding.contentLayout;
		loadingView = binding.loadingIndicator;
		loadingView.setIndicator(new LoadingIndicator());
		rotatingIcon = binding.albumArt;
		ImageView closeView = binding.closeButton;
		if (ConfigManager.getInstance().isDialogCloseVisible()) {
			closeView.setVisibility(View.VISIBLE);
		}
		closeView.setOnClickListener(view -> onCloseClick(view));
		EventBus.getDefault().register(this);
		return binding.getRoot();
	}

	/**
	 * Cancels any pending player-stop poll, stops the album rotation and unregisters from
	 * EventBus.
	 */
	@Override
	public void setupDialog() {
		if (subscription != null) {
			subscription.dispose();
		}
		rotatingIcon.clearAnimation();
		EventBus.getDefault().unregister(this);
		binding = null;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}

	public void startListening(final String path) {
		EventBus.getDefault().post(new EventRecorder(EventRecorder.RECORDER_lISTEN_BEGIN));
		MediaPlayerController.getInstance().setListener(this);
		// In both branches the main player is stopped through a post on loadingView, so the stop
		// runs on the main thread after this call returns.
		if (!PlayerController.getInstance().isPlaying()) {
			playRecordingFile(path);
			loadingView.post(() -> PlayerController.getInstance().stop());
		} else {
			loadingView.post(() -> PlayerController.getInstance().stop());
			// Any earlier poll is disposed first, so two polls cannot both start playback.
			if (subscription != null) {
				subscription.dispose();
			}
			// 等播放器停止后再播放录音
			Observable.interval(600L, TimeUnit.MILLISECONDS)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Long>() {
					@Override
					public void onSubscribe(Disposable d) {
						subscription = d;
					}

					@Override
					public void onNext(Long value) {
						if (!PlayerController.getInstance().isPlaying()) {
							subscription.dispose();
							subscription = null;
							playRecordingFile(path);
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
	}
}
