/*
 * Binds the fragment_actor_star layout. inflate creates it from resources and bind collects six
 * required children into final fields held with the ConstraintLayout root. These are a page image,
 * a grid, a page sidebar, a progress view, a topic bar and a fill layer. A missing child makes
 * bind throw a NullPointerException naming that child's id.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.BombGridView;
import cn.calnovo.karaoke.box.view.ProgressView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

public final class FragmentActorStarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fragmentDownPageIv;

  @NonNull
  public final BombGridView fsmContent;

  @NonNull
  public final PageSidebar pageSidebar;

  @NonNull
  public final ProgressView pvLoading;

  @NonNull
  public final TopicBar tbBar;

  @NonNull
  public final UniformFillLayer uniformFilllayer;

  /**
   * Reached only through bind, so every field is non-null.
   */
  private FragmentActorStarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fragmentDownPageIv, @NonNull BombGridView fsmContent,
      @NonNull PageSidebar pageSidebar, @NonNull ProgressView pvLoading, @NonNull TopicBar tbBar,
      @NonNull UniformFillLayer uniformFilllayer) {
    this.rootView = rootView;
    this.fragmentDownPageIv = fragmentDownPageIv;
    this.fsmContent = fsmContent;
    this.pageSidebar = pageSidebar;
    this.pvLoading = pvLoading;
    this.tbBar = tbBar;
    this.uniformFilllayer = uniformFilllayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must not be null, since the method calls parent.addView.
   */
  @NonNull
  public static FragmentActorStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that LayoutInflater returns it rather than parent; bind
    // then works on the right view.
    View root = inflater.inflate(R.layout.fragment_actor_star, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the six ids in order, stopping at the first that is absent.
   */
  @NonNull
  public static FragmentActorStarBinding bind(@NonNull View rootView) {
    // The first required child that is missing leaves the block with its id.
    int id;
    // Every failed lookup breaks to the lines after this block, and id still holds the id that
    // failed.
    missingId: {
      id = R.id.fragment_down_page_iv;
      ImageView fragmentDownPageIv = (ImageView) rootView.findViewById(id);
      if (fragmentDownPageIv == null) {
        break missingId;
      }

      id = R.id.fsm_content;
      BombGridView fsmContent = (BombGridView) rootView.findViewById(id);
      if (fsmContent == null) {
        break missingId;
      }

      id = R.id.page_sidebar;
      PageSidebar pageSidebar = (PageSidebar) rootView.findViewById(id);
      if (pageSidebar == null) {
        break missingId;
      }

      id = R.id.pv_loading;
      ProgressView pvLoading = (ProgressView) rootView.findViewById(id);
      if (pvLoading == null) {
        break missingId;
      }

      id = R.id.tb_bar;
      TopicBar tbBar = (TopicBar) rootView.findViewById(id);
      if (tbBar == null) {
        break missingId;
      }

      // The last lookup; if only uniform_filllayer is missing, the message names
      // id/uniform_filllayer after five successful finds.
      id = R.id.uniform_filllayer;
      UniformFillLayer uniformFilllayer = (UniformFillLayer) rootView.findViewById(id);
      if (uniformFilllayer == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root has
      // another type.
      return new FragmentActorStarBinding((ConstraintLayout) rootView, fragmentDownPageIv,
          fsmContent, pageSidebar, pvLoading, tbBar, uniformFilllayer);
    }
    // Resource names have the form package:id/entry, so the message shows the readable id rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
