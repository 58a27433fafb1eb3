/*
 * Shows a QR code for a given string. createView encodes the content into a square bitmap and
 * loads it into the layout's image view through Glide; setupDialog clears that Glide request.
 */
package cn.calnovo.karaoke.box.dialog.content;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.utils.QrCodeGenerator;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.calnovo.sdk.util.image.ImageOptions;
import com.calnovo.ui.dialog.BaseDialog;

/**
 * 二维码
 */
public class QrCodeDialog extends BaseDialog<Object> {
	private String content;
	private int qrSize; // 二维码大小，像素
	ImageView qrImage;
	/**
	 * Layout to inflate; zero or below selects the default QR layout.
	 */
	private int layoutResId;

	public QrCodeDialog(String content) {
		this.content = content;
	}

	@Override
	public View createView(Context context, ViewGroup parent) {
		View view;
		if (layoutResId <= 0) {
			view = LayoutInflater.from(context).inflate(R.layout.dialog_contenter_qrcode, parent, false);
		} else {
			view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
		}
		// With empty content nothing is encoded and qrImage stays unset. A positive qrSize is kept
		// as it is; otherwise it is read in pixels from a dimension resource and stored. The
		// bitmap width, the bitmap height and the Glide override all use that one value.
		if (!TextUtils.isEmpty(content)) {
			qrSize = (qrSize > 0) ? qrSize : context.getResources()
				.getDimensionPixelSize(R.dimen.fragment_myrecorder_qrcodesize);
			Bitmap bmp = QrCodeGenerator.getInstance()
				.encode(content, BarcodeFormat.QR_CODE, null, qrSize, qrSize, null);
			qrImage = view.findViewById(R.id.dialog_qrshared_image);
			Glide.with(this.dialog)
				.load(bmp)
				.apply(ImageOptions.getInstance().getRequestOptions().override(qrSize))
				.into(qrImage);
		}
		return view;
	}

	@Override
	public void setupDialog() {
		// Clearing is wrapped so that any exception is only logged.
		try {
			Glide.with(dialog).clear(qrImage);
		} catch (Exception e) {
			Logger.e(e.toString());
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}
}
