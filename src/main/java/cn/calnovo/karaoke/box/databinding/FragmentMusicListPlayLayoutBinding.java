/*
 * Binds the six child views of a RelativeLayout-rooted layout to final fields. The views are two
 * ImageViews, two TextViews, one FocusStateMultiColumnView and one UniformFillLayer. inflate
 * builds the tree from R.layout.fragment_music_list_play_layout, optionally adds it to a parent,
 * and passes the root to bind. bind requires all six ids and builds the instance only when every
 * lookup succeeds; otherwise it throws a NullPointerException naming the first missing id.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

public final class FragmentMusicListPlayLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final FocusStateMultiColumnView listV;

  @NonNull
  public final TextView notice;

  @NonNull
  public final ImageView singBtn;

  @NonNull
  public final TextView title;

  @NonNull
  public final UniformFillLayer ufNotice;

  /**
   * Only bind calls this, after each argument has passed its null check, so every field is set to
   * a real view.
   */
  private FragmentMusicListPlayLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView background, @NonNull FocusStateMultiColumnView listV,
      @NonNull TextView notice, @NonNull ImageView singBtn, @NonNull TextView title,
      @NonNull UniformFillLayer ufNotice) {
    this.rootView = rootView;
    this.background = background;
    this.listV = listV;
    this.notice = notice;
    this.singBtn = singBtn;
    this.title = title;
    this.ufNotice = ufNotice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root given to bind, typed as RelativeLayout.
    return rootView;
  }

  @NonNull
  public static FragmentMusicListPlayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params at this step, and attachment is done
    // separately below; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_music_list_play_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicListPlayLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps to the error path with id still set to the lookup that failed; e.g. if notice
    // is absent, id stays at R.id.notice.
    missingId: {
      id = R.id.background;
      ImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.listV;
      FocusStateMultiColumnView listV = rootView.findViewById(id);
      if (listV == null) {
        break missingId;
      }

      id = R.id.notice;
      TextView notice = rootView.findViewById(id);
      if (notice == null) {
        break missingId;
      }

      id = R.id.singBtn;
      ImageView singBtn = rootView.findViewById(id);
      if (singBtn == null) {
        break missingId;
      }

      // ids such as title, background and notice are plain single words, but lookup and error
      // reporting treat them like any other id.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.uf_notice;
      UniformFillLayer ufNotice = rootView.findViewById(id);
      if (ufNotice == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all six
      // lookups succeed.
      return new FragmentMusicListPlayLayoutBinding((RelativeLayout) rootView, background, listV,
          notice, singBtn, title, ufNotice);
    }
    // The missing id is converted to its resource name, so the message names the layout entry
    // rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
