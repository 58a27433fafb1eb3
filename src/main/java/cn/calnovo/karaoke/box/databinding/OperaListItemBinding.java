/*
 * Exposes a ConstraintLayout as the ViewBinding root through getRoot, which returns the private
 * field directly; the class binds no child views.
 */
package cn.calnovo.karaoke.box.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class OperaListItemBinding implements ViewBinding {
  /**
   * 歌剧列表item
   */
  @NonNull
  private ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

}
