/*
 * Binds the common EPG fragment layout, a RelativeLayout holding a background image, a ViewPager
 * and a TopicBar. inflate builds the tree and passes its root to bind, which fetches each child by
 * id in a fixed order and throws on the first one that is absent. The root doubles as
 * containerLayout, and every reference is final and set once in the private constructor.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

public final class FragmentCommonEpgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ViewPager containerViewPager;

  /**
   * Same object as the root view; bind takes it from a cast of the root rather than from an id
   * lookup.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final TopicBar topicBar;

  private FragmentCommonEpgBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ViewPager containerViewPager,
      @NonNull RelativeLayout containerLayout, @NonNull TopicBar topicBar) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.containerViewPager = containerViewPager;
    this.containerLayout = containerLayout;
    this.topicBar = topicBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_common_epg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonEpgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.containerViewPager;
      ViewPager containerViewPager = rootView.findViewById(id);
      if (containerViewPager == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps R.id.containerViewPager until the next assignment; the
      // root must be a RelativeLayout or this cast throws ClassCastException before the TopicBar
      // is searched.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = R.id.tb_bar;
      TopicBar topicBar = rootView.findViewById(id);
      if (topicBar == null) {
        break missingId;
      }

      return new FragmentCommonEpgBinding((RelativeLayout) rootView, backgroundImage,
          containerViewPager, containerLayout, topicBar);
    }
    // getResourceName turns the failing id into a package:type/name string for the
    // NullPointerException message, e.g. a missing TopicBar reports the tb_bar resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
