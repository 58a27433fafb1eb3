/*
 * Binds the dialog_progress_waitting layout to typed fields: inflate builds the view tree and
 * passes it to bind, which finds the progress bar and its text by id beneath a LinearLayout root.
 * The first lookup that comes back null stops the search and throws, so any binding returned holds
 * both children.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

public final class DialogProgressWaittingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  private DialogProgressWaittingBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressWaittingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so parent only supplies layout parameters; the view is added by hand
    // when attachToParent is set, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_progress_waitting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressWaittingBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    // Each break skips the constructor and lands on the throw; if dialog_progress is absent, the
    // message names it and dialog_progress_tv is never looked up.
    missingId: {
      ProgressBar progressBar = rootView.findViewById(R.id.dialog_progress);
      if (progressBar == null) {
        id = R.id.dialog_progress;
        break missingId;
      }
      TextView progressText = rootView.findViewById(R.id.dialog_progress_tv);
      if (progressText == null) {
        id = R.id.dialog_progress_tv;
        break missingId;
      }
      return new DialogProgressWaittingBinding((LinearLayout) rootView, progressBar, progressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
