/*
 * Implements ViewBinding with an imported MainTitleButton2 as its root; getRoot returns that
 * private field directly, and nothing else is bound.
 */
package cn.calnovo.karaoke.box.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calnovo.sdk.view.titleview.MainTitleButton2;

public final class ViewHomeMenuRadioButtonTwoBinding implements ViewBinding {
  @NonNull
  private MainTitleButton2 root;

  @Override
  @NonNull
  public MainTitleButton2 getRoot() {
    return root;
  }

}
