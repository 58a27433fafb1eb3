/*
 * Exposes a LinearLayout as the ViewBinding root; getRoot returns the private field unchanged, and
 * no child views are stored.
 */
package cn.calnovo.karaoke.box.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ToastUniversalBinding implements ViewBinding {
  /**
   * Toast
   */
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

}
