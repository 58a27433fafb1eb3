/*
 * Satisfies the ViewBinding interface with a ConstraintLayout root, returned directly by getRoot;
 * no child views are bound or looked up here.
 */
package cn.calnovo.karaoke.box.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemRecommendMusicLayoutBinding implements ViewBinding {
  /**
   * 推荐歌曲模块
   */
  @NonNull
  private ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

}
