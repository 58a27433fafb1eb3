/*
 * Binds the recommend-page layout to typed fields so callers reach its ten child views without
 * doing their own lookups. inflate builds the view tree from R.layout.fragment_recommend and hands
 * it to bind. bind resolves each child by resource id in a fixed order and passes them all to the
 * private constructor. Once built, the binding holds only final references, and getRoot returns
 * the ConstraintLayout that the tree was bound from. A layout lacking any of the ids makes bind
 * throw rather than return a partly filled binding.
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
import cn.calnovo.karaoke.box.view.WheelFocusListView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

/**
 * Each public field is set once in the constructor, and none is null once bind has returned,
 * because bind refuses to construct the binding when any lookup fails.
 */
public final class FragmentRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView downPageImage;

  @NonNull
  public final WheelFocusListView menuList;

  @NonNull
  public final FocusStateMultiColumnView contentView;

  @NonNull
  public final PageSidebar pageSidebar;

  @NonNull
  public final ProgressView loadingView;

  @NonNull
  public final TextView starButton;

  @NonNull
  public final ImageView starImage;

  @NonNull
  public final LinearLayout starLayout;

  @NonNull
  public final TopicBar topicBar;

  @NonNull
  public final UniformFillLayer noticeLayer;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against the view tree.
   */
  private FragmentRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView downPageImage, @NonNull WheelFocusListView menuList,
      @NonNull FocusStateMultiColumnView contentView, @NonNull PageSidebar pageSidebar,
      @NonNull ProgressView loadingView, @NonNull TextView starButton,
      @NonNull ImageView starImage, @NonNull LinearLayout starLayout,
      @NonNull TopicBar topicBar, @NonNull UniformFillLayer noticeLayer) {
    this.rootView = rootView;
    this.downPageImage = downPageImage;
    this.menuList = menuList;
    this.contentView = contentView;
    this.pageSidebar = pageSidebar;
    this.loadingView = loadingView;
    this.starButton = starButton;
    this.starImage = starImage;
    this.starLayout = starLayout;
    this.topicBar = topicBar;
    this.noticeLayer = noticeLayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build the root's layout params
    // from parent without adding it. Attaching is done by hand below, so bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_recommend, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each successful lookup falls through to the return at the end of the block. Control
    // therefore reaches the code after the block only through a break, with id still naming the
    // view that was not found.
    missingId: {
      id = R.id.fragment_down_page_iv;
      // findViewById searches rootView and its descendants. The result is cast to the declared
      // type on assignment, so a view of another class under this id throws ClassCastException
      // instead of breaking out.
      ImageView downPageImage = rootView.findViewById(id);
      if (downPageImage == null) {
        break missingId;
      }

      id = R.id.fsl_menus;
      WheelFocusListView menuList = rootView.findViewById(id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.fsm_content;
      FocusStateMultiColumnView contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.page_sidebar;
      PageSidebar pageSidebar = rootView.findViewById(id);
      if (pageSidebar == null) {
        break missingId;
      }

      id = R.id.pv_loading;
      ProgressView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.starBtn;
      TextView starButton = rootView.findViewById(id);
      if (starButton == null) {
        break missingId;
      }

      id = R.id.starImg;
      ImageView starImage = rootView.findViewById(id);
      if (starImage == null) {
        break missingId;
      }

      id = R.id.starLayout;
      LinearLayout starLayout = rootView.findViewById(id);
      if (starLayout == null) {
        break missingId;
      }

      id = R.id.tb_bar;
      TopicBar topicBar = rootView.findViewById(id);
      if (topicBar == null) {
        break missingId;
      }

      id = R.id.uf_notice;
      UniformFillLayer noticeLayer = rootView.findViewById(id);
      if (noticeLayer == null) {
        break missingId;
      }

      // bind requires the view it is given to be a ConstraintLayout; any other root class fails
      // this cast with ClassCastException.
      return new FragmentRecommendBinding((ConstraintLayout) rootView, downPageImage, menuList,
          contentView, pageSidebar, loadingView, starButton, starImage, starLayout, topicBar,
          noticeLayer);
    }
    // Example: if R.id.starBtn is absent, the lookups stop there and id still equals R.id.starBtn.
    // getResourceName turns it into its full package:type/name form for the message, and the ids
    // after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
