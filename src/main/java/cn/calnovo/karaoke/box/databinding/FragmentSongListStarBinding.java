/*
 * Binds the star song-list layout from R.layout.fragment_song_list_star to eight typed child views
 * under a ConstraintLayout root. inflate builds the tree and passes it to bind, which looks up
 * each id in turn and calls the private constructor only when every view was found. loadingView
 * and progressView are separate fields of the same ProgressView class, read from R.id.pv_loading
 * and R.id.progress_view. The view under R.id.fsm_content is bound here as a BombGridView.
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
import cn.calnovo.karaoke.box.view.DrawableTextView;
import cn.calnovo.karaoke.box.view.ProgressView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

public final class FragmentSongListStarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DrawableTextView addPlayListButton;

  @NonNull
  public final ImageView downPageImage;

  @NonNull
  public final BombGridView contentGrid;

  @NonNull
  public final PageSidebar pageSidebar;

  @NonNull
  public final ProgressView loadingView;

  @NonNull
  public final TopicBar topicBar;

  @NonNull
  public final UniformFillLayer uniformFillLayer;
  @NonNull
  public final ProgressView progressView;


  private FragmentSongListStarBinding(@NonNull ConstraintLayout rootView,
      @NonNull DrawableTextView addPlayListButton, @NonNull ImageView downPageImage,
      @NonNull BombGridView contentGrid, @NonNull PageSidebar pageSidebar,
      @NonNull ProgressView loadingView, @NonNull TopicBar topicBar,
      @NonNull UniformFillLayer uniformFillLayer, @NonNull ProgressView progressView) {
    this.rootView = rootView;
    this.addPlayListButton = addPlayListButton;
    this.downPageImage = downPageImage;
    this.contentGrid = contentGrid;
    this.pageSidebar = pageSidebar;
    this.loadingView = loadingView;
    this.topicBar = topicBar;
    this.uniformFillLayer = uniformFillLayer;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSongListStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root while still using parent
    // for layout params. The optional attach happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_song_list_star, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSongListStarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break skips the return at the end of this block and lands on the throw, so only the first
    // missing id is reported.
    missingId: {
      id = R.id.add_play_list;
      DrawableTextView addPlayListButton = rootView.findViewById(id);
      if (addPlayListButton == null) {
        break missingId;
      }

      id = R.id.fragment_down_page_iv;
      ImageView downPageImage = rootView.findViewById(id);
      if (downPageImage == null) {
        break missingId;
      }

      id = R.id.fsm_content;
      // The assignment casts to BombGridView, so the content view under R.id.fsm_content in this
      // layout must be that class or a subclass, or bind throws ClassCastException.
      BombGridView contentGrid = rootView.findViewById(id);
      if (contentGrid == null) {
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

      id = R.id.progress_view;
      ProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      // bind requires a ConstraintLayout root; any other root class fails this cast.
      return new FragmentSongListStarBinding((ConstraintLayout) rootView, addPlayListButton,
          downPageImage, contentGrid, pageSidebar, loadingView, topicBar, uniformFillLayer,
              progressView);
    }
    // Example: with R.id.tb_bar missing, the five lookups before it succeed, and id stays
    // R.id.tb_bar. getResourceName expands it to its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
