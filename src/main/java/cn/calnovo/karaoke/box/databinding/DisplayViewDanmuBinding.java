/*
 * Implements ViewBinding for a layout whose root is a DanmuView, returned by getRoot() from
 * rootView.
 */
package cn.calnovo.karaoke.box.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calnovo.sdk.view.danmu.DanmuView;

public final class DisplayViewDanmuBinding implements ViewBinding {
  @NonNull
  private DanmuView rootView;

  @Override
  @NonNull
  public DanmuView getRoot() {
    return rootView;
  }
}
