/*
 * Implements ViewBinding over a RelativeLayout root; getRoot returns that private field unchanged,
 * and the class keeps no references to child views.
 */
package cn.calnovo.karaoke.box.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutKeyboardFullscreenBinding implements ViewBinding {
  /**
   * 键盘全屏模式
   */
  @NonNull
  private RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

}
