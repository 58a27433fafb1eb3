/*
 * Binds MainActivity's two FrameLayout containers and its PlayerWindow from an inflated view tree,
 * and clears them again on unbind. The constructor does every lookup, and unbind may run only
 * once, since a second call throws.
 */
package cn.calnovo.karaoke.box.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnovo.karaoke.box.view.PlayerWindow;
import cn.calnovo.karaoke.opera.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.activity_main_fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.playerContainer = Utils.findRequiredViewAsType(source, R.id.activity_main_player_container, "field 'playerContainer'", FrameLayout.class);
    target.playerWindow = Utils.findRequiredViewAsType(source, R.id.activity_main_player_window, "field 'playerWindow'", PlayerWindow.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails with IllegalStateException
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContainer = null;
    target.playerContainer = null;
    target.playerWindow = null;
  }
}
