/*
 * Provides only the ViewBinding root accessor, returning whatever RelativeLayout the rootView
 * field holds, with no child view fields.
 */
package cn.calnovo.karaoke.box.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentProductDetailItemHorizontalLayoutBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
