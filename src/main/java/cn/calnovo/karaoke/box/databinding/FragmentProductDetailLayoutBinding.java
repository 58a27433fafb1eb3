/*
 * Gathers the fifteen required child views of fragment_product_detail_layout into final public
 * fields under a FrameLayout root. Most are TextViews; the rest are layouts, image views, a
 * FocusKeepRecyclerView and a UniformFillLayer. inflate creates the tree unattached, optionally
 * adds it to the parent, and passes the root to bind. bind resolves each id in field order and
 * builds the binding only when every lookup returns a view; otherwise it throws, naming the first
 * missing id. Because the constructor is private, bind is the only way a binding is made, so every
 * field of a returned binding is non-null.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.FocusKeepRecyclerView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.opera.R;

public final class FragmentProductDetailLayoutBinding implements ViewBinding {
  /**
   * Root passed to bind, cast to FrameLayout. It is also the view searched for every child id, so
   * all fifteen children must sit inside this tree.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView fragmentProductDetailBeforePriceTv;

  @NonNull
  public final TextView fragmentProductDetailBuyTv;

  @NonNull
  public final TextView fragmentProductDetailCurrentPriceCharTv;

  @NonNull
  public final TextView fragmentProductDetailCurrentPriceTv;

  @NonNull
  public final TextView fragmentProductDetailDescriptionTv;

  @NonNull
  public final LinearLayout fragmentProductDetailLayout;

  @NonNull
  public final LinearLayout fragmentProductDetailLl;

  @NonNull
  public final FrameLayout fragmentProductDetailMediaPlayFl;

  @NonNull
  public final TextView fragmentProductDetailPageTitleTv;

  @NonNull
  public final ImageView fragmentProductDetailQrBgIv;

  @NonNull
  public final ImageView fragmentProductDetailQrCodeIv;

  @NonNull
  public final FocusKeepRecyclerView fragmentProductDetailRecyclerView;

  @NonNull
  public final TextView fragmentProductDetailSubtitleTv;

  @NonNull
  public final TextView fragmentProductDetailTitleTv;

  /**
   * Resolved from the id uniform_filllayer, with a lowercase l, unlike the uniform_fillLayer id
   * used by the play list bindings.
   */
  @NonNull
  public final UniformFillLayer uniformFilllayer;

  /**
   * Private so that instances come only from bind after all fifteen lookups succeed. The argument
   * order in bind's return must match this parameter order, since many parameters share the
   * TextView type and a swap would still compile.
   */
  private FragmentProductDetailLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView fragmentProductDetailBeforePriceTv,
      @NonNull TextView fragmentProductDetailBuyTv,
      @NonNull TextView fragmentProductDetailCurrentPriceCharTv,
      @NonNull TextView fragmentProductDetailCurrentPriceTv,
      @NonNull TextView fragmentProductDetailDescriptionTv,
      @NonNull LinearLayout fragmentProductDetailLayout,
      @NonNull LinearLayout fragmentProductDetailLl,
      @NonNull FrameLayout fragmentProductDetailMediaPlayFl,
      @NonNull TextView fragmentProductDetailPageTitleTv,
      @NonNull ImageView fragmentProductDetailQrBgIv,
      @NonNull ImageView fragmentProductDetailQrCodeIv,
      @NonNull FocusKeepRecyclerView fragmentProductDetailRecyclerView,
      @NonNull TextView fragmentProductDetailSubtitleTv,
      @NonNull TextView fragmentProductDetailTitleTv,
      @NonNull UniformFillLayer uniformFilllayer) {
    this.rootView = rootView;
    this.fragmentProductDetailBeforePriceTv = fragmentProductDetailBeforePriceTv;
    this.fragmentProductDetailBuyTv = fragmentProductDetailBuyTv;
    this.fragmentProductDetailCurrentPriceCharTv = fragmentProductDetailCurrentPriceCharTv;
    this.fragmentProductDetailCurrentPriceTv = fragmentProductDetailCurrentPriceTv;
    this.fragmentProductDetailDescriptionTv = fragmentProductDetailDescriptionTv;
    this.fragmentProductDetailLayout = fragmentProductDetailLayout;
    this.fragmentProductDetailLl = fragmentProductDetailLl;
    this.fragmentProductDetailMediaPlayFl = fragmentProductDetailMediaPlayFl;
    this.fragmentProductDetailPageTitleTv = fragmentProductDetailPageTitleTv;
    this.fragmentProductDetailQrBgIv = fragmentProductDetailQrBgIv;
    this.fragmentProductDetailQrCodeIv = fragmentProductDetailQrCodeIv;
    this.fragmentProductDetailRecyclerView = fragmentProductDetailRecyclerView;
    this.fragmentProductDetailSubtitleTv = fragmentProductDetailSubtitleTv;
    this.fragmentProductDetailTitleTv = fragmentProductDetailTitleTv;
    this.uniformFilllayer = uniformFilllayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from the parent while
    // returning the layout root itself. With attachToParent true, addView then appends the root as
    // the parent's last child.
    View root = inflater.inflate(R.layout.fragment_product_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductDetailLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id before calling findViewById, so a break leaves id pointing
    // at the failed one. For example, if the QR code image is missing, the ten earlier lookups
    // have passed, the four after it are skipped, and id equals
    // R.id.fragment_product_detail_qr_code_iv.
    missingId: {
      id = R.id.fragment_product_detail_before_price_tv;
      // findViewById is generic, so the declared TextView type is checked only by an implicit
      // cast. A view of an unrelated type under this id throws ClassCastException rather than the
      // missing-view exception.
      TextView fragmentProductDetailBeforePriceTv = rootView.findViewById(id);
      if (fragmentProductDetailBeforePriceTv == null) {
        break missingId;
      }

      id = R.id.fragment_product_detail_buy_tv;
      TextView fragmentProductDetailBuyTv = rootView.findViewById(id);
      if (fragmentProductDetailBuyTv == null) {
        break missingId;
      }

      id = R.id.fragment_product_detail_current_price_char_tv;
      TextView fragmentProductDetailCurrentPriceCharTv = rootView.findViewById(id);
      if (fragmentProductDetailCurrentPriceCharTv == null) {
        break missingId;
      }

      id = R.id.fragment_product_detail_current_price_tv;
      TextView fragmentProductDetailCurrentPriceTv = rootView.findViewById(id);
      if (fragmentProductDetailCurrentPriceTv == null) {
        break missingId;
      }

      id = R.id.fragment_product_detail_description_tv;
      TextView fragmentProductDetailDescriptionTv = rootView.findViewById(id);
      if (fragmentProductDetailDescriptionTv == null) {
        break missingId;
      }

      id = R.id.fragment_product_detail_layout;
      LinearLayout fragmentProductDetailLayout = rootView.findViewById(id);
      if (fragmentProductDetailLayout == null) {
        break missingId;
      }

      id = R.id.fragment_product_detail_ll;
      LinearLayout fragmentProductDetailLl = rootView.findViewById(id);
      if (fragmentProductDetailLl == null) {
        break missingId;
      }

      id = R.id.fragment_product_detail_media_play_fl;
      FrameLayout fragmentProductDetailMediaPlayFl = rootView.findViewById(id);
      if (fragmentProductDetailMediaPlayFl == null) {
        break missingId;
      }

      id = R.id.fragment_product_detail_page_title_tv;
      TextView fragmentProductDetailPageTitleTv = rootView.findViewById(id);
      if (fragmentProductDetailPageTitleTv == null) {
        break missingId;
      }

      id = R.id.fragment_product_detail_qr_bg_iv;
      ImageView fragmentProductDetailQrBgIv = rootView.findViewById(id);
      if (fragmentProductDetailQrBgIv == null) {
        break missingId;
      }

      id = R.id.fragment_product_detail_qr_code_iv;
      ImageView fragmentProductDetailQrCodeIv = rootView.findViewById(id);
      if (fragmentProductDetailQrCodeIv == null) {
        break missingId;
      }

      // The FocusKeepRecyclerView is looked up like the plain views. Only its presence and type
      // are checked here; no adapter or layout manager is set.
      id = R.id.fragment_product_detail_recycler_view;
      FocusKeepRecyclerView fragmentProductDetailRecyclerView = rootView.findViewById(id);
      if (fragmentProductDetailRecyclerView == null) {
        break missingId;
      }

      id = R.id.fragment_product_detail_subtitle_tv;
      TextView fragmentProductDetailSubtitleTv = rootView.findViewById(id);
      if (fragmentProductDetailSubtitleTv == null) {
        break missingId;
      }

      id = R.id.fragment_product_detail_title_tv;
      TextView fragmentProductDetailTitleTv = rootView.findViewById(id);
      if (fragmentProductDetailTitleTv == null) {
        break missingId;
      }

      id = R.id.uniform_filllayer;
      UniformFillLayer uniformFilllayer = rootView.findViewById(id);
      if (uniformFilllayer == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The root cast to FrameLayout throws
      // ClassCastException if the layout's top element is of another type.
      return new FragmentProductDetailLayoutBinding((FrameLayout) rootView,
          fragmentProductDetailBeforePriceTv, fragmentProductDetailBuyTv,
          fragmentProductDetailCurrentPriceCharTv, fragmentProductDetailCurrentPriceTv,
          fragmentProductDetailDescriptionTv, fragmentProductDetailLayout, fragmentProductDetailLl,
          fragmentProductDetailMediaPlayFl, fragmentProductDetailPageTitleTv,
          fragmentProductDetailQrBgIv, fragmentProductDetailQrCodeIv,
          fragmentProductDetailRecyclerView, fragmentProductDetailSubtitleTv,
          fragmentProductDetailTitleTv, uniformFilllayer);
    }
    // getResourceName converts the numeric id back to a name of the form package:id/entry, so the
    // message reads "Missing required view with ID:" followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
