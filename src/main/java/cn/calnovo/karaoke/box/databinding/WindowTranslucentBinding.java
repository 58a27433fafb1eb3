/*
 * Implements ViewBinding with a plain View as root; getRoot returns that private field directly,
 * and nothing else is stored.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WindowTranslucentBinding implements ViewBinding {
  @NonNull
  private View root;

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

}
