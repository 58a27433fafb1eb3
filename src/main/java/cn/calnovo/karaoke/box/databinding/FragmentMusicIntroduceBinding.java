/*
 * Binds the twenty-five child views of a ConstraintLayout-rooted layout to final fields so callers
 * use them without repeated lookups. inflate creates the tree from
 * R.layout.fragment_music_introduce and attaches it to the parent only when asked. Either way, it
 * passes the root to bind. bind checks each id in a fixed order, stops at the first one not found,
 * and reports it by resource name. When every lookup succeeds, bind builds the instance through
 * the private constructor, the only place the fields are set. Several types appear under more than
 * one id, such as two TopicBar, two ProgressView and two FocusStateMultiColumnView fields.
 */
package cn.calnovo.karaoke.box.databinding;

import android.widget.FrameLayout;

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
import cn.calnovo.karaoke.box.view.WheelFocusListView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

public final class FragmentMusicIntroduceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fragmentDownPageIv;

  @NonNull
  public final FocusStateMultiColumnView fsmContent;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivIntroduce;

  @NonNull
  public final LinearLayout layoutRecommend;

  @NonNull
  public final LinearLayout llIntroduce;

  /**
   * lvRecommend is a WheelFocusListView, while the two list fields fsmContent and musicList are
   * FocusStateMultiColumnView; each type is enforced by the cast at its lookup.
   */
  @NonNull
  public final WheelFocusListView lvRecommend;

  @NonNull
  public final PageSidebar pageSidebar;

  @NonNull
  public final ProgressView pvLoading;

  @NonNull
  public final TextView starBtn;

  @NonNull
  public final ImageView starImg;

  @NonNull
  public final LinearLayout starLayout;

  @NonNull
  public final TopicBar tbBar;

  @NonNull
  public final TextView tvIntroduce;

  /**
   * ufNotice and fillLayer are distinct lookups, uf_notice and fill_layer, and both are required.
   */
  @NonNull
  public final UniformFillLayer ufNotice;
  @NonNull
  public final UniformFillLayer fillLayer;

  /**
   * Typed as plain View, so any view class under focus_anchor is accepted; this lookup can fail
   * only by absence, never by a cast.
   */
  @NonNull
  public final View focusAnchor;

  @NonNull
  public final ImageView ivBackTop;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ProgressView loadingView;

  @NonNull
  public final FocusStateMultiColumnView musicList;

  /**
   * qrContainer must be a FrameLayout; a view of another class under qr_container throws
   * ClassCastException in bind.
   */
  @NonNull
  public final FrameLayout qrContainer;

  @NonNull
  public final TopicBar titleView;

  @NonNull
  public final TextView tvDescription;


  private FragmentMusicIntroduceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fragmentDownPageIv, @NonNull FocusStateMultiColumnView fsmContent,
      @NonNull ImageView ivBg, @NonNull ImageView ivIntroduce,
      @NonNull LinearLayout layoutRecommend, @NonNull LinearLayout llIntroduce,
      @NonNull WheelFocusListView lvRecommend, @NonNull PageSidebar pageSidebar,
      @NonNull ProgressView pvLoading, @NonNull TextView starBtn, @NonNull ImageView starImg,
      @NonNull LinearLayout starLayout, @NonNull TopicBar tbBar, @NonNull TextView tvIntroduce,
      @NonNull UniformFillLayer ufNotice, @NonNull UniformFillLayer fillLayer,
          @NonNull View focusAnchor, @NonNull ImageView ivBackTop, @NonNull ImageView ivBackground,
          @NonNull ImageView ivCover, @NonNull ProgressView loadingView,
          @NonNull FocusStateMultiColumnView musicList, @NonNull FrameLayout qrContainer,
          @NonNull TopicBar titleView, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.fragmentDownPageIv = fragmentDownPageIv;
    this.fsmContent = fsmContent;
    this.ivBg = ivBg;
    this.ivIntroduce = ivIntroduce;
    this.layoutRecommend = layoutRecommend;
    this.llIntroduce = llIntroduce;
    this.lvRecommend = lvRecommend;
    this.pageSidebar = pageSidebar;
    this.pvLoading = pvLoading;
    this.starBtn = starBtn;
    this.starImg = starImg;
    this.starLayout = starLayout;
    this.tbBar = tbBar;
    this.tvIntroduce = tvIntroduce;
    this.ufNotice = ufNotice;
    this.fillLayer = fillLayer;
    this.focusAnchor = focusAnchor;
    this.ivBackTop = ivBackTop;
    this.ivBackground = ivBackground;
    this.ivCover = ivCover;
    this.loadingView = loadingView;
    this.musicList = musicList;
    this.qrContainer = qrContainer;
    this.titleView = titleView;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Gives back the root passed to bind, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentMusicIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached, with a non-null parent used only for layout params;
    // attachToParent true with a null parent fails at the addView call below.
    View root = inflater.inflate(R.layout.fragment_music_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicIntroduceBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each findViewById, so on any break it holds exactly the id that
    // returned null and no later lookup runs.
    missingId: {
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

      id = R.id.iv_introduce;
      ImageView ivIntroduce = rootView.findViewById(id);
      if (ivIntroduce == null) {
        break missingId;
      }

      id = R.id.layout_recommend;
      LinearLayout layoutRecommend = rootView.findViewById(id);
      if (layoutRecommend == null) {
        break missingId;
      }

      id = R.id.ll_introduce;
      LinearLayout llIntroduce = rootView.findViewById(id);
      if (llIntroduce == null) {
        break missingId;
      }

      id = R.id.lv_recommend;
      WheelFocusListView lvRecommend = rootView.findViewById(id);
      if (lvRecommend == null) {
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

      // From starBtn through starLayout the ids are mixed-case; they are looked up and reported by
      // name the same way as the others.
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

      id = R.id.tv_introduce;
      TextView tvIntroduce = rootView.findViewById(id);
      if (tvIntroduce == null) {
        break missingId;
      }

      id = R.id.uf_notice;
      UniformFillLayer ufNotice = rootView.findViewById(id);
      if (ufNotice == null) {
        break missingId;
      }

      id = R.id.fill_layer;
      UniformFillLayer fillLayer = rootView.findViewById(id);
      if (fillLayer == null) {
        break missingId;
      }

      // The lookups from here are required like the earlier ones; e.g. a layout with every id up
      // to fill_layer but no focus_anchor passes sixteen checks and fails here.
      id = R.id.focus_anchor;
      View focusAnchor = rootView.findViewById(id);
      if (focusAnchor == null) {
        break missingId;
      }

      id = R.id.iv_back_top;
      ImageView ivBackTop = rootView.findViewById(id);
      if (ivBackTop == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.music_list;
      FocusStateMultiColumnView musicList = rootView.findViewById(id);
      if (musicList == null) {
        break missingId;
      }

      id = R.id.qr_container;
      FrameLayout qrContainer = rootView.findViewById(id);
      if (qrContainer == null) {
        break missingId;
      }

      id = R.id.title_view;
      TopicBar titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Last required lookup: a layout missing only tv_description runs twenty-four successful
      // lookups and still throws, with the found views discarded.
      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; several neighbours share a
      // type, e.g. ivBackTop, ivBackground and ivCover, so a swap would still compile and bind the
      // wrong views.
      return new FragmentMusicIntroduceBinding((ConstraintLayout) rootView, fragmentDownPageIv,
          fsmContent, ivBg, ivIntroduce, layoutRecommend, llIntroduce, lvRecommend, pageSidebar,
          pvLoading, starBtn, starImg, starLayout, tbBar, tvIntroduce, ufNotice, fillLayer,
              focusAnchor, ivBackTop, ivBackground, ivCover, loadingView, musicList, qrContainer,
              titleView, tvDescription);
    }
    // getResourceName converts the numeric id into package:type/entry form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
