/*
 * Gives typed access to the nineteen child views of the fragment_payment_list layout under a
 * FrameLayout root. inflate loads the layout without attaching it, adds it to parent on request,
 * and calls bind; bind runs nineteen lookups in a fixed order and, only when all succeed, passes
 * the views with the cast root to the private constructor. The first lookup that returns null ends
 * bind with a NullPointerException naming that id, so every public field of a returned binding is
 * non-null.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.CubeFocusGridView;
import cn.calnovo.karaoke.opera.R;

public final class FragmentPaymentListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView activityPaymentBg;

  /**
   * activityPaymentGv and gridProducts are both CubeFocusGridView but come from
   * activity_payment_gv and grid_products, so they are separate views.
   */
  @NonNull
  public final CubeFocusGridView activityPaymentGv;

  /**
   * activityVipHead and headImage are separate ImageViews from activity_vip_head and head_image;
   * likewise activityVipIcon and vipIcon come from two ids.
   */
  @NonNull
  public final ImageView activityVipHead;

  @NonNull
  public final ImageView activityVipIcon;

  @NonNull
  public final ImageView activityVipInfoAvailable;

  /**
   * activityVipInfoExpiretime and expireText are both TextViews from different ids,
   * activity_vip_info_expiretime and expire_text.
   */
  @NonNull
  public final TextView activityVipInfoExpiretime;

  @NonNull
  public final TextView activityVipInfoTv;

  @NonNull
  public final ImageView fragmentBasePaymentRemainDayLeft;

  @NonNull
  public final ImageView fragmentBasePaymentRemainDayRight;

  /**
   * Declared as a TextView even though its name ends in Image; the layout view under this id must
   * be a TextView.
   */
  @NonNull
  public final TextView fragmentBasePaymentRemainImage;

  /**
   * A FrameLayout like the root, but found by its own id, fragment_base_payment_remain_ll.
   */
  @NonNull
  public final FrameLayout fragmentBasePaymentRemainLl;

  /**
   * fragmentPaymentlistScroll and scrollView are two HorizontalScrollViews from separate ids.
   */
  @NonNull
  public final HorizontalScrollView fragmentPaymentlistScroll;
  @NonNull
  public final TextView expireText;

  @NonNull
  public final CubeFocusGridView gridProducts;

  @NonNull
  public final ImageView headImage;

  @NonNull
  public final ImageView ivDayOnes;

  @NonNull
  public final ImageView ivDayTens;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final ImageView vipIcon;


  /**
   * Private and reached only from bind, which passes its nineteen checked views in this parameter
   * order, so adding a view means changing the field, parameter, assignment and lookup together.
   */
  private FragmentPaymentListBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView activityPaymentBg, @NonNull CubeFocusGridView activityPaymentGv,
      @NonNull ImageView activityVipHead, @NonNull ImageView activityVipIcon,
      @NonNull ImageView activityVipInfoAvailable, @NonNull TextView activityVipInfoExpiretime,
      @NonNull TextView activityVipInfoTv, @NonNull ImageView fragmentBasePaymentRemainDayLeft,
      @NonNull ImageView fragmentBasePaymentRemainDayRight,
      @NonNull TextView fragmentBasePaymentRemainImage,
      @NonNull FrameLayout fragmentBasePaymentRemainLl,
      @NonNull HorizontalScrollView fragmentPaymentlistScroll, @NonNull TextView expireText,
          @NonNull CubeFocusGridView gridProducts, @NonNull ImageView headImage,
          @NonNull ImageView ivDayOnes, @NonNull ImageView ivDayTens,
          @NonNull HorizontalScrollView scrollView,
          @NonNull ImageView vipIcon) {
    // Stores the arguments one to one; the root kept here is what getRoot returns.
    this.rootView = rootView;
    this.activityPaymentBg = activityPaymentBg;
    this.activityPaymentGv = activityPaymentGv;
    this.activityVipHead = activityVipHead;
    this.activityVipIcon = activityVipIcon;
    this.activityVipInfoAvailable = activityVipInfoAvailable;
    this.activityVipInfoExpiretime = activityVipInfoExpiretime;
    this.activityVipInfoTv = activityVipInfoTv;
    this.fragmentBasePaymentRemainDayLeft = fragmentBasePaymentRemainDayLeft;
    this.fragmentBasePaymentRemainDayRight = fragmentBasePaymentRemainDayRight;
    this.fragmentBasePaymentRemainImage = fragmentBasePaymentRemainImage;
    this.fragmentBasePaymentRemainLl = fragmentBasePaymentRemainLl;
    this.fragmentPaymentlistScroll = fragmentPaymentlistScroll;
    this.expireText = expireText;
    this.gridProducts = gridProducts;
    this.headImage = headImage;
    this.ivDayOnes = ivDayOnes;
    this.ivDayTens = ivDayTens;
    this.scrollView = scrollView;
    this.vipIcon = vipIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root given to bind, typed as FrameLayout through the cast in bind.
    return rootView;
  }

  @NonNull
  public static FragmentPaymentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout's own root for bind; parent, when given, still sets
    // the root's layout params. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_payment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentListBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, id names it in the error.
    int id;
    // The nineteen lookups follow field order. For example, if expire_text, the thirteenth, is
    // absent, id holds R.id.expire_text when the break fires, the last six lookups never run, and
    // the error names expire_text even if later ids are missing too.
    missingId: {
      id = R.id.activity_payment_bg;
      ImageView activityPaymentBg = rootView.findViewById(id);
      if (activityPaymentBg == null) {
        break missingId;
      }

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
      // Assigning to the TextView local casts the found view, so a view of another type under this
      // id throws ClassCastException instead of reaching the null check.
      TextView fragmentBasePaymentRemainImage = rootView.findViewById(id);
      if (fragmentBasePaymentRemainImage == null) {
        break missingId;
      }

      id = R.id.fragment_base_payment_remain_ll;
      FrameLayout fragmentBasePaymentRemainLl = rootView.findViewById(id);
      if (fragmentBasePaymentRemainLl == null) {
        break missingId;
      }

      id = R.id.fragment_paymentlist_scroll;
      HorizontalScrollView fragmentPaymentlistScroll = rootView.findViewById(id);
      if (fragmentPaymentlistScroll == null) {
        break missingId;
      }

      id = R.id.expire_text;
      TextView expireText = rootView.findViewById(id);
      if (expireText == null) {
        break missingId;
      }

      id = R.id.grid_products;
      CubeFocusGridView gridProducts = rootView.findViewById(id);
      if (gridProducts == null) {
        break missingId;
      }

      id = R.id.head_image;
      ImageView headImage = rootView.findViewById(id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.iv_day_ones;
      ImageView ivDayOnes = rootView.findViewById(id);
      if (ivDayOnes == null) {
        break missingId;
      }

      id = R.id.iv_day_tens;
      ImageView ivDayTens = rootView.findViewById(id);
      if (ivDayTens == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      HorizontalScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.vip_icon;
      ImageView vipIcon = rootView.findViewById(id);
      if (vipIcon == null) {
        break missingId;
      }

      // The cast is the last check: it runs after all nineteen lookups and throws
      // ClassCastException unless the root is a FrameLayout.
      return new FragmentPaymentListBinding((FrameLayout) rootView, activityPaymentBg,
          activityPaymentGv, activityVipHead, activityVipIcon, activityVipInfoAvailable,
          activityVipInfoExpiretime, activityVipInfoTv, fragmentBasePaymentRemainDayLeft,
          fragmentBasePaymentRemainDayRight, fragmentBasePaymentRemainImage,
          fragmentBasePaymentRemainLl, fragmentPaymentlistScroll, expireText, gridProducts,
              headImage, ivDayOnes, ivDayTens, scrollView, vipIcon);
    }
    // getResourceName returns the full package:type/entry name, so in the example above the text
    // ends in id/expire_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
