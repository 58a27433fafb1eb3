/*
 * Binds AppUpdateFragment's title, content, status and version text, the download bar with its
 * progress bar and its size and percent text, and three buttons. All three buttons share one
 * debounced handler, onButtonClick, which receives the clicked view, the only thing that
 * distinguishes them. Each button view is cached here so unbind can remove its click listener
 * after the fragment's fields are nulled; a second unbind throws.
 */
package cn.calnovo.karaoke.box.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnovo.karaoke.opera.R;

public class AppUpdateFragment_ViewBinding implements Unbinder {
  private AppUpdateFragment target;

  private View nextTimeView;

  private View updateNowView;

  private View cancelView;

  @UiThread
  public AppUpdateFragment_ViewBinding(final AppUpdateFragment target, View source) {
    this.target = target;

    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.fragment_set_title, "field 'mTitleTV'", TextView.class);
    target.mContentTV = Utils.findRequiredViewAsType(source, R.id.act_upgrade_content, "field 'mContentTV'", TextView.class);
    target.mUpdateStatusTV = Utils.findRequiredViewAsType(source, R.id.act_upgrade_status_change_tv, "field 'mUpdateStatusTV'", TextView.class);
    target.mVersionTV = Utils.findRequiredViewAsType(source, R.id.act_upgrade_net_latest_version, "field 'mVersionTV'", TextView.class);
    // Required lookup: a missing id throws IllegalStateException with the quoted description, and
    // castView then checks that the view is a TextView.
    View view = Utils.findRequiredView(source, R.id.act_upgrade_update_nexttime, "field 'mUpdateNextBtn' and method 'onClickMethod'");
    target.mUpdateNextBtn = Utils.castView(view, R.id.act_upgrade_update_nexttime, "field 'mUpdateNextBtn'", TextView.class);
    nextTimeView = view;
    // Debounced: while the reset from an earlier debounced click is still pending on the main
    // thread, this click is ignored, so a double tap cannot start two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_upgrade_status_update_ok, "field 'mUpdateNowBtn' and method 'onClickMethod'");
    target.mUpdateNowBtn = Utils.castView(view, R.id.act_upgrade_status_update_ok, "field 'mUpdateNowBtn'", TextView.class);
    updateNowView = view;
    // Same handler as the next-time button; only the clicked argument differs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_upgrade_update_cancle, "field 'mUpdateCancleBtn' and method 'onClickMethod'");
    target.mUpdateCancleBtn = Utils.castView(view, R.id.act_upgrade_update_cancle, "field 'mUpdateCancleBtn'", TextView.class);
    cancelView = view;
    // Third button on the shared handler; onButtonClick sees this view as clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonClick(clicked);
      }
    });
    // The download progress widgets have no listeners, so unbind only nulls them.
    target.mDownloadLayout = Utils.findRequiredViewAsType(source, R.id.act_upgrade_download_functionbar, "field 'mDownloadLayout'", LinearLayout.class);
    target.mDownProgressPb = Utils.findRequiredViewAsType(source, R.id.tip_progress, "field 'mDownProgressPb'", ProgressBar.class);
    target.mDownFileSizeTv = Utils.findRequiredViewAsType(source, R.id.act_upgrade_download_nowfilesize_totalsize, "field 'mDownFileSizeTv'", TextView.class);
    target.mDownProgressTv = Utils.findRequiredViewAsType(source, R.id.act_upgrade_download_progress, "field 'mDownProgressTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppUpdateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTV = null;
    target.mContentTV = null;
    target.mUpdateStatusTV = null;
    target.mVersionTV = null;
    target.mUpdateNextBtn = null;
    target.mUpdateNowBtn = null;
    target.mUpdateCancleBtn = null;
    target.mDownloadLayout = null;
    target.mDownProgressPb = null;
    target.mDownFileSizeTv = null;
    target.mDownProgressTv = null;

    // Each button's listener is removed through the view cached in this object, because the
    // fragment's own button fields were nulled just above. The listeners capture the fragment, so
    // if left attached they would keep calling it.
    nextTimeView.setOnClickListener(null);
    nextTimeView = null;
    updateNowView.setOnClickListener(null);
    updateNowView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
