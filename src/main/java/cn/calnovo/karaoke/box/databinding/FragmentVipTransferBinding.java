/*
 * Binds the fragment_vip_transfer layout: a FrameLayout root with four image views found by id,
 * namely iv_qr_code, iv_transfer_bg, bg_image and qr_image. bind searches for them in that order
 * and builds the binding only if all of them are present. inflate creates the tree from the layout
 * resource and calls bind.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

public final class FragmentVipTransferBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView qrCode;

    @NonNull
    public final ImageView transferBg;
  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final ImageView qrImage;


    /**
     * Reached only from bind once all four images have been found, so every field refers to a view
     * that exists.
     */
    private FragmentVipTransferBinding(@NonNull FrameLayout rootView, @NonNull ImageView qrCode,
            @NonNull ImageView transferBg, @NonNull ImageView bgImage, @NonNull ImageView qrImage) {
        this.rootView = rootView;
        this.qrCode = qrCode;
        this.transferBg = transferBg;
    this.bgImage = bgImage;
    this.qrImage = qrImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVipTransferBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_vip_transfer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVipTransferBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first absent image; for example, if bg_image is missing, id stays
        // R.id.bg_image, qr_image is never searched, and the exception names bg_image.
        missingId: {
            id = R.id.iv_qr_code;
            ImageView qrCode = rootView.findViewById(id);
            if (qrCode == null) {
                break missingId;
            }

            id = R.id.iv_transfer_bg;
            ImageView transferBg = rootView.findViewById(id);
            if (transferBg == null) {
                break missingId;
            }

      id = R.id.bg_image;
      ImageView bgImage = rootView.findViewById(id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.qr_image;
      ImageView qrImage = rootView.findViewById(id);
      if (qrImage == null) {
        break missingId;
      }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new FragmentVipTransferBinding((FrameLayout) rootView, qrCode, transferBg,
                bgImage, qrImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
