/*
 * Binds the dialog_recording layout, a FrameLayout root holding a close image, a text view for the
 * time and a WaveLineView. inflate builds the tree and hands it to bind, which looks the three
 * children up by id and throws on the first one missing, so a returned binding has all three set.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

import com.jaygoo.widget.wlv.WaveLineView;

public final class DialogRecordingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView dialogClose;

  /**
   * Found under the id dialog_recordering_time.
   */
  @NonNull
  public final TextView recordingTime;

  @NonNull
  public final WaveLineView waveLineView;

  private DialogRecordingBinding(@NonNull FrameLayout rootView, @NonNull ImageView dialogClose,
      @NonNull TextView recordingTime, @NonNull WaveLineView waveLineView) {
    this.rootView = rootView;
    this.dialogClose = dialogClose;
    this.recordingTime = recordingTime;
    this.waveLineView = waveLineView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach disabled so parent supplies layout parameters; addView runs only when
    // attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecordingBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    // Lookup order is close image, time text, then wave view; a layout missing both of the last
    // two reports dialog_recordering_time.
    missingId: {
      ImageView dialogClose = rootView.findViewById(R.id.dialog_close);
      if (dialogClose == null) {
        id = R.id.dialog_close;
        break missingId;
      }
      TextView recordingTime = rootView.findViewById(R.id.dialog_recordering_time);
      if (recordingTime == null) {
        id = R.id.dialog_recordering_time;
        break missingId;
      }
      WaveLineView waveLineView = rootView.findViewById(R.id.waveLineView);
      if (waveLineView == null) {
        id = R.id.waveLineView;
        break missingId;
      }
      return new DialogRecordingBinding((FrameLayout) rootView, dialogClose, recordingTime,
          waveLineView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
