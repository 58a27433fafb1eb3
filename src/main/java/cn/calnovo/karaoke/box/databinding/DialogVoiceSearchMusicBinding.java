/*
 * Binds the dialog_voice_search_music layout under a LinearLayout root, giving typed access to a
 * FocusStateMultiColumnView, a notice image, a loading ProgressView and a marquee title. inflate
 * creates the tree and passes it to bind, which looks the four children up by id in that order and
 * throws a NullPointerException naming the first id it cannot find, so no binding is built with a
 * missing child.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.ProgressView;
import cn.calnovo.karaoke.box.view.textview.TextViewMarquee;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

public final class DialogVoiceSearchMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the id dialog_search_music_multi_view and checked first in bind.
   */
  @NonNull
  public final FocusStateMultiColumnView multiView;

  @NonNull
  public final ImageView notice;

  /**
   * Bound from dialog_search_music_pv_loading; ProgressView is the app's own view class.
   */
  @NonNull
  public final ProgressView loadingView;

  @NonNull
  public final TextViewMarquee title;

  private DialogVoiceSearchMusicBinding(@NonNull LinearLayout rootView,
      @NonNull FocusStateMultiColumnView multiView, @NonNull ImageView notice,
      @NonNull ProgressView loadingView, @NonNull TextViewMarquee title) {
    this.rootView = rootView;
    this.multiView = multiView;
    this.notice = notice;
    this.loadingView = loadingView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoiceSearchMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach off so parent only contributes layout parameters; when attachToParent
    // is true the view is added by hand and parent must not be null.
    View root = inflater.inflate(R.layout.dialog_voice_search_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoiceSearchMusicBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    // A null from any findViewById sets id and leaves the block; e.g. with the title missing, the
    // three earlier views are found and the error names dialog_search_music_title.
    missingId: {
      FocusStateMultiColumnView multiView = rootView.findViewById(R.id.dialog_search_music_multi_view);
      if (multiView == null) {
        id = R.id.dialog_search_music_multi_view;
        break missingId;
      }
      ImageView notice = rootView.findViewById(R.id.dialog_search_music_notice);
      if (notice == null) {
        id = R.id.dialog_search_music_notice;
        break missingId;
      }
      ProgressView loadingView = rootView.findViewById(R.id.dialog_search_music_pv_loading);
      if (loadingView == null) {
        id = R.id.dialog_search_music_pv_loading;
        break missingId;
      }
      TextViewMarquee title = rootView.findViewById(R.id.dialog_search_music_title);
      if (title == null) {
        id = R.id.dialog_search_music_title;
        break missingId;
      }
      return new DialogVoiceSearchMusicBinding((LinearLayout) rootView, multiView, notice,
          loadingView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
