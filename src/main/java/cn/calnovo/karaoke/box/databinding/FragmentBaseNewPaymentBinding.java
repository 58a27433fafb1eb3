/*
 * Gives typed, non-null access to the views of the fragment_base_new_payment layout, whose root is
 * a FrameLayout. inflate builds the tree from R.layout.fragment_base_new_payment and passes its
 * root to bind. bind resolves every required child id under that root and, only when all are
 * found, hands them to the private constructor, which stores them in public final fields. Many ids
 * come in pairs that differ by a prefix, such as dialog_pay_common_card and pay_common_card, or
 * activity_vip_head and vip_head, and bind requires both members of each pair. An unresolved id
 * aborts with a NullPointerException naming it.
 */
package cn.calnovo.karaoke.box.databinding;

import android.widget.RelativeLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.HalfCircleLayout;
import cn.calnovo.karaoke.box.view.RealHeightCubeFocusGridView;
import cn.calnovo.karaoke.box.view.ScanView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.textview.TextViewMarquee;
import cn.calnovo.karaoke.opera.R;

public final class FragmentBaseNewPaymentBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot. bind casts its argument to FrameLayout only after the
   * last lookup succeeds, so a root of another class passes every id check and then throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each field's declared type is enforced when bind assigns the findViewById result. The element
   * with id animationView must therefore be a ScanView or a subclass, or binding throws
   * ClassCastException.
   */
  @NonNull
  public final ScanView animationView;

  @NonNull
  public final TextView chargeVipBottom;

  @NonNull
  public final ImageView dialogPayCommonCard;

  @NonNull
  public final ImageView dialogPayCommonPaypal;

  @NonNull
  public final ImageView dialogPayCommonWx;

  @NonNull
  public final ImageView dialogPayCommonXm;

  @NonNull
  public final ImageView dialogPayCommonZfb;

  @NonNull
  public final ImageView dialogPayQrImg;

  /**
   * A ConstraintLayout Guideline is required just like a visible view, so dropping guide_line1
   * from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideLine1;

  /**
   * Declared as plain View, so any view class under guide_line2 satisfies bind; only its absence
   * fails.
   */
  @NonNull
  public final View guideLine2;

  @NonNull
  public final ImageView ivPayNewNoQr;

  @NonNull
  public final TextView proText1;

  @NonNull
  public final TextView proText2;

  @NonNull
  public final TextView proText3;

  @NonNull
  public final TextView recordNumber;

  @NonNull
  public final TextView tvHasCoupon;

  /**
   * Bound from uniform_filllayer, which is a separate id from the uniform_fill_layer behind
   * uniformFillLayer further down; both must exist.
   */
  @NonNull
  public final UniformFillLayer uniformFilllayer;

  @NonNull
  public final TextView yuanStart;

  /**
   * Same RealHeightCubeFocusGridView type as paymentGrid, but looked up under activity_payment_gv,
   * the first id bind checks.
   */
  @NonNull
  public final RealHeightCubeFocusGridView activityPaymentGv;

  @NonNull
  public final ImageView activityVipHead;

  @NonNull
  public final ImageView activityVipInfoAvailable;

  @NonNull
  public final TextView activityVipInfoExpiretime;

  /**
   * Needs a TextViewMarquee under activity_vip_info_tv, while vipInfoText below accepts any
   * TextView.
   */
  @NonNull
  public final TextViewMarquee activityVipInfoTv;

  /**
   * Bound as a TextView, not an ImageView. The declared type, not the name, decides what the
   * layout element must be.
   */
  @NonNull
  public final TextView fragmentBasePaymentRemainImage;

  @NonNull
  public final FrameLayout fragmentBasePaymentRemainLl;

  @NonNull
  public final ImageView fragmentPayBack;

  @NonNull
  public final ScrollView fragmentPaymentlistScroll;

  @NonNull
  public final ProgressBar pgBar;

  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final TextView priceNow;

  @NonNull
  public final HalfCircleLayout qrLayout;

  @NonNull
  public final ImageView fragmentBasePaymentRemainDayLeft;

  @NonNull
  public final LinearLayout promLayout;

  @NonNull
  public final ImageView fragmentBasePaymentRemainDayRight;

  /**
   * Must be a ConstraintLayout, while the paymentInfo field below must be a RelativeLayout under
   * its own payment_info id.
   */
  @NonNull
  public final ConstraintLayout fragmentBasePaymentInfo;
  /**
   * From here to vipInfoText, the fields come from ids that bind checks in a second alphabetical
   * run, has_coupon_text through vip_info_text. This run follows the first, which ends at
   * yuan_start, so an unresolved id here is reported only if every id in the first run was found.
   */
  @NonNull
  public final TextView hasCouponText;

  @NonNull
  public final ImageView noQrImage;

  @NonNull
  public final ImageView payBack;

  /**
   * pay_common_card and the four pay_common ids after it are looked up independently of their
   * dialog_pay_common counterparts. Each field therefore holds a different view from its
   * dialog-prefixed twin.
   */
  @NonNull
  public final ImageView payCommonCard;

  @NonNull
  public final ImageView payCommonPaypal;

  @NonNull
  public final ImageView payCommonWx;

  @NonNull
  public final ImageView payCommonXm;

  @NonNull
  public final ImageView payCommonZfb;

  @NonNull
  public final ImageView payQrImage;

  /**
   * Required alongside activityPaymentGv; the two ids resolve to separate grid views.
   */
  @NonNull
  public final RealHeightCubeFocusGridView paymentGrid;

  @NonNull
  public final RelativeLayout paymentInfo;

  @NonNull
  public final ScrollView paymentListScroll;

  /**
   * Same ProgressBar type as pgBar, but bound under the progress_bar id; both are required.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView remainDayLeft;

  @NonNull
  public final ImageView remainDayRight;

  @NonNull
  public final FrameLayout remainLayout;

  @NonNull
  public final UniformFillLayer uniformFillLayer;

  @NonNull
  public final ImageView vipHead;

  @NonNull
  public final ImageView vipInfoAvailable;

  @NonNull
  public final TextView vipInfoExpireTime;

  @NonNull
  public final TextView vipInfoText;


  /**
   * Only bind calls it, after rejecting nulls, so no argument is checked here. Its parameter order
   * follows neither of bind's lookup runs. Long stretches of parameters share ImageView or
   * TextView, so an argument moved by one position still compiles and silently binds the wrong
   * view to a field. Compare any change against the call at the end of bind.
   */
  private FragmentBaseNewPaymentBinding(@NonNull FrameLayout rootView, @NonNull ScanView animationView,
      @NonNull TextView chargeVipBottom, @NonNull ImageView dialogPayCommonCard,
      @NonNull ImageView dialogPayCommonPaypal, @NonNull ImageView dialogPayCommonWx,
      @NonNull ImageView dialogPayCommonXm, @NonNull ImageView dialogPayCommonZfb,
      @NonNull ImageView dialogPayQrImg,
      @NonNull Guideline guideLine1, @NonNull View guideLine2,
      @NonNull ImageView ivPayNewNoQr, @NonNull TextView proText1,
      @NonNull TextView proText2, @NonNull TextView proText3, @NonNull TextView recordNumber,
      @NonNull TextView tvHasCoupon,
      @NonNull UniformFillLayer uniformFilllayer, @NonNull TextView yuanStart,
      @NonNull RealHeightCubeFocusGridView activityPaymentGv, @NonNull ImageView activityVipHead,
      @NonNull ImageView activityVipInfoAvailable, @NonNull TextView activityVipInfoExpiretime,
      @NonNull TextViewMarquee activityVipInfoTv, @NonNull TextView fragmentBasePaymentRemainImage,
      @NonNull FrameLayout fragmentBasePaymentRemainLl, @NonNull ImageView fragmentPayBack,
      @NonNull ScrollView fragmentPaymentlistScroll, @NonNull ProgressBar pgBar,
      @NonNull ConstraintLayout priceLayout, @NonNull TextView priceNow,
      @NonNull HalfCircleLayout qrLayout, @NonNull ImageView fragmentBasePaymentRemainDayLeft,
      @NonNull LinearLayout promLayout, @NonNull ImageView fragmentBasePaymentRemainDayRight,
      @NonNull ConstraintLayout fragmentBasePaymentInfo, @NonNull TextView hasCouponText,
          @NonNull ImageView noQrImage, @NonNull ImageView payBack, @NonNull ImageView payCommonCard,
          @NonNull ImageView payCommonPaypal, @NonNull ImageView payCommonWx,
          @NonNull ImageView payCommonXm, @NonNull ImageView payCommonZfb,
          @NonNull ImageView payQrImage, @NonNull RealHeightCubeFocusGridView paymentGrid,
          @NonNull RelativeLayout paymentInfo, @NonNull ScrollView paymentListScroll,
          @NonNull ProgressBar progressBar, @NonNull ImageView remainDayLeft,
          @NonNull ImageView remainDayRight, @NonNull FrameLayout remainLayout,
          @NonNull UniformFillLayer uniformFillLayer, @NonNull ImageView vipHead,
          @NonNull ImageView vipInfoAvailable, @NonNull TextView vipInfoExpireTime,
          @NonNull TextView vipInfoText) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.chargeVipBottom = chargeVipBottom;
    this.dialogPayCommonCard = dialogPayCommonCard;
    this.dialogPayCommonPaypal = dialogPayCommonPaypal;
    this.dialogPayCommonWx = dialogPayCommonWx;
    this.dialogPayCommonXm = dialogPayCommonXm;
    this.dialogPayCommonZfb = dialogPayCommonZfb;
    this.dialogPayQrImg = dialogPayQrImg;
    this.guideLine1 = guideLine1;
    this.guideLine2 = guideLine2;
    this.ivPayNewNoQr = ivPayNewNoQr;
    this.proText1 = proText1;
    this.proText2 = proText2;
    this.proText3 = proText3;
    this.recordNumber = recordNumber;
    this.tvHasCoupon = tvHasCoupon;
    this.uniformFilllayer = uniformFilllayer;
    this.yuanStart = yuanStart;
    this.activityPaymentGv = activityPaymentGv;
    this.activityVipHead = activityVipHead;
    this.activityVipInfoAvailable = activityVipInfoAvailable;
    this.activityVipInfoExpiretime = activityVipInfoExpiretime;
    this.activityVipInfoTv = activityVipInfoTv;
    this.fragmentBasePaymentRemainImage = fragmentBasePaymentRemainImage;
    this.fragmentBasePaymentRemainLl = fragmentBasePaymentRemainLl;
    this.fragmentPayBack = fragmentPayBack;
    this.fragmentPaymentlistScroll = fragmentPaymentlistScroll;
    this.pgBar = pgBar;
    this.priceLayout = priceLayout;
    this.priceNow = priceNow;
    this.qrLayout = qrLayout;
    this.fragmentBasePaymentRemainDayLeft = fragmentBasePaymentRemainDayLeft;
    this.promLayout = promLayout;
    this.fragmentBasePaymentRemainDayRight = fragmentBasePaymentRemainDayRight;
    this.fragmentBasePaymentInfo = fragmentBasePaymentInfo;
    this.hasCouponText = hasCouponText;
    this.noQrImage = noQrImage;
    this.payBack = payBack;
    this.payCommonCard = payCommonCard;
    this.payCommonPaypal = payCommonPaypal;
    this.payCommonWx = payCommonWx;
    this.payCommonXm = payCommonXm;
    this.payCommonZfb = payCommonZfb;
    this.payQrImage = payQrImage;
    this.paymentGrid = paymentGrid;
    this.paymentInfo = paymentInfo;
    this.paymentListScroll = paymentListScroll;
    this.progressBar = progressBar;
    this.remainDayLeft = remainDayLeft;
    this.remainDayRight = remainDayRight;
    this.remainLayout = remainLayout;
    this.uniformFillLayer = uniformFillLayer;
    this.vipHead = vipHead;
    this.vipInfoAvailable = vipInfoAvailable;
    this.vipInfoExpireTime = vipInfoExpireTime;
    this.vipInfoText = vipInfoText;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, so callers can use FrameLayout methods
   * on the root without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent, because addView is called on it. The inflater
   * gets parent with attachToRoot false, which lets it generate layout params for the root from
   * parent without attaching. Attaching then happens by hand before bind.
   */
  @NonNull
  public static FragmentBaseNewPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_base_new_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in two runs, each in alphabetical order of id name: activity_payment_gv
   * through yuan_start, then has_coupon_text through vip_info_text. Each lookup searches rootView
   * and its descendants. The first one that returns null stops the whole method, so only one
   * unresolved id is reported per call.
   */
  @NonNull
  public static FragmentBaseNewPaymentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the throw after it can still read the id of the lookup
    // that failed.
    int id;
    // break missingId jumps past the constructor call to the throw, acting as an early exit from
    // the run of lookups.
    missingId: {
      id = R.id.activity_payment_gv;
      RealHeightCubeFocusGridView activityPaymentGv = rootView.findViewById(id);
      if (activityPaymentGv == null) {
        break missingId;
      }

      id = R.id.activity_vip_head;
      ImageView activityVipHead = rootView.findViewById(id);
      if (activityVipHead == null) {
        break missingId;
      }

      id = R.id.activity_vip_info_available;
      ImageView activityVipInfoAvailable = rootView.findViewById(id);
      if (activityVipInfoAvailable == null) {
        break missingId;
      }

      id = R.id.activity_vip_info_expiretime;
      TextView activityVipInfoExpiretime = rootView.findViewById(id);
      if (activityVipInfoExpiretime == null) {
        break missingId;
      }

      id = R.id.activity_vip_info_tv;
      TextViewMarquee activityVipInfoTv = rootView.findViewById(id);
      if (activityVipInfoTv == null) {
        break missingId;
      }

      id = R.id.animationView;
      ScanView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.charge_vip_bottom;
      TextView chargeVipBottom = rootView.findViewById(id);
      if (chargeVipBottom == null) {
        break missingId;
      }

      id = R.id.dialog_pay_common_card;
      ImageView dialogPayCommonCard = rootView.findViewById(id);
      if (dialogPayCommonCard == null) {
        break missingId;
      }

      id = R.id.dialog_pay_common_paypal;
      ImageView dialogPayCommonPaypal = rootView.findViewById(id);
      if (dialogPayCommonPaypal == null) {
        break missingId;
      }

      id = R.id.dialog_pay_common_wx;
      ImageView dialogPayCommonWx = rootView.findViewById(id);
      if (dialogPayCommonWx == null) {
        break missingId;
      }

      id = R.id.dialog_pay_common_xm;
      ImageView dialogPayCommonXm = rootView.findViewById(id);
      if (dialogPayCommonXm == null) {
        break missingId;
      }

      id = R.id.dialog_pay_common_zfb;
      ImageView dialogPayCommonZfb = rootView.findViewById(id);
      if (dialogPayCommonZfb == null) {
        break missingId;
      }

      id = R.id.dialog_pay_qr_img;
      ImageView dialogPayQrImg = rootView.findViewById(id);
      if (dialogPayQrImg == null) {
        break missingId;
      }

      // Same id as in fragment_base_payment, but here the element must be a ConstraintLayout.
      id = R.id.fragment_base_payment_info;
      ConstraintLayout fragmentBasePaymentInfo = rootView.findViewById(id);
      if (fragmentBasePaymentInfo == null) {
        break missingId;
      }

      id = R.id.fragment_base_payment_remain_day_left;
      ImageView fragmentBasePaymentRemainDayLeft = rootView.findViewById(id);
      if (fragmentBasePaymentRemainDayLeft == null) {
        break missingId;
      }

      id = R.id.fragment_base_payment_remain_day_right;
      ImageView fragmentBasePaymentRemainDayRight = rootView.findViewById(id);
      if (fragmentBasePaymentRemainDayRight == null) {
        break missingId;
      }

      id = R.id.fragment_base_payment_remain_image;
      TextView fragmentBasePaymentRemainImage = rootView.findViewById(id);
      if (fragmentBasePaymentRemainImage == null) {
        break missingId;
      }

      id = R.id.fragment_base_payment_remain_ll;
      FrameLayout fragmentBasePaymentRemainLl = rootView.findViewById(id);
      if (fragmentBasePaymentRemainLl == null) {
        break missingId;
      }

      id = R.id.fragment_pay_back;
      ImageView fragmentPayBack = rootView.findViewById(id);
      if (fragmentPayBack == null) {
        break missingId;
      }

      id = R.id.fragment_paymentlist_scroll;
      ScrollView fragmentPaymentlistScroll = rootView.findViewById(id);
      if (fragmentPaymentlistScroll == null) {
        break missingId;
      }

      id = R.id.guide_line1;
      Guideline guideLine1 = rootView.findViewById(id);
      if (guideLine1 == null) {
        break missingId;
      }

      // Declared as View, the only lookup here that accepts any view class.
      id = R.id.guide_line2;
      View guideLine2 = rootView.findViewById(id);
      if (guideLine2 == null) {
        break missingId;
      }

      id = R.id.iv_pay_new_no_qr;
      ImageView ivPayNewNoQr = rootView.findViewById(id);
      if (ivPayNewNoQr == null) {
        break missingId;
      }

      id = R.id.pg_bar;
      ProgressBar pgBar = rootView.findViewById(id);
      if (pgBar == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      ConstraintLayout priceLayout = rootView.findViewById(id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.price_now;
      TextView priceNow = rootView.findViewById(id);
      if (priceNow == null) {
        break missingId;
      }

      id = R.id.pro_text1;
      TextView proText1 = rootView.findViewById(id);
      if (proText1 == null) {
        break missingId;
      }

      id = R.id.pro_text2;
      TextView proText2 = rootView.findViewById(id);
      if (proText2 == null) {
        break missingId;
      }

      id = R.id.pro_text3;
      TextView proText3 = rootView.findViewById(id);
      if (proText3 == null) {
        break missingId;
      }

      id = R.id.promLayout;
      LinearLayout promLayout = rootView.findViewById(id);
      if (promLayout == null) {
        break missingId;
      }

      id = R.id.qr_layout;
      HalfCircleLayout qrLayout = rootView.findViewById(id);
      if (qrLayout == null) {
        break missingId;
      }

      id = R.id.record_number;
      TextView recordNumber = rootView.findViewById(id);
      if (recordNumber == null) {
        break missingId;
      }

      id = R.id.tv_has_coupon;
      TextView tvHasCoupon = rootView.findViewById(id);
      if (tvHasCoupon == null) {
        break missingId;
      }

      // uniform_filllayer in the first run and uniform_fill_layer in the second are distinct ids,
      // and each is required.
      id = R.id.uniform_filllayer;
      UniformFillLayer uniformFilllayer = rootView.findViewById(id);
      if (uniformFilllayer == null) {
        break missingId;
      }

      id = R.id.yuan_start;
      TextView yuanStart = rootView.findViewById(id);
      if (yuanStart == null) {
        break missingId;
      }

      // The second run starts here; its ids are reached only when every id in the first run was
      // found.
      id = R.id.has_coupon_text;
      TextView hasCouponText = rootView.findViewById(id);
      if (hasCouponText == null) {
        break missingId;
      }

      id = R.id.no_qr_image;
      ImageView noQrImage = rootView.findViewById(id);
      if (noQrImage == null) {
        break missingId;
      }

      id = R.id.pay_back;
      ImageView payBack = rootView.findViewById(id);
      if (payBack == null) {
        break missingId;
      }

      id = R.id.pay_common_card;
      ImageView payCommonCard = rootView.findViewById(id);
      if (payCommonCard == null) {
        break missingId;
      }

      id = R.id.pay_common_paypal;
      ImageView payCommonPaypal = rootView.findViewById(id);
      if (payCommonPaypal == null) {
        break missingId;
      }

      id = R.id.pay_common_wx;
      ImageView payCommonWx = rootView.findViewById(id);
      if (payCommonWx == null) {
        break missingId;
      }

      id = R.id.pay_common_xm;
      ImageView payCommonXm = rootView.findViewById(id);
      if (payCommonXm == null) {
        break missingId;
      }

      id = R.id.pay_common_zfb;
      ImageView payCommonZfb = rootView.findViewById(id);
      if (payCommonZfb == null) {
        break missingId;
      }

      id = R.id.pay_qr_image;
      ImageView payQrImage = rootView.findViewById(id);
      if (payQrImage == null) {
        break missingId;
      }

      id = R.id.payment_grid;
      RealHeightCubeFocusGridView paymentGrid = rootView.findViewById(id);
      if (paymentGrid == null) {
        break missingId;
      }

      id = R.id.payment_info;
      RelativeLayout paymentInfo = rootView.findViewById(id);
      if (paymentInfo == null) {
        break missingId;
      }

      id = R.id.payment_list_scroll;
      ScrollView paymentListScroll = rootView.findViewById(id);
      if (paymentListScroll == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.remain_day_left;
      ImageView remainDayLeft = rootView.findViewById(id);
      if (remainDayLeft == null) {
        break missingId;
      }

      id = R.id.remain_day_right;
      ImageView remainDayRight = rootView.findViewById(id);
      if (remainDayRight == null) {
        break missingId;
      }

      id = R.id.remain_layout;
      FrameLayout remainLayout = rootView.findViewById(id);
      if (remainLayout == null) {
        break missingId;
      }

      id = R.id.uniform_fill_layer;
      UniformFillLayer uniformFillLayer = rootView.findViewById(id);
      if (uniformFillLayer == null) {
        break missingId;
      }

      id = R.id.vip_head;
      ImageView vipHead = rootView.findViewById(id);
      if (vipHead == null) {
        break missingId;
      }

      id = R.id.vip_info_available;
      ImageView vipInfoAvailable = rootView.findViewById(id);
      if (vipInfoAvailable == null) {
        break missingId;
      }

      id = R.id.vip_info_expire_time;
      TextView vipInfoExpireTime = rootView.findViewById(id);
      if (vipInfoExpireTime == null) {
        break missingId;
      }

      id = R.id.vip_info_text;
      TextView vipInfoText = rootView.findViewById(id);
      if (vipInfoText == null) {
        break missingId;
      }

      // Reached only when every lookup is non-null. The arguments are listed in constructor order,
      // not lookup order, so the variables are reshuffled here. The cast of the root to
      // FrameLayout is the last check.
      return new FragmentBaseNewPaymentBinding((FrameLayout) rootView, animationView,
          chargeVipBottom, dialogPayCommonCard, dialogPayCommonPaypal, dialogPayCommonWx,
          dialogPayCommonXm, dialogPayCommonZfb, dialogPayQrImg, guideLine1, guideLine2,
          ivPayNewNoQr, proText1, proText2, proText3, recordNumber,
          tvHasCoupon, uniformFilllayer, yuanStart, activityPaymentGv,
          activityVipHead, activityVipInfoAvailable, activityVipInfoExpiretime, activityVipInfoTv,
          fragmentBasePaymentRemainImage, fragmentBasePaymentRemainLl, fragmentPayBack,
          fragmentPaymentlistScroll, pgBar, priceLayout, priceNow, qrLayout,
          fragmentBasePaymentRemainDayLeft, promLayout, fragmentBasePaymentRemainDayRight,
          fragmentBasePaymentInfo, hasCouponText, noQrImage, payBack, payCommonCard, payCommonPaypal,
              payCommonWx, payCommonXm, payCommonZfb, payQrImage, paymentGrid, paymentInfo,
              paymentListScroll, progressBar, remainDayLeft, remainDayRight, remainLayout,
              uniformFillLayer, vipHead, vipInfoAvailable, vipInfoExpireTime, vipInfoText);
    }
    // Converts the failed id to its full resource name, in package:type/entry form, for the
    // message. An id unknown to the resources makes getResourceName throw
    // Resources.NotFoundException instead of this NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException signals a layout that lacks a view this binding requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
