/*
 * Gives typed access to the activity_commomvideo layout through ViewBinding. Inflation and binding
 * run as one chain: inflate builds the view, optionally adds it to parent, and hands it to bind,
 * which wraps the FrameLayout root as both getRoot and layout.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

public final class ActivityCommomvideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout layout;

  private ActivityCommomvideoBinding(@NonNull FrameLayout root, @NonNull FrameLayout layout) {
    this.root = root;
    this.layout = layout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityCommomvideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommomvideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_commomvideo, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException; the one-argument inflate always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommomvideoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    FrameLayout layout = (FrameLayout) rootView;

    return new ActivityCommomvideoBinding((FrameLayout) rootView, layout);
  }
}
