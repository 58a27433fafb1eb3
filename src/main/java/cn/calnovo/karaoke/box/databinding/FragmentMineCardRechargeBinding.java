/*
 * Gives typed access to the views of the fragment_mine_card_recharge layout, whose root must be a
 * RelativeLayout. inflate creates the tree and passes it to bind, which resolves 12 required IDs
 * in order and throws a NullPointerException naming the first one not found. The last six fields
 * are second names for views already held. activityVipInfoExpiretime, btnCancel, btnSure,
 * etCardRechargeNumber, etCardRechargePwd and ivQrcode share their objects with vipInfoExpireTime,
 * cancelButton, sureButton, cardNumberInput, cardPwdInput and qrCode.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

public final class FragmentMineCardRechargeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Looked up by activity_vip_head; this and the next four fields come from activity_vip_* IDs.
   */
  @NonNull
  public final ImageView vipHead;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final ImageView vipInfoAvailable;

  @NonNull
  public final TextView vipInfoExpireTime;

  @NonNull
  public final TextView vipInfoText;

  /**
   * Looked up by btn_cancel; btnCancel is the same TextView, so a listener set through either name
   * applies to both.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView sureButton;

  /**
   * Looked up by et_card_recharge_number. Text typed here reads the same through
   * etCardRechargeNumber, because both names hold one EditText; cardPwdInput and etCardRechargePwd
   * pair up the same way.
   */
  @NonNull
  public final EditText cardNumberInput;

  @NonNull
  public final EditText cardPwdInput;

  /**
   * Looked up by feedback_submit_lay; it has no alias.
   */
  @NonNull
  public final LinearLayout feedbackSubmitLay;

  @NonNull
  public final ImageView qrCode;

  /**
   * Looked up by ll_feedback_submit_issue, the same ID FragmentMineFeedbackBinding uses for its
   * submitIssueLay. Each binding searches only its own tree, so the two fields never hold the same
   * view.
   */
  @NonNull
  public final LinearLayout submitIssueLay;
  /**
   * These six fields get no lookups of their own; bind fills them from the matching earlier
   * fields.
   */
  @NonNull
  public final TextView activityVipInfoExpiretime;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnSure;

  @NonNull
  public final EditText etCardRechargeNumber;

  @NonNull
  public final EditText etCardRechargePwd;

  @NonNull
  public final ImageView ivQrcode;


  /**
   * Receives 18 view arguments that hold 12 distinct views, and stores them without checks.
   */
  private FragmentMineCardRechargeBinding(@NonNull RelativeLayout root, @NonNull ImageView vipHead,
      @NonNull ImageView vipIcon, @NonNull ImageView vipInfoAvailable,
      @NonNull TextView vipInfoExpireTime, @NonNull TextView vipInfoText,
      @NonNull TextView cancelButton, @NonNull TextView sureButton,
      @NonNull EditText cardNumberInput, @NonNull EditText cardPwdInput,
      @NonNull LinearLayout feedbackSubmitLay, @NonNull ImageView qrCode,
      @NonNull LinearLayout submitIssueLay, @NonNull TextView activityVipInfoExpiretime,
          @NonNull TextView btnCancel, @NonNull TextView btnSure,
          @NonNull EditText etCardRechargeNumber, @NonNull EditText etCardRechargePwd,
          @NonNull ImageView ivQrcode) {
    this.root = root;
    this.vipHead = vipHead;
    this.vipIcon = vipIcon;
    this.vipInfoAvailable = vipInfoAvailable;
    this.vipInfoExpireTime = vipInfoExpireTime;
    this.vipInfoText = vipInfoText;
    this.cancelButton = cancelButton;
    this.sureButton = sureButton;
    this.cardNumberInput = cardNumberInput;
    this.cardPwdInput = cardPwdInput;
    this.feedbackSubmitLay = feedbackSubmitLay;
    this.qrCode = qrCode;
    this.submitIssueLay = submitIssueLay;
    this.activityVipInfoExpiretime = activityVipInfoExpiretime;
    this.btnCancel = btnCancel;
    this.btnSure = btnSure;
    this.etCardRechargeNumber = etCardRechargeNumber;
    this.etCardRechargePwd = etCardRechargePwd;
    this.ivQrcode = ivQrcode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates without attaching, then adds the root to parent only when attachToParent is true;
   * parent may be null only when that flag is false.
   */
  @NonNull
  public static FragmentMineCardRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mine_card_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks IDs from activity_vip_head through ll_feedback_submit_issue in sequence. id keeps the
   * last ID tried, so after a break it names the view that was missing.
   */
  @NonNull
  public static FragmentMineCardRechargeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.activity_vip_head;
      ImageView vipHead = rootView.findViewById(id);
      if (vipHead == null) {
        break missingId;
      }

      id = R.id.activity_vip_icon;
      ImageView vipIcon = rootView.findViewById(id);
      if (vipIcon == null) {
        break missingId;
      }

      id = R.id.activity_vip_info_available;
      ImageView vipInfoAvailable = rootView.findViewById(id);
      if (vipInfoAvailable == null) {
        break missingId;
      }

      id = R.id.activity_vip_info_expiretime;
      TextView vipInfoExpireTime = rootView.findViewById(id);
      if (vipInfoExpireTime == null) {
        break missingId;
      }

      id = R.id.activity_vip_info_tv;
      TextView vipInfoText = rootView.findViewById(id);
      if (vipInfoText == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_sure;
      TextView sureButton = rootView.findViewById(id);
      if (sureButton == null) {
        break missingId;
      }

      id = R.id.et_card_recharge_number;
      EditText cardNumberInput = rootView.findViewById(id);
      if (cardNumberInput == null) {
        break missingId;
      }

      id = R.id.et_card_recharge_pwd;
      EditText cardPwdInput = rootView.findViewById(id);
      if (cardPwdInput == null) {
        break missingId;
      }

      id = R.id.feedback_submit_lay;
      LinearLayout feedbackSubmitLay = rootView.findViewById(id);
      if (feedbackSubmitLay == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView qrCode = rootView.findViewById(id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.ll_feedback_submit_issue;
      LinearLayout submitIssueLay = rootView.findViewById(id);
      if (submitIssueLay == null) {
        break missingId;
      }

      // The trailing six arguments repeat vipInfoExpireTime, cancelButton, sureButton,
      // cardNumberInput, cardPwdInput and qrCode to fill the alias fields. A ClassCastException
      // here means the layout root is not a RelativeLayout.
      return new FragmentMineCardRechargeBinding((RelativeLayout) rootView, vipHead, vipIcon,
          vipInfoAvailable, vipInfoExpireTime, vipInfoText, cancelButton, sureButton,
          cardNumberInput, cardPwdInput, feedbackSubmitLay, qrCode, submitIssueLay,
              vipInfoExpireTime, cancelButton, sureButton, cardNumberInput, cardPwdInput, qrCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
