/*
 * Binds the seven required child views of the fragment_play_list_frame layout to final fields
 * under a ConstraintLayout root, using the same ids and view types as the play list binding.
 * Callers either inflate the layout through inflate, which forwards the new root to bind, or pass
 * an already inflated root to bind directly. bind resolves the ids one after another and stops at
 * the first absent one.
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

import cn.calnovo.karaoke.box.view.ProgressView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

public final class FragmentPlayListFrameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fragmentDownPageIv;

  @NonNull
  public final FocusStateMultiColumnView fsmContent;

  @NonNull
  public final PageSidebar pageSidebar;

  @NonNull
  public final ProgressView pvLoading;

  @NonNull
  public final TopicBar tbBar;

  @NonNull
  public final UniformFillLayer uniformFillLayer;
  @NonNull
  public final ImageView downPageIv;


  private FragmentPlayListFrameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fragmentDownPageIv, @NonNull FocusStateMultiColumnView fsmContent,
      @NonNull PageSidebar pageSidebar, @NonNull ProgressView pvLoading, @NonNull TopicBar tbBar,
      @NonNull UniformFillLayer uniformFillLayer, @NonNull ImageView downPageIv) {
    this.rootView = rootView;
    this.fragmentDownPageIv = fragmentDownPageIv;
    this.fsmContent = fsmContent;
    this.pageSidebar = pageSidebar;
    this.pvLoading = pvLoading;
    this.tbBar = tbBar;
    this.uniformFillLayer = uniformFillLayer;
    this.downPageIv = downPageIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayListFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets matching layout params. Passing false keeps the
    // returned view equal to the layout root, which bind needs for its cast and lookups.
    View root = inflater.inflate(R.layout.fragment_play_list_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayListFrameBinding bind(@NonNull View rootView) {
    int id;
    // Each null check breaks out of this block, so reaching the constructor call means all seven
    // lookups succeeded. For example, with all ids present the block returns and the throw below
    // is never reached.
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

      id = R.id.uniform_fillLayer;
      UniformFillLayer uniformFillLayer = rootView.findViewById(id);
      if (uniformFillLayer == null) {
        break missingId;
      }

      id = R.id.down_page_iv;
      ImageView downPageIv = rootView.findViewById(id);
      if (downPageIv == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException here instead of the missing-view exception.
      return new FragmentPlayListFrameBinding((ConstraintLayout) rootView, fragmentDownPageIv,
          fsmContent, pageSidebar, pvLoading, tbBar, uniformFillLayer, downPageIv);
    }
    // id still holds the last id tried, which is the one whose lookup returned null, and its
    // resource name becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
