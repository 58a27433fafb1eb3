/*
 * Gives typed, non-null access to the views of the fragment_base_payment layout, whose root is a
 * FrameLayout. inflate builds the tree from R.layout.fragment_base_payment and passes its root to
 * bind. bind resolves each required child id under that root and, once all are found, hands them
 * to the private constructor, which stores them in public final fields. bind checks ids in the
 * same order as the constructor takes them. The first id it cannot find aborts binding with a
 * NullPointerException naming that id, so a returned instance has no null field.
 */
package cn.calnovo.karaoke.box.databinding;

import android.widget.LinearLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.CubeFocusGridView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.opera.R;

public final class FragmentBasePaymentBinding implements ViewBinding {
  /**
   * Private and exposed via getRoot. bind casts its argument to FrameLayout only after the last
   * lookup, so a root of another class passes all id checks and then throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CubeFocusGridView activityPaymentGv;

  @NonNull
  public final ImageView activityVipHead;

  @NonNull
  public final ImageView activityVipIcon;

  @NonNull
  public final ImageView activityVipInfoAvailable;

  @NonNull
  public final TextView activityVipInfoExpiretime;

  /**
   * Accepts any TextView here, while the same id in fragment_base_new_payment must be a
   * TextViewMarquee.
   */
  @NonNull
  public final TextView activityVipInfoTv;

  /**
   * fragment_base_payment_info must be a RelativeLayout in this layout, unlike the
   * ConstraintLayout the new payment binding expects under that id.
   */
  @NonNull
  public final RelativeLayout fragmentBasePaymentInfo;

  @NonNull
  public final ImageView fragmentBasePaymentRemainDayLeft;

  @NonNull
  public final ImageView fragmentBasePaymentRemainDayRight;

  @NonNull
  public final TextView fragmentBasePaymentRemainImage;

  @NonNull
  public final FrameLayout fragmentBasePaymentRemainLl;

  @NonNull
  public final TextView fragmentBasePaymentTips;

  @NonNull
  public final ImageView fragmentPayBack;

  /**
   * A HorizontalScrollView, as is scrollView below. The two come from separate ids and both must
   * exist.
   */
  @NonNull
  public final HorizontalScrollView fragmentPaymentlistScroll;

  /**
   * uniform_filllayer and the fill_layer id of the next field both need a UniformFillLayer; if
   * either is absent, bind stops.
   */
  @NonNull
  public final UniformFillLayer uniformFilllayer;
  @NonNull
  public final UniformFillLayer fillLayer;

  @NonNull
  public final CubeFocusGridView paymentGrid;

  @NonNull
  public final LinearLayout paymentLayout;

  @NonNull
  public final TextView remark;

  /**
   * rest_day_ones and rest_day_tens are separate required ImageViews.
   */
  @NonNull
  public final ImageView restDayOnes;

  @NonNull
  public final ImageView restDayTens;

  @NonNull
  public final FrameLayout restDaysLayout;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final ImageView userHead;

  @NonNull
  public final TextView vipExpireTime;

  @NonNull
  public final ImageView vipStatusIcon;


  /**
   * Only bind calls it, after rejecting nulls, so the arguments are stored unchecked. Parameters
   * follow bind's lookup order. Pairs such as activityPaymentGv and paymentGrid, or the two
   * HorizontalScrollView parameters, share a type, so swapping them compiles but wires each field
   * to the other view.
   */
  private FragmentBasePaymentBinding(@NonNull FrameLayout rootView,
      @NonNull CubeFocusGridView activityPaymentGv, @NonNull ImageView activityVipHead,
      @NonNull ImageView activityVipIcon, @NonNull ImageView activityVipInfoAvailable,
      @NonNull TextView activityVipInfoExpiretime, @NonNull TextView activityVipInfoTv,
      @NonNull RelativeLayout fragmentBasePaymentInfo,
      @NonNull ImageView fragmentBasePaymentRemainDayLeft,
      @NonNull ImageView fragmentBasePaymentRemainDayRight,
      @NonNull TextView fragmentBasePaymentRemainImage,
      @NonNull FrameLayout fragmentBasePaymentRemainLl,
      @NonNull TextView fragmentBasePaymentTips, @NonNull ImageView fragmentPayBack,
      @NonNull HorizontalScrollView fragmentPaymentlistScroll,
      @NonNull UniformFillLayer uniformFilllayer, @NonNull UniformFillLayer fillLayer,
          @NonNull CubeFocusGridView paymentGrid, @NonNull LinearLayout paymentLayout,
          @NonNull TextView remark, @NonNull ImageView restDayOnes, @NonNull ImageView restDayTens,
          @NonNull FrameLayout restDaysLayout, @NonNull HorizontalScrollView scrollView,
          @NonNull ImageView userHead, @NonNull TextView vipExpireTime,
          @NonNull ImageView vipStatusIcon) {
    this.rootView = rootView;
    this.activityPaymentGv = activityPaymentGv;
    this.activityVipHead = activityVipHead;
    this.activityVipIcon = activityVipIcon;
    this.activityVipInfoAvailable = activityVipInfoAvailable;
    this.activityVipInfoExpiretime = activityVipInfoExpiretime;
    this.activityVipInfoTv = activityVipInfoTv;
    this.fragmentBasePaymentInfo = fragmentBasePaymentInfo;
    this.fragmentBasePaymentRemainDayLeft = fragmentBasePaymentRemainDayLeft;
    this.fragmentBasePaymentRemainDayRight = fragmentBasePaymentRemainDayRight;
    this.fragmentBasePaymentRemainImage = fragmentBasePaymentRemainImage;
    this.fragmentBasePaymentRemainLl = fragmentBasePaymentRemainLl;
    this.fragmentBasePaymentTips = fragmentBasePaymentTips;
    this.fragmentPayBack = fragmentPayBack;
    this.fragmentPaymentlistScroll = fragmentPaymentlistScroll;
    this.uniformFilllayer = uniformFilllayer;
    this.fillLayer = fillLayer;
    this.paymentGrid = paymentGrid;
    this.paymentLayout = paymentLayout;
    this.remark = remark;
    this.restDayOnes = restDayOnes;
    this.restDayTens = restDayTens;
    this.restDaysLayout = restDaysLayout;
    this.scrollView = scrollView;
    this.userHead = userHead;
    this.vipExpireTime = vipExpireTime;
    this.vipStatusIcon = vipStatusIcon;
  }

  /**
   * Covariant override: returns the root as a FrameLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it. The layout is
   * inflated against parent without attaching, so its root gets layout params from parent and is
   * then attached by hand before bind.
   */
  @NonNull
  public static FragmentBasePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_base_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in two alphabetical runs: activity_payment_gv through uniform_filllayer, then
   * fill_layer through vip_status_icon. findViewById searches rootView and its descendants, and
   * the first null result ends the method, so at most one unresolved id is reported per call.
   */
  @NonNull
  public static FragmentBasePaymentBinding bind(@NonNull View rootView) {
    // Declared outside the block so the throw can still read which lookup failed.
    int id;
    // break missingId skips the constructor call and falls through to the throw.
    missingId: {
      id = R.id.activity_payment_gv;
      CubeFocusGridView activityPaymentGv = rootView.findViewById(id);
      if (activityPaymentGv == null) {
        break missingId;
      }

      id = R.id.activity_vip_head;
      ImageView activityVipHead = rootView.findViewById(id);
      if (activityVipHead == null) {
        break missingId;
      }

      id = R.id.activity_vip_icon;
      ImageView activityVipIcon = rootView.findViewById(id);
      if (activityVipIcon == null) {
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
      TextView activityVipInfoTv = rootView.findViewById(id);
      if (activityVipInfoTv == null) {
        break missingId;
      }

      id = R.id.fragment_base_payment_info;
      RelativeLayout fragmentBasePaymentInfo = rootView.findViewById(id);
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

      id = R.id.fragment_base_payment_tips;
      TextView fragmentBasePaymentTips = rootView.findViewById(id);
      if (fragmentBasePaymentTips == null) {
        break missingId;
      }

      id = R.id.fragment_pay_back;
      ImageView fragmentPayBack = rootView.findViewById(id);
      if (fragmentPayBack == null) {
        break missingId;
      }

      id = R.id.fragment_paymentlist_scroll;
      HorizontalScrollView fragmentPaymentlistScroll = rootView.findViewById(id);
      if (fragmentPaymentlistScroll == null) {
        break missingId;
      }

      id = R.id.uniform_filllayer;
      UniformFillLayer uniformFilllayer = rootView.findViewById(id);
      if (uniformFilllayer == null) {
        break missingId;
      }

      // First id of the second run, checked only when all earlier ids were found.
      id = R.id.fill_layer;
      UniformFillLayer fillLayer = rootView.findViewById(id);
      if (fillLayer == null) {
        break missingId;
      }

      id = R.id.payment_grid;
      CubeFocusGridView paymentGrid = rootView.findViewById(id);
      if (paymentGrid == null) {
        break missingId;
      }

      id = R.id.payment_layout;
      LinearLayout paymentLayout = rootView.findViewById(id);
      if (paymentLayout == null) {
        break missingId;
      }

      id = R.id.remark;
      TextView remark = rootView.findViewById(id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.rest_day_ones;
      ImageView restDayOnes = rootView.findViewById(id);
      if (restDayOnes == null) {
        break missingId;
      }

      id = R.id.rest_day_tens;
      ImageView restDayTens = rootView.findViewById(id);
      if (restDayTens == null) {
        break missingId;
      }

      id = R.id.rest_days_layout;
      FrameLayout restDaysLayout = rootView.findViewById(id);
      if (restDaysLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      HorizontalScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.user_head;
      ImageView userHead = rootView.findViewById(id);
      if (userHead == null) {
        break missingId;
      }

      id = R.id.vip_expire_time;
      TextView vipExpireTime = rootView.findViewById(id);
      if (vipExpireTime == null) {
        break missingId;
      }

      id = R.id.vip_status_icon;
      ImageView vipStatusIcon = rootView.findViewById(id);
      if (vipStatusIcon == null) {
        break missingId;
      }

      // Reached only when no lookup returned null; the FrameLayout cast of the root is the one
      // check still left.
      return new FragmentBasePaymentBinding((FrameLayout) rootView, activityPaymentGv,
          activityVipHead, activityVipIcon, activityVipInfoAvailable, activityVipInfoExpiretime,
          activityVipInfoTv, fragmentBasePaymentInfo, fragmentBasePaymentRemainDayLeft,
          fragmentBasePaymentRemainDayRight, fragmentBasePaymentRemainImage,
          fragmentBasePaymentRemainLl, fragmentBasePaymentTips, fragmentPayBack,
          fragmentPaymentlistScroll, uniformFilllayer, fillLayer, paymentGrid, paymentLayout, remark,
              restDayOnes, restDayTens, restDaysLayout, scrollView, userHead, vipExpireTime,
              vipStatusIcon);
    }
    // Produces the full package:type/entry resource name for the message. If the id is unknown to
    // the resources, getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
