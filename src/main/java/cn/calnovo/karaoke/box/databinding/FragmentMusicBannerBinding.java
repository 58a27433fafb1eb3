/*
 * Binds the views of a ConstraintLayout-rooted layout to final fields so callers read them
 * directly. inflate builds the tree from R.layout.fragment_music_banner, adds it to a parent only
 * on request, and hands the root to bind. bind looks up seventeen children in a fixed order and
 * creates the instance only when all of them are present. The first absent id ends the search and
 * is reported in a NullPointerException. Some view types appear under two ids, such as two
 * TopicBar and two ProgressView fields, and each id is a separate required lookup.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.ProgressView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.mzbanner.MZBannerView;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

public final class FragmentMusicBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MZBannerView banner;

  @NonNull
  public final ImageView fragmentDownPageIv;

  @NonNull
  public final FocusStateMultiColumnView fsmContent;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final PageSidebar pageSidebar;

  @NonNull
  public final ProgressView pvLoading;

  /**
   * starBtn, starImg and starLayout are found independently by their own ids; bind does not check
   * how they are nested.
   */
  @NonNull
  public final TextView starBtn;

  @NonNull
  public final ImageView starImg;

  @NonNull
  public final LinearLayout starLayout;

  @NonNull
  public final TopicBar tbBar;

  /**
   * ufNotice and fillLayer share a type but come from different ids, uf_notice and fill_layer, so
   * the layout must contain both.
   */
  @NonNull
  public final UniformFillLayer ufNotice;
  @NonNull
  public final UniformFillLayer fillLayer;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final FocusStateMultiColumnView listMusic;

  @NonNull
  public final ProgressView loadingView;

  @NonNull
  public final TopicBar titleBar;


  private FragmentMusicBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MZBannerView banner, @NonNull ImageView fragmentDownPageIv,
      @NonNull FocusStateMultiColumnView fsmContent, @NonNull ImageView ivBg,
      @NonNull PageSidebar pageSidebar, @NonNull ProgressView pvLoading,
      @NonNull TextView starBtn, @NonNull ImageView starImg, @NonNull LinearLayout starLayout,
      @NonNull TopicBar tbBar, @NonNull UniformFillLayer ufNotice,
          @NonNull UniformFillLayer fillLayer, @NonNull ImageView ivBackground,
          @NonNull ImageView ivTop, @NonNull FocusStateMultiColumnView listMusic,
          @NonNull ProgressView loadingView, @NonNull TopicBar titleBar) {
    this.rootView = rootView;
    this.banner = banner;
    this.fragmentDownPageIv = fragmentDownPageIv;
    this.fsmContent = fsmContent;
    this.ivBg = ivBg;
    this.pageSidebar = pageSidebar;
    this.pvLoading = pvLoading;
    this.starBtn = starBtn;
    this.starImg = starImg;
    this.starLayout = starLayout;
    this.tbBar = tbBar;
    this.ufNotice = ufNotice;
    this.fillLayer = fillLayer;
    this.ivBackground = ivBackground;
    this.ivTop = ivTop;
    this.listMusic = listMusic;
    this.loadingView = loadingView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root view given to bind, typed as ConstraintLayout because bind casts it before
    // construction.
    return rootView;
  }

  @NonNull
  public static FragmentMusicBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached; a non-null parent only provides layout params. The view is
    // attached by the explicit addView below, which requires a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_music_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicBannerBinding bind(@NonNull View rootView) {
    int id;
    // Each break skips the constructor and jumps past the block to the error path, with id still
    // holding the id whose lookup returned null.
    missingId: {
      id = R.id.banner;
      MZBannerView banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.fragment_down_page_iv;
      ImageView fragmentDownPageIv = rootView.findViewById(id);
      if (fragmentDownPageIv == null) {
        break missingId;
      }

      id = R.id.fsm_content;
      FocusStateMultiColumnView fsmContent = rootView.findViewById(id);
      if (fsmContent == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.page_sidebar;
      PageSidebar pageSidebar = rootView.findViewById(id);
      if (pageSidebar == null) {
        break missingId;
      }

      id = R.id.pv_loading;
      ProgressView pvLoading = rootView.findViewById(id);
      if (pvLoading == null) {
        break missingId;
      }

      id = R.id.starBtn;
      TextView starBtn = rootView.findViewById(id);
      if (starBtn == null) {
        break missingId;
      }

      id = R.id.starImg;
      ImageView starImg = rootView.findViewById(id);
      if (starImg == null) {
        break missingId;
      }

      id = R.id.starLayout;
      LinearLayout starLayout = rootView.findViewById(id);
      if (starLayout == null) {
        break missingId;
      }

      id = R.id.tb_bar;
      TopicBar tbBar = rootView.findViewById(id);
      if (tbBar == null) {
        break missingId;
      }

      id = R.id.uf_notice;
      UniformFillLayer ufNotice = rootView.findViewById(id);
      if (ufNotice == null) {
        break missingId;
      }

      // The remaining six lookups follow the same rule, so a layout needs these ids as well as the
      // earlier ones; e.g. one with tb_bar but no title_bar passes fifteen checks and fails at
      // title_bar.
      id = R.id.fill_layer;
      UniformFillLayer fillLayer = rootView.findViewById(id);
      if (fillLayer == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = rootView.findViewById(id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.list_music;
      FocusStateMultiColumnView listMusic = rootView.findViewById(id);
      if (listMusic == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TopicBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even after all
      // seventeen lookups succeed.
      return new FragmentMusicBannerBinding((ConstraintLayout) rootView, banner,
          fragmentDownPageIv, fsmContent, ivBg, pageSidebar, pvLoading, starBtn, starImg, starLayout,
          tbBar, ufNotice, fillLayer, ivBackground, ivTop, listMusic, loadingView, titleBar);
    }
    // getResourceName turns the numeric id into the package:type/entry form, which the message
    // then appends after its fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
