/*
 * Implements ViewBinding with a LinearLayout root that getRoot returns as stored; the class holds
 * no references to child views.
 */
package cn.calnovo.karaoke.box.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ToastUniversalVolumeBinding implements ViewBinding {
  /**
   * 音量toast
   */
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

}
