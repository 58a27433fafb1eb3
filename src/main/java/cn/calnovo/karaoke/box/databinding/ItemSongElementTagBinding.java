/*
 * Implements ViewBinding for a LinearLayout root; getRoot returns the stored private field and the
 * class binds no child views.
 */
package cn.calnovo.karaoke.box.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSongElementTagBinding implements ViewBinding {
  /**
   * 歌曲标签item
   */
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

}
