/*
 * Binds the common video fragment layout: an error text, a VideoView, a network speed text, a
 * progress bar and a LinearLayout, all under a FrameLayout root. inflate creates the tree and
 * delegates to bind. bind resolves the five children in sequence and builds the holder only if
 * every one is found. The first absent view ends the lookup, and its resource name goes into the
 * thrown exception.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

public final class FragmentCommonVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView playCommonVideoError;

  @NonNull
  public final VideoView playCommonVideoView;

  @NonNull
  public final TextView playerViewNetSpeed;

  @NonNull
  public final ProgressBar playerViewProgress;

  @NonNull
  public final LinearLayout playerViewProgressLayout;

  private FragmentCommonVideoBinding(@NonNull FrameLayout rootView,
      @NonNull TextView playCommonVideoError, @NonNull VideoView playCommonVideoView,
      @NonNull TextView playerViewNetSpeed, @NonNull ProgressBar playerViewProgress,
      @NonNull LinearLayout playerViewProgressLayout) {
    this.rootView = rootView;
    this.playCommonVideoError = playCommonVideoError;
    this.playCommonVideoView = playCommonVideoView;
    this.playerViewNetSpeed = playerViewNetSpeed;
    this.playerViewProgress = playerViewProgress;
    this.playerViewProgressLayout = playerViewProgressLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false keeps its layout params but returns the layout root
    // for bind; callers asking to attach must pass a non-null parent.
    View root = inflater.inflate(R.layout.fragment_common_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in this order, so if both the VideoView and the speed text are missing, only
    // play_common_video_vv is reported.
    missingId: {
      id = R.id.play_common_video_error;
      TextView playCommonVideoError = rootView.findViewById(id);
      if (playCommonVideoError == null) {
        break missingId;
      }

      id = R.id.play_common_video_vv;
      VideoView playCommonVideoView = rootView.findViewById(id);
      if (playCommonVideoView == null) {
        break missingId;
      }

      id = R.id.player_view_net_speed;
      TextView playerViewNetSpeed = rootView.findViewById(id);
      if (playerViewNetSpeed == null) {
        break missingId;
      }

      id = R.id.player_view_progress;
      ProgressBar playerViewProgress = rootView.findViewById(id);
      if (playerViewProgress == null) {
        break missingId;
      }

      id = R.id.player_view_progress_lay;
      LinearLayout playerViewProgressLayout = rootView.findViewById(id);
      if (playerViewProgressLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a FrameLayout; any other root type throws
      // ClassCastException here instead of the missing-view exception.
      return new FragmentCommonVideoBinding((FrameLayout) rootView, playCommonVideoError,
          playCommonVideoView, playerViewNetSpeed, playerViewProgress, playerViewProgressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
