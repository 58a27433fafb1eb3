/*
 * Gives ViewBinding callers a LinearLayout through getRoot, which returns the private root field;
 * no children are looked up or stored.
 */
package cn.calnovo.karaoke.box.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSingerRecommendBinding implements ViewBinding {
  /**
   * 推荐歌手item
   */
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

}
