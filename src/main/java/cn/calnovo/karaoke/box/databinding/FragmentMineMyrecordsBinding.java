/*
 * Binds the views of one FrameLayout-rooted layout to final fields so callers can reach them
 * without their own lookups. inflate builds the view tree and passes its root to bind. bind finds
 * each required child by id and stops at the first one that is absent. When all are found, it
 * calls the private constructor, the only place the fields are set. Four ids are looked up but
 * five view fields exist, because two fields receive the same view.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

public final class FragmentMineMyrecordsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView fragmentDownPageIv;

  @NonNull
  public final FocusStateMultiColumnView fragmentMyrecorderList;

  @NonNull
  public final TopicBar tbBar;

  /**
   * Holds the same object as uniformFilllayer below: bind finds one view under
   * R.id.uniform_filllayer and passes it to both constructor parameters.
   */
  @NonNull
  public final UniformFillLayer uniformFillLayer;
  @NonNull
  public final UniformFillLayer uniformFilllayer;


  private FragmentMineMyrecordsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView fragmentDownPageIv,
      @NonNull FocusStateMultiColumnView fragmentMyrecorderList, @NonNull TopicBar tbBar,
      @NonNull UniformFillLayer uniformFillLayer, @NonNull UniformFillLayer uniformFilllayer) {
    this.rootView = rootView;
    this.fragmentDownPageIv = fragmentDownPageIv;
    this.fragmentMyrecorderList = fragmentMyrecorderList;
    this.tbBar = tbBar;
    this.uniformFillLayer = uniformFillLayer;
    this.uniformFilllayer = uniformFilllayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineMyrecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here, and attaching happens separately below;
    // passing true with a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.fragment_mine_myrecords, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineMyrecordsBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it names the view that came back null;
    // e.g. if fragment_myrecorder_list is absent, id stays at R.id.fragment_myrecorder_list and
    // the message shows that resource name.
    int id;
    missingId: {
      id = R.id.fragment_down_page_iv;
      ImageView fragmentDownPageIv = rootView.findViewById(id);
      if (fragmentDownPageIv == null) {
        break missingId;
      }

      id = R.id.fragment_myrecorder_list;
      FocusStateMultiColumnView fragmentMyrecorderList = rootView.findViewById(id);
      if (fragmentMyrecorderList == null) {
        break missingId;
      }

      id = R.id.tb_bar;
      TopicBar tbBar = rootView.findViewById(id);
      if (tbBar == null) {
        break missingId;
      }

      id = R.id.uniform_filllayer;
      UniformFillLayer uniformFillLayer = rootView.findViewById(id);
      if (uniformFillLayer == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or this cast throws ClassCastException even though
      // all four children were found.
      return new FragmentMineMyrecordsBinding((FrameLayout) rootView, fragmentDownPageIv,
          fragmentMyrecorderList, tbBar, uniformFillLayer, uniformFillLayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
