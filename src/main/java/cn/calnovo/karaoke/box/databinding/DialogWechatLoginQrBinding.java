/*
 * Binds the dialog_wechat_login_qr layout: a LinearLayout root, reused as container, holding a QR
 * image and a text view. inflate creates the tree and forwards it to bind, which looks up the
 * image and then the text by id; the first missing one is reported by resource name in a
 * NullPointerException, so a returned binding has both.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

public final class DialogWechatLoginQrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root itself, not a separate child, so it equals getRoot().
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final TextView loginText;

  private DialogWechatLoginQrBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView qrImage, @NonNull TextView loginText) {
    this.rootView = rootView;
    this.container = container;
    this.qrImage = qrImage;
    this.loginText = loginText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWechatLoginQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_wechat_login_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWechatLoginQrBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    missingId: {
      // Cast ahead of the lookups: a root of another type raises ClassCastException before any
      // missing id is detected.
      LinearLayout container = (LinearLayout) rootView;
      ImageView qrImage = rootView.findViewById(R.id.dialog_wechat_login_qr_img);
      if (qrImage == null) {
        id = R.id.dialog_wechat_login_qr_img;
        break missingId;
      }
      // Reached only once the QR image is found; if both views are absent the error names
      // dialog_wechat_login_qr_img.
      TextView loginText = rootView.findViewById(R.id.dialog_wechat_login_tv);
      if (loginText == null) {
        id = R.id.dialog_wechat_login_tv;
        break missingId;
      }
      return new DialogWechatLoginQrBinding((LinearLayout) rootView, container, qrImage, loginText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
