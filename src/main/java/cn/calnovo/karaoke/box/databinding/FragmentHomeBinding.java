/*
 * Binds the home fragment layout, whose root is a GrayRelativeLayout. It contains a ViewPager, a
 * MainTitleGroup2, a HorizontalScrollView, a background ImageView and a MainHeader. inflate builds
 * the tree and calls bind, which finds five children by id in order and throws naming the first
 * absent one. The root is also exposed as contentLayout, so getRoot() and contentLayout return the
 * same object.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import cn.calnovo.karaoke.box.view.GrayRelativeLayout;
import cn.calnovo.karaoke.box.widget.MainHeader;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.titleview.MainTitleGroup2;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final GrayRelativeLayout rootView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final MainTitleGroup2 titleGroup;

  @NonNull
  public final HorizontalScrollView scrollView;

  /**
   * Identical to the root view; bind obtains it by casting rather than by id.
   */
  @NonNull
  public final GrayRelativeLayout contentLayout;

  @NonNull
  public final ImageView contentBackground;

  @NonNull
  public final MainHeader header;

  private FragmentHomeBinding(@NonNull GrayRelativeLayout rootView, @NonNull ViewPager viewPager,
      @NonNull MainTitleGroup2 titleGroup, @NonNull HorizontalScrollView scrollView,
      @NonNull GrayRelativeLayout contentLayout, @NonNull ImageView contentBackground,
      @NonNull MainHeader header) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.titleGroup = titleGroup;
    this.scrollView = scrollView;
    this.contentLayout = contentLayout;
    this.contentBackground = contentBackground;
    this.header = header;
  }

  @Override
  @NonNull
  public GrayRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the GrayRelativeLayout root, then added to parent only on
    // request; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fragment_karaokmain_viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.fragment_maintitle_radiogroup;
      MainTitleGroup2 titleGroup = rootView.findViewById(id);
      if (titleGroup == null) {
        break missingId;
      }

      id = R.id.fragment_maintitle_radiogroup_scroll;
      HorizontalScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // No id is set here; a root that is not a GrayRelativeLayout throws ClassCastException at
      // this line, before the background and header lookups run.
      GrayRelativeLayout contentLayout = (GrayRelativeLayout) rootView;

      id = R.id.iv_content_bg;
      ImageView contentBackground = rootView.findViewById(id);
      if (contentBackground == null) {
        break missingId;
      }

      id = R.id.mainHeader;
      MainHeader header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      return new FragmentHomeBinding((GrayRelativeLayout) rootView, viewPager, titleGroup,
          scrollView, contentLayout, contentBackground, header);
    }
    // id holds the last id tried, e.g. R.id.mainHeader when only the header is absent, and
    // getResourceName expands it into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
