/*
 * Binds the common payment QR dialog layout: a LinearLayout root holding three payment-method icon
 * ImageViews and a QR code ImageView. inflate creates the tree without attaching it, optionally
 * attaches it to the given parent, and calls bind. bind looks up all four images and throws,
 * naming the first id that is absent.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

public final class DialogPayQrCommonBinding implements ViewBinding {
    @NonNull
    public final ImageView alipayIcon;
    @NonNull
    public final ImageView paypalIcon;
    @NonNull
    public final ImageView qrImage;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView wechatIcon;

    /**
     * All four arguments share the ImageView type, so their order, which matches bind's lookups,
     * is the only thing keeping each field on the right view.
     */
    private DialogPayQrCommonBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4) {
        this.rootView = linearLayout;
        this.paypalIcon = imageView;
        this.wechatIcon = imageView2;
        this.alipayIcon = imageView3;
        this.qrImage = imageView4;
    }

    @NonNull
    public static DialogPayQrCommonBinding bind(@NonNull View view) {
        // i is updated just before each lookup. If only dialog_pay_qr_img is missing, the three
        // icons resolve, i holds the QR image id, and the exception reports it.
        int i = R.id.dialog_pay_common_paypal;
        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_pay_common_paypal);
        if (imageView != null) {
            i = R.id.dialog_pay_common_wx;
            ImageView imageView2 = (ImageView) view.findViewById(R.id.dialog_pay_common_wx);
            if (imageView2 != null) {
                i = R.id.dialog_pay_common_zfb;
                ImageView imageView3 = (ImageView) view.findViewById(R.id.dialog_pay_common_zfb);
                if (imageView3 != null) {
                    i = R.id.dialog_pay_qr_img;
                    ImageView imageView4 = (ImageView) view.findViewById(R.id.dialog_pay_qr_img);
                    if (imageView4 != null) {
                        // Casting the root to LinearLayout requires that view is the layout root
                        // returned by inflation.
                        return new DialogPayQrCommonBinding((LinearLayout) view, imageView, imageView2, imageView3, imageView4);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static DialogPayQrCommonBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.dialog_pay_qr_common, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
