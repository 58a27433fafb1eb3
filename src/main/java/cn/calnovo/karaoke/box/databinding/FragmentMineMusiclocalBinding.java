/*
 * Binds fragment_mine_musiclocal, which has a ConstraintLayout root, to seven typed view fields,
 * one per required ID, with no aliases. inflate inflates the tree and hands it to bind. bind
 * checks each ID in order and throws a NullPointerException naming the first one not found, so a
 * returned binding has no null fields. The constructor is private, so inflate and bind are the
 * only ways to get an instance.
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
import cn.calnovo.karaoke.box.view.keyboard.KeyboardView;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

public final class FragmentMineMusiclocalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Looked up by fragment_down_page_iv.
   */
  @NonNull
  public final ImageView downPageIcon;

  /**
   * Looked up by fragment_keyboard.
   */
  @NonNull
  public final KeyboardView keyboard;

  /**
   * Looked up by fsm_content.
   */
  @NonNull
  public final FocusStateMultiColumnView content;

  @NonNull
  public final PageSidebar pageSidebar;

  /**
   * Looked up by pv_loading.
   */
  @NonNull
  public final ProgressView loadingView;

  @NonNull
  public final TopicBar topicBar;

  /**
   * Looked up by uniform_filllayer, written all in lower case, which differs from the ID
   * FragmentMineMusicAliBinding uses.
   */
  @NonNull
  public final UniformFillLayer uniformFillLayer;

  private FragmentMineMusiclocalBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView downPageIcon, @NonNull KeyboardView keyboard,
      @NonNull FocusStateMultiColumnView content, @NonNull PageSidebar pageSidebar,
      @NonNull ProgressView loadingView, @NonNull TopicBar topicBar,
      @NonNull UniformFillLayer uniformFillLayer) {
    this.root = root;
    this.downPageIcon = downPageIcon;
    this.keyboard = keyboard;
    this.content = content;
    this.pageSidebar = pageSidebar;
    this.loadingView = loadingView;
    this.topicBar = topicBar;
    this.uniformFillLayer = uniformFillLayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates without attaching, then adds the root to parent only when attachToParent is true,
   * which requires a non-null parent.
   */
  @NonNull
  public static FragmentMineMusiclocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mine_musiclocal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs seven lookups in the same order as the constructor parameters. If fragment_down_page_iv
   * and pv_loading are both missing, the message names fragment_down_page_iv, because the break
   * happens at the first failure.
   */
  @NonNull
  public static FragmentMineMusiclocalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_down_page_iv;
      ImageView downPageIcon = rootView.findViewById(id);
      if (downPageIcon == null) {
        break missingId;
      }

      id = R.id.fragment_keyboard;
      KeyboardView keyboard = rootView.findViewById(id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.fsm_content;
      FocusStateMultiColumnView content = rootView.findViewById(id);
      if (content == null) {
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

      id = R.id.tb_bar;
      TopicBar topicBar = rootView.findViewById(id);
      if (topicBar == null) {
        break missingId;
      }

      id = R.id.uniform_filllayer;
      UniformFillLayer uniformFillLayer = rootView.findViewById(id);
      if (uniformFillLayer == null) {
        break missingId;
      }

      // The cast requires the layout root to be an AndroidX ConstraintLayout and not another
      // ViewGroup.
      return new FragmentMineMusiclocalBinding((ConstraintLayout) rootView, downPageIcon, keyboard,
          content, pageSidebar, loadingView, topicBar, uniformFillLayer);
    }
    // Reached only through a break, because the block otherwise ends in a return; id holds the ID
    // whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
