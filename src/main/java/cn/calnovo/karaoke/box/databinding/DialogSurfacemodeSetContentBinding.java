/*
 * Satisfies the ViewBinding contract for a layout rooted at the app's AbsLinearLayout, returning
 * the view stored in rootView.
 */
package cn.calnovo.karaoke.box.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.AbsLinearLayout;

public final class DialogSurfacemodeSetContentBinding implements ViewBinding {
  @NonNull
  private AbsLinearLayout rootView;

  @Override
  @NonNull
  public AbsLinearLayout getRoot() {
    return rootView;
  }
}
