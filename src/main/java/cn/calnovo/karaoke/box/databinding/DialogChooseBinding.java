/*
 * Binds the dialog_choose layout: a LinearLayout root containing a FocusStateMultiColumnView and a
 * TextView. inflate forwards to bind, which looks up dialog_choose_Lv before dialog_choose_tips
 * and stops at the first absent one. Only the three-argument inflate exists, so the parent and the
 * attach choice are always explicit.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

public final class DialogChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FocusStateMultiColumnView listView;

  @NonNull
  public final TextView tipsText;

  private DialogChooseBinding(@NonNull LinearLayout root,
      @NonNull FocusStateMultiColumnView listView, @NonNull TextView tipsText) {
    this.root = root;
    this.listView = listView;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here so that inflate returns the layout root; when attachToParent is
    // true, the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dialog_choose_Lv;
      FocusStateMultiColumnView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.dialog_choose_tips;
      TextView tipsText = rootView.findViewById(id);
      if (tipsText == null) {
        break missingId;
      }

      // Reached only after both lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new DialogChooseBinding((LinearLayout) rootView, listView, tipsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
