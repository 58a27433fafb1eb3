/*
 * Binds the splash layout from R.layout.fragment_splash to eight typed child views under a
 * RelativeLayout root, including an IjkVideoView for the splash video and a FrameLayout container
 * for ads. inflate builds the tree and hands it to bind, which resolves ids in order and
 * constructs the binding only once all eight exist. Fields are final and set once, so callers hold
 * direct references for the binding's lifetime. A layout lacking any id yields a
 * NullPointerException naming it.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

import tv.danmaku.ijk.media.player.core.IjkVideoView;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView adTimeText;

  @NonNull
  public final LinearLayout adTimeSkinLayout;

  @NonNull
  public final FrameLayout adsContainer;

  @NonNull
  public final TextView skipText;

  @NonNull
  public final IjkVideoView splashVideo;

  @NonNull
  public final LinearLayout splashCibnRequestLayout;

  @NonNull
  public final ImageView splashLoadingImage;

  @NonNull
  public final TextView splashTestTipText;

  private FragmentSplashBinding(@NonNull RelativeLayout rootView, @NonNull TextView adTimeText,
      @NonNull LinearLayout adTimeSkinLayout, @NonNull FrameLayout adsContainer,
      @NonNull TextView skipText, @NonNull IjkVideoView splashVideo,
      @NonNull LinearLayout splashCibnRequestLayout, @NonNull ImageView splashLoadingImage,
      @NonNull TextView splashTestTipText) {
    this.rootView = rootView;
    this.adTimeText = adTimeText;
    this.adTimeSkinLayout = adTimeSkinLayout;
    this.adsContainer = adsContainer;
    this.skipText = skipText;
    this.splashVideo = splashVideo;
    this.splashCibnRequestLayout = splashCibnRequestLayout;
    this.splashLoadingImage = splashLoadingImage;
    this.splashTestTipText = splashTestTipText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only. Attaching is done below so that bind receives the
    // inflated root, and that step needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup either succeeds and moves on or breaks out of the block. The closing return
    // makes the throw below reachable only through a break.
    missingId: {
      id = R.id.ad_time;
      TextView adTimeText = rootView.findViewById(id);
      if (adTimeText == null) {
        break missingId;
      }

      id = R.id.ad_time_skin_layout;
      LinearLayout adTimeSkinLayout = rootView.findViewById(id);
      if (adTimeSkinLayout == null) {
        break missingId;
      }

      id = R.id.hw_ads_container;
      FrameLayout adsContainer = rootView.findViewById(id);
      if (adsContainer == null) {
        break missingId;
      }

      id = R.id.skipText;
      TextView skipText = rootView.findViewById(id);
      if (skipText == null) {
        break missingId;
      }

      id = R.id.splash_ad_video;
      // The assignment casts to IjkVideoView, so the view under R.id.splash_ad_video must be that
      // class or a subclass, otherwise bind throws ClassCastException.
      IjkVideoView splashVideo = rootView.findViewById(id);
      if (splashVideo == null) {
        break missingId;
      }

      id = R.id.splash_cibn_request;
      LinearLayout splashCibnRequestLayout = rootView.findViewById(id);
      if (splashCibnRequestLayout == null) {
        break missingId;
      }

      id = R.id.splash_loading;
      ImageView splashLoadingImage = rootView.findViewById(id);
      if (splashLoadingImage == null) {
        break missingId;
      }

      id = R.id.splash_test_tip;
      TextView splashTestTipText = rootView.findViewById(id);
      if (splashTestTipText == null) {
        break missingId;
      }

      // bind requires a RelativeLayout root; any other root class fails this cast.
      return new FragmentSplashBinding((RelativeLayout) rootView, adTimeText, adTimeSkinLayout,
          adsContainer, skipText, splashVideo, splashCibnRequestLayout, splashLoadingImage,
          splashTestTipText);
    }
    // Example: if R.id.skipText is absent, the three lookups before it have passed and id holds
    // R.id.skipText. The message then shows its full resource name, and the four later ids go
    // unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
