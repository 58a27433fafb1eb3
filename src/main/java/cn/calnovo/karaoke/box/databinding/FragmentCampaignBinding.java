/*
 * Binds the campaign fragment layout. inflate builds the view tree and hands its root to bind.
 * bind looks up the progress bar and the AutoSizeWebView by id and wraps them, with the root, in a
 * holder whose fields are final and set once. The root itself must be a FrameLayout, and bind
 * throws if either child is absent.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.AutoSizeWebView;
import cn.calnovo.karaoke.opera.R;

public final class FragmentCampaignBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AutoSizeWebView webView;

  private FragmentCampaignBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull AutoSizeWebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout params and returns the
    // layout's own root rather than parent, which bind needs; when attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_campaign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCampaignBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webview;
      AutoSizeWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentCampaignBinding((FrameLayout) rootView, progressBar, webView);
    }
    // id is assigned before each lookup, so it still holds the failing id here; if only the web
    // view is missing, id is R.id.webview and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
