/*
 * Shows the recording-encoding panel with a message line and an optional close button. It
 * registers with EventBus in createView to pass recorder events to RecorderController, and
 * unregisters in setupDialog.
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

import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.databinding.DialogContenterRecordsoverBinding;
import cn.calnovo.karaoke.box.dialog.recorder.RecorderController;
import cn.calnovo.karaoke.box.model.event.EventRecorder;

import com.calnovo.ui.dialog.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 录音编码中Dialog
 */
public class RecordsOverDialog extends BaseDialog {
	TextView messageView;
	private DialogContenterRecordsoverBinding binding;

	private void onCloseClick(View view) {
		dialog.dismissSafely();
	}

	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
	public void handleEvent(EventRecorder event) {
		RecorderController.getInstance().onRecorderEvent(event);
	}

	@Override
	public View createView(Context context, ViewGroup parent) {
		binding = DialogContenterRecordsoverBinding.inflate(LayoutInflater.from(context), parent, false);
		messageView = binding.encodeTip;
		ImageView closeView = binding.closeButton;
		// Made visible only when config allows the close button; otherwise the layout's own
		// visibility stands.
		if (ConfigManager.getInstance().isDialogCloseVisible()) {
			closeView.setVisibility(View.VISIBLE);
		}
		closeView.setOnClickListener(view -> onCloseClick(view));
		EventBus.getDefault().register(this);
		return binding.getRoot();
	}

	@Override
	public void setupDialog() {
		// Unregisters so no more recorder events arrive, and drops the binding; messageView still
		// holds its view.
		EventBus.getDefault().unregister(this);
		binding = null;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * The null check lets callers set a message before createView has run, in which case the text
	 * is ignored.
	 */
	public void setMessage(String message) {
		if (messageView != null) {
			messageView.setText(message);
		}
	}
}
