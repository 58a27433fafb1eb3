/*
 * Implements ViewBinding with a FrameLayout root; getRoot returns the private field directly, and
 * no child views are held.
 */
package cn.calnovo.karaoke.box.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSongElementMarkBinding implements ViewBinding {
  @NonNull
  private FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

}
