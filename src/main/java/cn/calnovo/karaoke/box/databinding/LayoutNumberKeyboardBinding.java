/*
 * Exposes a LinearLayout as the ViewBinding root; getRoot returns the private field as stored,
 * with no child views bound here.
 */
package cn.calnovo.karaoke.box.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutNumberKeyboardBinding implements ViewBinding {
  /**
   * 编号键盘控制布局
   */
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

}
