/*
 * Gives typed access to the views of the fragment_opera_edit layout under a FrameLayout root.
 * inflate loads the layout unattached, attaches it on request and hands it to bind, which finds
 * four children by id and builds the binding, throwing a NullPointerException that names the first
 * id not found.
 */
package cn.calnovo.karaoke.box.databinding;

import cn.calnovo.karaoke.box.view.CubeFocusGridView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.BombGridView;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

public final class FragmentOperaEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BombGridView fsmContent;

  /**
   * tbBar and titleBar share the TopicBar type but come from tb_bar and title_bar, so they are two
   * separate views.
   */
  @NonNull
  public final TopicBar tbBar;
  @NonNull
  public final CubeFocusGridView categoryGrid;

  @NonNull
  public final TopicBar titleBar;


  private FragmentOperaEditBinding(@NonNull FrameLayout rootView,
      @NonNull BombGridView fsmContent, @NonNull TopicBar tbBar,
          @NonNull CubeFocusGridView categoryGrid, @NonNull TopicBar titleBar) {
    this.rootView = rootView;
    this.fsmContent = fsmContent;
    this.tbBar = tbBar;
    this.categoryGrid = categoryGrid;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOperaEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root for bind; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_opera_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOperaEditBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, id names it in the error.
    int id;
    // Order is fsm_content, tb_bar, category_grid, title_bar; a missing tb_bar means the later two
    // are never looked up.
    missingId: {
      id = R.id.fsm_content;
      BombGridView fsmContent = rootView.findViewById(id);
      if (fsmContent == null) {
        break missingId;
      }

      id = R.id.tb_bar;
      TopicBar tbBar = rootView.findViewById(id);
      if (tbBar == null) {
        break missingId;
      }

      id = R.id.category_grid;
      CubeFocusGridView categoryGrid = rootView.findViewById(id);
      if (categoryGrid == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TopicBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a FrameLayout.
      return new FragmentOperaEditBinding((FrameLayout) rootView, fsmContent, tbBar, categoryGrid,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
