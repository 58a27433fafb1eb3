/*
 * Binds the activity_main layout: a PlayerFrameLayout root holding a fragment container, a player
 * container and a PlayerWindow. inflate produces the view tree, and bind looks up the three
 * children by id in a fixed order, building the binding only when all are found. A missing child
 * ends in a NullPointerException naming its resource, so a layout edit that drops or renames one
 * of these ids fails at bind time.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.PlayerFrameLayout;
import cn.calnovo.karaoke.box.view.PlayerWindow;
import cn.calnovo.karaoke.opera.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final PlayerFrameLayout root;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final PlayerWindow playerWindow;

  private ActivityMainBinding(@NonNull PlayerFrameLayout root,
      @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout playerContainer,
      @NonNull PlayerWindow playerWindow) {
    this.root = root;
    this.fragmentContainer = fragmentContainer;
    this.playerContainer = playerContainer;
    this.playerWindow = playerWindow;
  }

  @Override
  @NonNull
  public PlayerFrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order decides the report: with both containers absent, the message names
      // activity_main_fragment_container because it is checked first.
      id = R.id.activity_main_fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.activity_main_player_container;
      FrameLayout playerContainer = rootView.findViewById(id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.activity_main_player_window;
      PlayerWindow playerWindow = rootView.findViewById(id);
      if (playerWindow == null) {
        break missingId;
      }

      // The root is cast only after the children are found; a root of another class then throws
      // ClassCastException.
      return new ActivityMainBinding((PlayerFrameLayout) rootView, fragmentContainer,
          playerContainer, playerWindow);
    }
    // id still holds the failed lookup, and getResourceName turns it into a readable
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
