/*
 * Implements ViewBinding with a CubeFocusLinearLayout from the app's view package as root; getRoot
 * returns that private field without further work.
 */
package cn.calnovo.karaoke.box.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.CubeFocusLinearLayout;

public final class ItemScrollTextBinding implements ViewBinding {
  /**
   * 滚动文本
   */
  @NonNull
  private CubeFocusLinearLayout root;

  @Override
  @NonNull
  public CubeFocusLinearLayout getRoot() {
    return root;
  }

}
