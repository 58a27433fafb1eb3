/*
 * Binds the settings layout, inflated from R.layout.fragment_settings, to four typed child views
 * under a RelativeLayout root. inflate creates the tree and delegates to bind. bind looks up the
 * two grids, the scroll view and the title by id, and only then calls the private constructor. A
 * missing id ends in a NullPointerException that names that id.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.CubeFocusGridView;
import cn.calnovo.karaoke.opera.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CubeFocusGridView gridContent;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final TextView titleView;
  @NonNull
  public final CubeFocusGridView gridView;


  private FragmentSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull CubeFocusGridView gridContent, @NonNull HorizontalScrollView scrollView,
      @NonNull TextView titleView, @NonNull CubeFocusGridView gridView) {
    this.rootView = rootView;
    this.gridContent = gridContent;
    this.scrollView = scrollView;
    this.titleView = titleView;
    this.gridView = gridView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params. The root is attached by hand
    // below, so bind gets the inflated root itself; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The block can be left early only by a break, because its last statement returns. The throw
    // below therefore runs just for the first id that had no view.
    missingId: {
      id = R.id.fragment_set_gv_content;
      CubeFocusGridView gridContent = rootView.findViewById(id);
      if (gridContent == null) {
        break missingId;
      }

      id = R.id.fragment_set_scroll;
      HorizontalScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.fragment_set_title;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.grid_view;
      CubeFocusGridView gridView = rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      // bind requires a RelativeLayout root; a root of any other class fails this cast.
      return new FragmentSettingsBinding((RelativeLayout) rootView, gridContent, scrollView,
          titleView, gridView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
