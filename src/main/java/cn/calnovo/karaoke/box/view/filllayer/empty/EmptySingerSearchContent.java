/*
 * Fill content for an empty singer search, showing an optional notice and a QR code drawn from the
 * given string; it owns that bitmap and frees it in recycle.
 */
package cn.calnovo.karaoke.box.view.filllayer.empty;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnovo.karaoke.box.utils.QrCodeGenerator;
import cn.calnovo.karaoke.box.view.filllayer.FillContent;
import cn.calnovo.karaoke.opera.R;

import com.google.zxing.BarcodeFormat;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class EmptySingerSearchContent implements FillContent {

    private Bitmap qrBitmap;
    private String notice;
    private String qrContent;

    public EmptySingerSearchContent(String notice, String qrContent) {
        this.notice = notice;
        this.qrContent = qrContent;
    }

    @Override
    public View getView() {
        // Returns null, so UniformFillLayer sets no default focus view from this content.
        return null;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        View root = LayoutInflater.from(context).inflate(R.layout.filllayer_empty_singer_search, parent, false);
        if (!TextUtils.isEmpty(notice)) {
            TextView tvNotice = root.findViewById(R.id.tv_filllayer_notice);
            tvNotice.setText(notice);
        }
        if (!TextUtils.isEmpty(qrContent)) {
            ImageView imageQr = root.findViewById(R.id.iv_qr);
            // The code is 340 mm square in the AutoSize unit, converted to pixels.
            final int defaultQrSize = AutoSizeUtils.mm2px(context, 340);
            qrBitmap = QrCodeGenerator.getInstance().encode(qrContent, BarcodeFormat.QR_CODE, null, defaultQrSize, defaultQrSize, null);
            imageQr.setImageBitmap(qrBitmap);
            // The tag holds the string so UniformFillLayer.onAttachedToWindow can redraw the image
            // after recycle freed the bitmap.
            imageQr.setTag(qrContent);
        }

        return root;
    }


    @Override
    public void recycle() {
        // Called from UniformFillLayer.onDetachedFromWindow; a later createView builds a new
        // bitmap.
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }
}
