/*
 * Implements ViewBinding with a FrameLayout root that getRoot returns unchanged; the class stores
 * nothing besides that single field.
 */
package cn.calnovo.karaoke.box.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemTabPresetReverbBinding implements ViewBinding {
  /**
   * 音效设置  预设混响调节item布局
   */
  @NonNull
  private FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
