/*
 * Binds the dialog_campaign layout: a RelativeLayout root holding a ProgressBar and an
 * AutoSizeWebView. Unlike the activity bindings, there is only the three-argument inflate, so
 * callers always state the parent and whether to attach. bind finds both children by id,
 * pb_loading then wv_browser, and throws a NullPointerException naming the first one that is
 * absent.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.AutoSizeWebView;
import cn.calnovo.karaoke.opera.R;

public final class DialogCampaignBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AutoSizeWebView webView;

  private DialogCampaignBinding(@NonNull RelativeLayout root, @NonNull ProgressBar progressBar,
      @NonNull AutoSizeWebView webView) {
    this.root = root;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_campaign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCampaignBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Checked before the web view, so a layout missing both is reported as missing pb_loading.
      id = R.id.pb_loading;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.wv_browser;
      AutoSizeWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after both lookups
      // have passed.
      return new DialogCampaignBinding((RelativeLayout) rootView, progressBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
