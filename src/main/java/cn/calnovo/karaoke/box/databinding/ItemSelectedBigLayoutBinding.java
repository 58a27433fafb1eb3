/*
 * Provides the ViewBinding root as a FrameLayout; getRoot returns the private root field directly,
 * and no child views are held.
 */
package cn.calnovo.karaoke.box.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSelectedBigLayoutBinding implements ViewBinding {
  /**
   * 选歌 大 item
   */
  @NonNull
  private FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

}
