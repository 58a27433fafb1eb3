/*
 * Connects a purchase-record fragment to the views in its inflated layout. The constructor looks
 * up five views by resource id, stores them in the fragment's fields and wires a click on the
 * down-page image to scrollToTop. unbind later clears those fields and detaches that listener. The
 * constructor must run first, and unbind may run only once, because a second call finds no target
 * and throws.
 */
package cn.calnovo.karaoke.box.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

public final class PurchaseRecordFragment_ViewBinding implements Unbinder {
  private PurchaseRecordFragment target;

  /**
   * Holds the same view as target.downPageIv, so unbind can still remove the click listener after
   * that fragment field has been nulled.
   */
  private View downPageIvView;

  @UiThread
  public PurchaseRecordFragment_ViewBinding(final PurchaseRecordFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text only labels that error.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.purchase_record_list, "field 'gridView'", GridView.class);
    target.mUniformFillLayer = Utils.findRequiredViewAsType(source, R.id.uniform_filllayer, "field 'mUniformFillLayer'", UniformFillLayer.class);
    target.mTopicBar = Utils.findRequiredViewAsType(source, R.id.tb_bar, "field 'mTopicBar'", TopicBar.class);
    target.deviceNumTv = Utils.findRequiredViewAsType(source, R.id.purchase_record_device_num_tv, "field 'deviceNumTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_down_page_iv, "field 'downPageIv' and method 'onClick'");
    target.downPageIv = Utils.castView(view, R.id.fragment_down_page_iv, "field 'downPageIv'", ImageView.class);
    downPageIvView = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread re-enables
    // it, so a rapid double press reaches scrollToTop once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scrollToTop();
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseRecordFragment target = this.target;
    // target is cleared before the fields, so any later unbind fails here instead of touching a
    // released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.mUniformFillLayer = null;
    target.mTopicBar = null;
    target.deviceNumTv = null;
    target.downPageIv = null;

    downPageIvView.setOnClickListener(null);
    downPageIvView = null;
  }
}
