/*
 * Implements ViewBinding whose root is a single TextView; getRoot returns the private field
 * directly, and no other views are bound.
 */
package cn.calnovo.karaoke.box.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewNumberCubeViewBinding implements ViewBinding {
  /**
   * 编号键盘item 文字
   */
  @NonNull
  private TextView root;

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

}
