/*
 * Implements ViewBinding for a FrameLayout root, returned by getRoot as stored in rootLayout; no
 * factory methods are declared.
 */
package cn.calnovo.karaoke.box.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("all")
public final class FragmentMediaViewkBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootLayout;

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootLayout;
  }
}
