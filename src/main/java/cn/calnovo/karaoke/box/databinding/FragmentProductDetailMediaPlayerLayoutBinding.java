/*
 * Binds the four required views of fragment_product_detail_media_player_layout under a
 * RelativeLayout root: an IjkVideoView, an image view, and a LinearLayout with a TextView. inflate
 * inflates the layout unattached, optionally adds it to the parent and calls bind. bind looks up
 * the four ids in order and either builds the binding or throws, naming the first id it could not
 * find.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

import tv.danmaku.ijk.media.player.core.IjkVideoView;

public final class FragmentProductDetailMediaPlayerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fragmentProductDetailMediaPlayIv;

  @NonNull
  public final LinearLayout fragmentProductDetailMediaPlayProgressLayout;

  @NonNull
  public final TextView fragmentProductDetailMediaPlayProgressTv;

  /**
   * The video view class comes from the tv.danmaku.ijk package. bind only verifies that it exists;
   * nothing here configures or starts playback.
   */
  @NonNull
  public final IjkVideoView fragmentProductDetailMediaPlayVv;

  private FragmentProductDetailMediaPlayerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fragmentProductDetailMediaPlayIv,
      @NonNull LinearLayout fragmentProductDetailMediaPlayProgressLayout,
      @NonNull TextView fragmentProductDetailMediaPlayProgressTv,
      @NonNull IjkVideoView fragmentProductDetailMediaPlayVv) {
    this.rootView = rootView;
    this.fragmentProductDetailMediaPlayIv = fragmentProductDetailMediaPlayIv;
    this.fragmentProductDetailMediaPlayProgressLayout = fragmentProductDetailMediaPlayProgressLayout;
    this.fragmentProductDetailMediaPlayProgressTv = fragmentProductDetailMediaPlayProgressTv;
    this.fragmentProductDetailMediaPlayVv = fragmentProductDetailMediaPlayVv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductDetailMediaPlayerLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is this layout's root, which bind casts to
    // RelativeLayout.
    View root = inflater.inflate(R.layout.fragment_product_detail_media_player_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductDetailMediaPlayerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out keeps the id of the failing lookup. For example, if the progress TextView is
    // missing, the image view and progress layout were found, the video view lookup is skipped,
    // and the exception names fragment_product_detail_media_play_progress_tv.
    missingId: {
      id = R.id.fragment_product_detail_media_play_iv;
      ImageView fragmentProductDetailMediaPlayIv = rootView.findViewById(id);
      if (fragmentProductDetailMediaPlayIv == null) {
        break missingId;
      }

      id = R.id.fragment_product_detail_media_play_progress_layout;
      LinearLayout fragmentProductDetailMediaPlayProgressLayout = rootView.findViewById(id);
      if (fragmentProductDetailMediaPlayProgressLayout == null) {
        break missingId;
      }

      id = R.id.fragment_product_detail_media_play_progress_tv;
      TextView fragmentProductDetailMediaPlayProgressTv = rootView.findViewById(id);
      if (fragmentProductDetailMediaPlayProgressTv == null) {
        break missingId;
      }

      id = R.id.fragment_product_detail_media_play_vv;
      // The generic findViewById result is cast to IjkVideoView, so a different view type under
      // this id throws ClassCastException instead of reaching the null check.
      IjkVideoView fragmentProductDetailMediaPlayVv = rootView.findViewById(id);
      if (fragmentProductDetailMediaPlayVv == null) {
        break missingId;
      }

      return new FragmentProductDetailMediaPlayerLayoutBinding((RelativeLayout) rootView,
          fragmentProductDetailMediaPlayIv, fragmentProductDetailMediaPlayProgressLayout,
          fragmentProductDetailMediaPlayProgressTv, fragmentProductDetailMediaPlayVv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
