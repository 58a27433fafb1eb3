/*
 * Gives typed access to the dialog_re_login_qr layout under a FrameLayout root. inflate produces
 * the tree and forwards it to bind, which searches for the same eleven child ids, in the same
 * order, as DialogReFirstAttentionBinding and hands the results to the private constructor. A
 * missing id stops the search at that point and is reported through a NullPointerException built
 * from its resource name, so no partly filled binding is returned.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

public final class DialogReLoginQrBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView accountTips;

  /**
   * Set from the root view rather than a lookup, making it the same FrameLayout that getRoot()
   * returns.
   */
  @NonNull
  public final FrameLayout container;

  /**
   * Uses the id dialog_wechat_login_qr_img, which differs from the field name.
   */
  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final TextView loginTips;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final LinearLayout qrCodeLayout;

  @NonNull
  public final LinearLayout qrCodeTitleLayout;

  /**
   * Comes from the id reLoginBtn.
   */
  @NonNull
  public final Button reLoginButton;

  @NonNull
  public final ConstraintLayout userLayout;

  @NonNull
  public final ImageView vipIcon;

  /**
   * Only bind calls this, after confirming that each looked-up view is non-null.
   */
  private DialogReLoginQrBinding(@NonNull FrameLayout rootView, @NonNull TextView accountTips,
      @NonNull FrameLayout container, @NonNull ImageView qrImage, @NonNull ImageView headImg,
      @NonNull TextView loginTips, @NonNull TextView loginTitle, @NonNull TextView nickName,
      @NonNull LinearLayout qrCodeLayout, @NonNull LinearLayout qrCodeTitleLayout,
      @NonNull Button reLoginButton, @NonNull ConstraintLayout userLayout,
      @NonNull ImageView vipIcon) {
    this.rootView = rootView;
    this.accountTips = accountTips;
    this.container = container;
    this.qrImage = qrImage;
    this.headImg = headImg;
    this.loginTips = loginTips;
    this.loginTitle = loginTitle;
    this.nickName = nickName;
    this.qrCodeLayout = qrCodeLayout;
    this.qrCodeTitleLayout = qrCodeTitleLayout;
    this.reLoginButton = reLoginButton;
    this.userLayout = userLayout;
    this.vipIcon = vipIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReLoginQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so parent can still provide layout parameters; if
    // attachToParent is true it is added afterwards, and a null parent then fails with
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_re_login_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReLoginQrBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    // The first null result sets id and breaks here; for instance, a missing vipIcon is reported
    // only after the other ten lookups have succeeded.
    missingId: {
      TextView accountTips = rootView.findViewById(R.id.accountTips);
      if (accountTips == null) {
        id = R.id.accountTips;
        break missingId;
      }
      // Casting before the qrImage lookup means a root of the wrong type throws ClassCastException
      // rather than the missing-view error.
      FrameLayout container = (FrameLayout) rootView;
      ImageView qrImage = rootView.findViewById(R.id.dialog_wechat_login_qr_img);
      if (qrImage == null) {
        id = R.id.dialog_wechat_login_qr_img;
        break missingId;
      }
      ImageView headImg = rootView.findViewById(R.id.headImg);
      if (headImg == null) {
        id = R.id.headImg;
        break missingId;
      }
      TextView loginTips = rootView.findViewById(R.id.loginTips);
      if (loginTips == null) {
        id = R.id.loginTips;
        break missingId;
      }
      TextView loginTitle = rootView.findViewById(R.id.login_title);
      if (loginTitle == null) {
        id = R.id.login_title;
        break missingId;
      }
      TextView nickName = rootView.findViewById(R.id.nickName);
      if (nickName == null) {
        id = R.id.nickName;
        break missingId;
      }
      LinearLayout qrCodeLayout = rootView.findViewById(R.id.qrCodeLayout);
      if (qrCodeLayout == null) {
        id = R.id.qrCodeLayout;
        break missingId;
      }
      LinearLayout qrCodeTitleLayout = rootView.findViewById(R.id.qrCodeTitleLayout);
      if (qrCodeTitleLayout == null) {
        id = R.id.qrCodeTitleLayout;
        break missingId;
      }
      Button reLoginButton = rootView.findViewById(R.id.reLoginBtn);
      if (reLoginButton == null) {
        id = R.id.reLoginBtn;
        break missingId;
      }
      ConstraintLayout userLayout = rootView.findViewById(R.id.userLayout);
      if (userLayout == null) {
        id = R.id.userLayout;
        break missingId;
      }
      ImageView vipIcon = rootView.findViewById(R.id.vipIcon);
      if (vipIcon == null) {
        id = R.id.vipIcon;
        break missingId;
      }
      // rootView and container receive the same object, cast from the root once more.
      return new DialogReLoginQrBinding((FrameLayout) rootView, accountTips, container, qrImage,
          headImg, loginTips, loginTitle, nickName, qrCodeLayout, qrCodeTitleLayout, reLoginButton,
          userLayout, vipIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
