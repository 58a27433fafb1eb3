/*
 * Gives typed, non-null access to the views of the fragment_actors layout. inflate builds the tree
 * from R.layout.fragment_actors and hands its root to bind. bind resolves each required child id
 * under that root and, once all are found, passes them with the root to the private constructor,
 * which stores them in public final fields. Callers that already hold an inflated tree can call
 * bind directly. An id that cannot be resolved stops binding with a NullPointerException naming
 * that id, so a returned instance has no null field.
 */
package cn.calnovo.karaoke.box.databinding;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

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
import cn.calnovo.karaoke.box.view.keyboard.KeyboardView;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

public final class FragmentActorsBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. bind casts its argument to ConstraintLayout after
   * every child lookup has succeeded, so a root of another class passes all id checks and then
   * fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fragmentDownPageIv;

  @NonNull
  public final KeyboardView fragmentKeyboard;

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
  @NonNull
  public final FocusStateMultiColumnView content;

  @NonNull
  public final ImageView downPageImage;

  @NonNull
  public final KeyboardView keyboard;

  @NonNull
  public final ProgressView loadingView;

  @NonNull
  public final TopicBar topicBar;

  @NonNull
  public final UniformFillLayer uniformFillLayer;


  /**
   * Only bind calls it, after rejecting nulls, so the arguments are stored unchecked. Types repeat
   * in pairs (ImageView, KeyboardView, ProgressView, TopicBar, UniformFillLayer), so two
   * same-typed arguments passed in swapped positions still compile but wire each field to the
   * other view.
   */
  private FragmentActorsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fragmentDownPageIv, @NonNull KeyboardView fragmentKeyboard,
      @NonNull BombGridView fsmContent, @NonNull PageSidebar pageSidebar,
      @NonNull ProgressView pvLoading, @NonNull TopicBar tbBar,
      @NonNull UniformFillLayer uniformFilllayer, @NonNull FocusStateMultiColumnView content,
          @NonNull ImageView downPageImage, @NonNull KeyboardView keyboard,
          @NonNull ProgressView loadingView, @NonNull TopicBar topicBar,
          @NonNull UniformFillLayer uniformFillLayer) {
    this.rootView = rootView;
    this.fragmentDownPageIv = fragmentDownPageIv;
    this.fragmentKeyboard = fragmentKeyboard;
    this.fsmContent = fsmContent;
    this.pageSidebar = pageSidebar;
    this.pvLoading = pvLoading;
    this.tbBar = tbBar;
    this.uniformFilllayer = uniformFilllayer;
    this.content = content;
    this.downPageImage = downPageImage;
    this.keyboard = keyboard;
    this.loadingView = loadingView;
    this.topicBar = topicBar;
    this.uniformFillLayer = uniformFillLayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it. The inflater is
   * given parent but not told to attach, so the root gets layout params from parent and is
   * attached by hand before bind runs.
   */
  @NonNull
  public static FragmentActorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_actors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in two alphabetical runs that follow constructor order: fragment_down_page_iv
   * through uniform_filllayer, then content through uniform_fill_layer. findViewById searches
   * rootView and its descendants. The first null result ends the lookups, so only that id is
   * reported. An element of the wrong class throws ClassCastException when its result is assigned.
   */
  @NonNull
  public static FragmentActorsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as an early exit: break missingId skips the constructor call and
    // lands on the throw, with id still holding the value set just before the lookup that failed.
    missingId: {
      id = R.id.fragment_down_page_iv;
      ImageView fragmentDownPageIv = rootView.findViewById(id);
      if (fragmentDownPageIv == null) {
        break missingId;
      }

      id = R.id.fragment_keyboard;
      KeyboardView fragmentKeyboard = rootView.findViewById(id);
      if (fragmentKeyboard == null) {
        break missingId;
      }

      id = R.id.fsm_content;
      BombGridView fsmContent = rootView.findViewById(id);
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

      id = R.id.uniform_filllayer;
      UniformFillLayer uniformFilllayer = rootView.findViewById(id);
      if (uniformFilllayer == null) {
        break missingId;
      }

      id = R.id.content;
      FocusStateMultiColumnView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.down_page_image;
      ImageView downPageImage = rootView.findViewById(id);
      if (downPageImage == null) {
        break missingId;
      }

      id = R.id.keyboard;
      KeyboardView keyboard = rootView.findViewById(id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.topic_bar;
      TopicBar topicBar = rootView.findViewById(id);
      if (topicBar == null) {
        break missingId;
      }

      id = R.id.uniform_fill_layer;
      UniformFillLayer uniformFillLayer = rootView.findViewById(id);
      if (uniformFillLayer == null) {
        break missingId;
      }

      return new FragmentActorsBinding((ConstraintLayout) rootView, fragmentDownPageIv,
          fragmentKeyboard, fsmContent, pageSidebar, pvLoading, tbBar, uniformFilllayer, content,
              downPageImage, keyboard, loadingView, topicBar, uniformFillLayer);
    }
    // Converts the failed id to its full resource name, in package:type/entry form, for the
    // message. An id unknown to the resources makes getResourceName throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
