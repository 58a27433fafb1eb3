/*
 * Inflates activity_quavador_pullup and wraps its FrameLayout root; with no bind method, inflate
 * is the only way in.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

public final class ActivityQuavadorPullupBinding implements ViewBinding {
  @NonNull
  private FrameLayout root;

  private ActivityQuavadorPullupBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityQuavadorPullupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root element's layout attributes are not applied, and the view stays
    // unattached.
    return new ActivityQuavadorPullupBinding((FrameLayout) inflater.inflate(R.layout.activity_quavador_pullup, null, false));
  }
}
