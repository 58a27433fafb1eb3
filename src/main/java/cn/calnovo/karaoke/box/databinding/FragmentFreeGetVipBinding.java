/*
 * Binds the free VIP fragment layout under a FrameLayout root. The layout holds avatar, background
 * and QR code images, change-user and OK buttons, and deadline, description and nickname texts. It
 * also holds two LinearLayouts named for the logged-in and not-logged-in states, a ProgressView
 * and a UniformFillLayer. inflate builds the tree and hands it to bind, which resolves thirteen
 * ids in order and throws with the resource name of the first one absent. Of the twenty-two public
 * view fields, the nine prefixed freeGetVip reuse earlier objects, so both names reach one view.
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
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.ProgressView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.opera.R;

public final class FragmentFreeGetVipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final Button changeUserButton;

  @NonNull
  public final TextView deadlineText;

  @NonNull
  public final TextView descriptionText;

  /**
   * Bound to R.id.free_get_vip_description_tv1; the trailing 2 in the field name pairs with the id
   * suffix 1.
   */
  @NonNull
  public final TextView descriptionText2;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final LinearLayout notLoginLayout;

  @NonNull
  public final Button okButton;

  @NonNull
  public final ProgressView loadingView;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final UniformFillLayer uniformFillLayer;
  /**
   * Same ImageView as avatarImage; none of the freeGetVip-prefixed fields has a lookup of its own.
   */
  @NonNull
  public final ImageView freeGetVipAvatarIv;

  @NonNull
  public final Button freeGetVipChangeUserBtn;

  @NonNull
  public final TextView freeGetVipDescriptionTv;

  /**
   * Same object as descriptionText2, not descriptionText.
   */
  @NonNull
  public final TextView freeGetVipDescriptionTv1;

  @NonNull
  public final LinearLayout freeGetVipLoginLl;

  @NonNull
  public final TextView freeGetVipNicknameTv;

  @NonNull
  public final LinearLayout freeGetVipNotLoginLl;

  @NonNull
  public final Button freeGetVipOkBtn;

  /**
   * Same ProgressView as loadingView (R.id.free_get_vip_pv_loading).
   */
  @NonNull
  public final ProgressView freeGetVipPvLoading;


  private FragmentFreeGetVipBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatarImage,
      @NonNull ImageView backgroundImage, @NonNull Button changeUserButton,
      @NonNull TextView deadlineText, @NonNull TextView descriptionText,
      @NonNull TextView descriptionText2, @NonNull LinearLayout loginLayout,
      @NonNull TextView nicknameText, @NonNull LinearLayout notLoginLayout,
      @NonNull Button okButton, @NonNull ProgressView loadingView, @NonNull ImageView qrCodeImage,
      @NonNull UniformFillLayer uniformFillLayer, @NonNull ImageView freeGetVipAvatarIv,
          @NonNull Button freeGetVipChangeUserBtn, @NonNull TextView freeGetVipDescriptionTv,
          @NonNull TextView freeGetVipDescriptionTv1, @NonNull LinearLayout freeGetVipLoginLl,
          @NonNull TextView freeGetVipNicknameTv, @NonNull LinearLayout freeGetVipNotLoginLl,
          @NonNull Button freeGetVipOkBtn, @NonNull ProgressView freeGetVipPvLoading) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.backgroundImage = backgroundImage;
    this.changeUserButton = changeUserButton;
    this.deadlineText = deadlineText;
    this.descriptionText = descriptionText;
    this.descriptionText2 = descriptionText2;
    this.loginLayout = loginLayout;
    this.nicknameText = nicknameText;
    this.notLoginLayout = notLoginLayout;
    this.okButton = okButton;
    this.loadingView = loadingView;
    this.qrCodeImage = qrCodeImage;
    this.uniformFillLayer = uniformFillLayer;
    this.freeGetVipAvatarIv = freeGetVipAvatarIv;
    this.freeGetVipChangeUserBtn = freeGetVipChangeUserBtn;
    this.freeGetVipDescriptionTv = freeGetVipDescriptionTv;
    this.freeGetVipDescriptionTv1 = freeGetVipDescriptionTv1;
    this.freeGetVipLoginLl = freeGetVipLoginLl;
    this.freeGetVipNicknameTv = freeGetVipNicknameTv;
    this.freeGetVipNotLoginLl = freeGetVipNotLoginLl;
    this.freeGetVipOkBtn = freeGetVipOkBtn;
    this.freeGetVipPvLoading = freeGetVipPvLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeGetVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the FrameLayout root, not parent, reaches bind; a non-null parent is
    // required when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_free_get_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeGetVipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.free_get_vip_avatar_iv;
      ImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.free_get_vip_bg_iv;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.free_get_vip_change_user_btn;
      Button changeUserButton = rootView.findViewById(id);
      if (changeUserButton == null) {
        break missingId;
      }

      id = R.id.free_get_vip_deadline_tv;
      TextView deadlineText = rootView.findViewById(id);
      if (deadlineText == null) {
        break missingId;
      }

      id = R.id.free_get_vip_description_tv;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.free_get_vip_description_tv1;
      TextView descriptionText2 = rootView.findViewById(id);
      if (descriptionText2 == null) {
        break missingId;
      }

      id = R.id.free_get_vip_login_ll;
      LinearLayout loginLayout = rootView.findViewById(id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.free_get_vip_nickname_tv;
      TextView nicknameText = rootView.findViewById(id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.free_get_vip_not_login_ll;
      LinearLayout notLoginLayout = rootView.findViewById(id);
      if (notLoginLayout == null) {
        break missingId;
      }

      id = R.id.free_get_vip_ok_btn;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.free_get_vip_pv_loading;
      ProgressView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.free_get_vip_qr_code_iv;
      ImageView qrCodeImage = rootView.findViewById(id);
      if (qrCodeImage == null) {
        break missingId;
      }

      // The fill layer id lacks the free_get_vip prefix; as the last lookup, it is reported only
      // when all twelve earlier views were found.
      id = R.id.uniform_filllayer;
      UniformFillLayer uniformFillLayer = rootView.findViewById(id);
      if (uniformFillLayer == null) {
        break missingId;
      }

      // After the thirteen distinct views, the nine trailing arguments pass avatarImage through
      // loadingView again in the order of the prefixed fields; backgroundImage, deadlineText,
      // qrCodeImage and uniformFillLayer have no alias.
      return new FragmentFreeGetVipBinding((FrameLayout) rootView, avatarImage, backgroundImage,
          changeUserButton, deadlineText, descriptionText, descriptionText2, loginLayout,
          nicknameText, notLoginLayout, okButton, loadingView, qrCodeImage, uniformFillLayer,
              avatarImage, changeUserButton, descriptionText, descriptionText2, loginLayout,
              nicknameText, notLoginLayout, okButton, loadingView);
    }
    // id still holds the failing lookup, e.g. R.id.free_get_vip_qr_code_iv when only the QR image
    // is absent, and getResourceName expands it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
