/*
 * Binds eight child views of a ConstraintLayout-rooted layout to final fields. The views include a
 * WheelFocusListView, a BombGridView and a PageSidebar. inflate builds the view tree, attaches it
 * to the parent only on request, and always passes the root to bind. bind looks up every id in a
 * fixed order and builds the instance through the private constructor. If any id is missing, it
 * throws a NullPointerException naming the first one that was not found.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.BombGridView;
import cn.calnovo.karaoke.box.view.ProgressView;
import cn.calnovo.karaoke.box.view.WheelFocusListView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

public final class FragmentMusicCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fragmentDownPageIv;

  @NonNull
  public final WheelFocusListView fslMenus;

  /**
   * fsm_content must resolve to a BombGridView; findViewById's generic result is cast at the
   * assignment in bind, so a view of another class under this id throws ClassCastException there.
   */
  @NonNull
  public final BombGridView fsmContent;

  @NonNull
  public final FrameLayout fsmContentFl;

  @NonNull
  public final PageSidebar pageSidebar;

  @NonNull
  public final ProgressView pvLoading;

  @NonNull
  public final TopicBar tbBar;

  @NonNull
  public final UniformFillLayer ufNotice;

  /**
   * Reached only from bind after all eight lookups succeed, so no field can be null.
   */
  private FragmentMusicCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fragmentDownPageIv, @NonNull WheelFocusListView fslMenus,
      @NonNull BombGridView fsmContent, @NonNull FrameLayout fsmContentFl,
      @NonNull PageSidebar pageSidebar, @NonNull ProgressView pvLoading, @NonNull TopicBar tbBar,
      @NonNull UniformFillLayer ufNotice) {
    this.rootView = rootView;
    this.fragmentDownPageIv = fragmentDownPageIv;
    this.fslMenus = fslMenus;
    this.fsmContent = fsmContent;
    this.fsmContentFl = fsmContentFl;
    this.pageSidebar = pageSidebar;
    this.pvLoading = pvLoading;
    this.tbBar = tbBar;
    this.ufNotice = ufNotice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the object bind received, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentMusicCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the new tree detached while still letting a non-null parent supply
    // layout params; a true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_music_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block by break skips the return and falls through to the error path,
    // with id left at the failing lookup.
    missingId: {
      id = R.id.fragment_down_page_iv;
      ImageView fragmentDownPageIv = rootView.findViewById(id);
      if (fragmentDownPageIv == null) {
        break missingId;
      }

      id = R.id.fsl_menus;
      WheelFocusListView fslMenus = rootView.findViewById(id);
      if (fslMenus == null) {
        break missingId;
      }

      id = R.id.fsm_content;
      BombGridView fsmContent = rootView.findViewById(id);
      if (fsmContent == null) {
        break missingId;
      }

      // fsm_content_fl is a separate required FrameLayout id; finding fsm_content above does not
      // make this lookup optional.
      id = R.id.fsm_content_fl;
      FrameLayout fsmContentFl = rootView.findViewById(id);
      if (fsmContentFl == null) {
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

      id = R.id.tb_bar;
      TopicBar tbBar = rootView.findViewById(id);
      if (tbBar == null) {
        break missingId;
      }

      // Last lookup: e.g. a layout with the first seven ids but no uf_notice fails here, and the
      // seven views already found are discarded.
      id = R.id.uf_notice;
      UniformFillLayer ufNotice = rootView.findViewById(id);
      if (ufNotice == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout, otherwise ClassCastException
      // is thrown instead of the missing-view error.
      return new FragmentMusicCategoryBinding((ConstraintLayout) rootView, fragmentDownPageIv,
          fslMenus, fsmContent, fsmContentFl, pageSidebar, pvLoading, tbBar, ufNotice);
    }
    // The int id is turned into its resource name, so the message shows a readable entry instead
    // of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
