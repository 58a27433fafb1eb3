/*
 * Binds the fragment_mine_feedback layout, which has a FrameLayout root, to five looked-up views
 * plus one alias. bind checks each ID in turn and throws a NullPointerException naming the first
 * one absent. inflate builds the tree and defers to bind. fragmentFeedbackQrcode is set to the
 * same ImageView as feedbackQrCode.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

public final class FragmentMineFeedbackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Looked up by R.id.closeAccount, the only ID in this sequence written in camel case; the lookup
   * must match that spelling.
   */
  @NonNull
  public final TextView closeAccount;

  @NonNull
  public final ImageView feedbackQrCode;

  @NonNull
  public final ImageView issueQrCode;

  @NonNull
  public final LinearLayout joinGroupLay;

  @NonNull
  public final LinearLayout submitIssueLay;
  /**
   * Filled from feedbackQrCode in bind, not by its own lookup; both names refer to the view with
   * ID fragment_feedback_qrcode.
   */
  @NonNull
  public final ImageView fragmentFeedbackQrcode;


  private FragmentMineFeedbackBinding(@NonNull FrameLayout root, @NonNull TextView closeAccount,
      @NonNull ImageView feedbackQrCode, @NonNull ImageView issueQrCode,
      @NonNull LinearLayout joinGroupLay, @NonNull LinearLayout submitIssueLay,
          @NonNull ImageView fragmentFeedbackQrcode) {
    this.root = root;
    this.closeAccount = closeAccount;
    this.feedbackQrCode = feedbackQrCode;
    this.issueQrCode = issueQrCode;
    this.joinGroupLay = joinGroupLay;
    this.submitIssueLay = submitIssueLay;
    this.fragmentFeedbackQrcode = fragmentFeedbackQrcode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Adds the root to parent only when attachToParent is true, so a null parent works only when
   * that flag is false.
   */
  @NonNull
  public static FragmentMineFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mine_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in this order: closeAccount, the two QR images, then the two layouts. If several
   * views are missing, only the first in that order appears in the message.
   */
  @NonNull
  public static FragmentMineFeedbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closeAccount;
      TextView closeAccount = rootView.findViewById(id);
      if (closeAccount == null) {
        break missingId;
      }

      id = R.id.fragment_feedback_qrcode;
      ImageView feedbackQrCode = rootView.findViewById(id);
      if (feedbackQrCode == null) {
        break missingId;
      }

      id = R.id.fragment_issue_qrcode;
      ImageView issueQrCode = rootView.findViewById(id);
      if (issueQrCode == null) {
        break missingId;
      }

      id = R.id.ll_feedback_join_group;
      LinearLayout joinGroupLay = rootView.findViewById(id);
      if (joinGroupLay == null) {
        break missingId;
      }

      id = R.id.ll_feedback_submit_issue;
      LinearLayout submitIssueLay = rootView.findViewById(id);
      if (submitIssueLay == null) {
        break missingId;
      }

      // feedbackQrCode is passed twice, once for each of its two field names.
      return new FragmentMineFeedbackBinding((FrameLayout) rootView, closeAccount, feedbackQrCode,
          issueQrCode, joinGroupLay, submitIssueLay, feedbackQrCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
