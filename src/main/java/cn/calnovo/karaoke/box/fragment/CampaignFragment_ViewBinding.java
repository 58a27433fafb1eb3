/*
 * Binds CampaignFragment's ProgressBar and WebView and nulls both on unbind. No listeners are
 * attached, so unbind only clears the fragment's fields and its own target, and a second call
 * throws IllegalStateException.
 */
package cn.calnovo.karaoke.box.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnovo.karaoke.opera.R;

public class CampaignFragment_ViewBinding implements Unbinder {
  private CampaignFragment target;

  @UiThread
  public CampaignFragment_ViewBinding(CampaignFragment target, View source) {
    this.target = target;

    // A missing id, or a view that is not a ProgressBar, makes construction throw with an error
    // naming 'mBar'.
    target.mBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CampaignFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBar = null;
    target.mWebView = null;
  }
}
