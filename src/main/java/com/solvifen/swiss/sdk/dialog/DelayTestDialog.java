/*
 * Shows a centered message dialog, built from a layout on the first show call and reused
 * afterwards. Touches outside and the first back press do not close it, so it stays up until
 * dismiss is called.
 */
package com.solvifen.swiss.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solvifen.swiss.R;

/**
 * 延迟测试对话框 - 显示延迟测试对话框。
 */
public class DelayTestDialog {
	protected Context context;
	private Dialog dialog;
	private Window window;
	protected String message;
	private boolean cancelable = false;

	public DelayTestDialog(Context context, String msg) {
		this.context = context;
		this.message = msg;
	}

	private View createView(LayoutInflater inflater) {
		View contentView = inflater.inflate(R.layout.dialog_delay_test, null);
		TextView tv = (TextView) contentView.findViewById(R.id.dialog_message);
		// The message fills a placeholder in the dialog_message string resource and is read only
		// when the view is built, so later shows repeat the same text.
		tv.setText(String.format(context.getString(R.string.dialog_message), message));
		return contentView;
	}

	private DelayTestDialog buildDialog() {
		LayoutInflater inflater = LayoutInflater.from(context);
		final View contentView = createView(inflater);
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(contentView);
		window = dialog.getWindow();
		View decorView = window.getDecorView();
		decorView.setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(cancelable);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// 拦截返回键，防止对话框被关闭
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					// Consuming the first back press (repeat count 0) keeps the dialog open; other
					// keys and repeated back events return false and get default handling.
					return true;
				}
				return false;
			}
		});
		return this;
	}

	public void show() {
		if (dialog == null) {
			buildDialog();
		}
		dialog.show();
	}

	public void dismiss() {
		// Before the first show no dialog exists, so this does nothing.
		if (null != dialog)
			dialog.dismiss();
	}

}
