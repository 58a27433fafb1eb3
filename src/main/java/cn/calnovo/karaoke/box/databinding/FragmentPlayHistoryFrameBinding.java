/*
 * Gives typed access to fourteen child views of the fragment_play_history_frame layout under a
 * ConstraintLayout root. Its fields, ids and lookup order match the fragment_play_history binding;
 * only the inflated layout differs, so both layouts must declare all fourteen ids. inflate loads
 * unattached, attaches on request and calls bind, which throws on the first missing id and
 * otherwise builds the binding.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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

public final class FragmentPlayHistoryFrameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * fragmentDownPageIv is found first; if it is missing, bind reports fragment_down_page_iv and
   * searches nothing else.
   */
  @NonNull
  public final ImageView fragmentDownPageIv;

  /**
   * fsmContent and listView share the FocusStateMultiColumnView type but come from fsm_content and
   * list_view, two separate views.
   */
  @NonNull
  public final FocusStateMultiColumnView fsmContent;

  @NonNull
  public final FrameLayout lockLayout;

  @NonNull
  public final TextView lockText;

  @NonNull
  public final PageSidebar pageSidebar;

  @NonNull
  public final ProgressView pvLoading;

  @NonNull
  public final TopicBar tbBar;

  /**
   * Bound to uniform_fillLayer, with a capital L; fillLayer is a second UniformFillLayer from
   * fill_layer.
   */
  @NonNull
  public final UniformFillLayer uniformFillLayer;
  @NonNull
  public final UniformFillLayer fillLayer;

  @NonNull
  public final FocusStateMultiColumnView listView;

  @NonNull
  public final ProgressView progressView;

  /**
   * sidebar pairs with pageSidebar and topicBar with tbBar: same types, separate ids.
   */
  @NonNull
  public final PageSidebar sidebar;

  @NonNull
  public final ImageView toggleButton;

  @NonNull
  public final TopicBar topicBar;


  /**
   * Private and called only from bind, with arguments in the same order as the fields.
   */
  private FragmentPlayHistoryFrameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fragmentDownPageIv,
      @NonNull FocusStateMultiColumnView fsmContent, @NonNull FrameLayout lockLayout,
      @NonNull TextView lockText, @NonNull PageSidebar pageSidebar,
      @NonNull ProgressView pvLoading, @NonNull TopicBar tbBar,
      @NonNull UniformFillLayer uniformFillLayer, @NonNull UniformFillLayer fillLayer,
          @NonNull FocusStateMultiColumnView listView, @NonNull ProgressView progressView,
          @NonNull PageSidebar sidebar, @NonNull ImageView toggleButton,
          @NonNull TopicBar topicBar) {
    this.rootView = rootView;
    this.fragmentDownPageIv = fragmentDownPageIv;
    this.fsmContent = fsmContent;
    this.lockLayout = lockLayout;
    this.lockText = lockText;
    this.pageSidebar = pageSidebar;
    this.pvLoading = pvLoading;
    this.tbBar = tbBar;
    this.uniformFillLayer = uniformFillLayer;
    this.fillLayer = fillLayer;
    this.listView = listView;
    this.progressView = progressView;
    this.sidebar = sidebar;
    this.toggleButton = toggleButton;
    this.topicBar = topicBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root given to bind, already checked as a ConstraintLayout by the cast there.
    return rootView;
  }

  @NonNull
  public static FragmentPlayHistoryFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the inflated root, not parent, which bind needs; parent
    // still supplies layout params, and a true attachToParent needs it non-null.
    View root = inflater.inflate(R.layout.fragment_play_history_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayHistoryFrameBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, id names it in the error.
    int id;
    // Lookups run in field order. With lockText, the fourth, absent, id is R.id.lockText at the
    // break, the ten lookups after it are skipped, and the error names lockText.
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

      id = R.id.lockLayout;
      // The FrameLayout local casts the found view, so another view type under lockLayout throws
      // ClassCastException before the null check.
      FrameLayout lockLayout = rootView.findViewById(id);
      if (lockLayout == null) {
        break missingId;
      }

      id = R.id.lockText;
      TextView lockText = rootView.findViewById(id);
      if (lockText == null) {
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

      id = R.id.fill_layer;
      UniformFillLayer fillLayer = rootView.findViewById(id);
      if (fillLayer == null) {
        break missingId;
      }

      id = R.id.list_view;
      FocusStateMultiColumnView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.sidebar;
      PageSidebar sidebar = rootView.findViewById(id);
      if (sidebar == null) {
        break missingId;
      }

      id = R.id.toggle_button;
      ImageView toggleButton = rootView.findViewById(id);
      if (toggleButton == null) {
        break missingId;
      }

      id = R.id.topic_bar;
      TopicBar topicBar = rootView.findViewById(id);
      if (topicBar == null) {
        break missingId;
      }

      // Runs only after all fourteen lookups succeed; the cast throws ClassCastException unless
      // the root is a ConstraintLayout.
      return new FragmentPlayHistoryFrameBinding((ConstraintLayout) rootView, fragmentDownPageIv,
          fsmContent, lockLayout, lockText, pageSidebar, pvLoading, tbBar, uniformFillLayer,
              fillLayer, listView, progressView, sidebar, toggleButton, topicBar);
    }
    // getResourceName supplies the package:type/entry name, so the message in the example ends
    // with id/lockText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
