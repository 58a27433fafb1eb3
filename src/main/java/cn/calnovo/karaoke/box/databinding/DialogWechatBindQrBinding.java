/*
 * Binds the dialog_wechat_bind_qr layout, whose LinearLayout root also serves as container, and
 * the QR image inside it. inflate builds the tree and passes it to bind, whose single id lookup
 * either yields the image or throws a NullPointerException naming dialog_wechat_bind_qr_img.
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

public final class DialogWechatBindQrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id: bind assigns the root here, so container and getRoot() refer to one view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView qrImage;

  private DialogWechatBindQrBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView qrImage) {
    this.rootView = rootView;
    this.container = container;
    this.qrImage = qrImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWechatBindQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_wechat_bind_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWechatBindQrBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before the lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even if the image id is missing.
      LinearLayout container = (LinearLayout) rootView;
      ImageView qrImage = rootView.findViewById(R.id.dialog_wechat_bind_qr_img);
      if (qrImage == null) {
        id = R.id.dialog_wechat_bind_qr_img;
        break missingId;
      }
      return new DialogWechatBindQrBinding((LinearLayout) rootView, container, qrImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
