/*
 * Binds the base payment fragment to its layout. Thirteen views are looked up by id into the
 * fragment's fields, and only the back image gets a listener, which forwards the clicked view to
 * onBackClicked. The binding keeps its own reference to that image, so unbind can detach the
 * listener after nulling all fields. A second unbind throws.
 */
package cn.calnovo.karaoke.box.fragment.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnovo.karaoke.box.view.CubeFocusGridView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.opera.R;

/**
 * The class is open for subclassing; an overriding unbind must call this one, as CallSuper
 * requires, or the back listener stays attached.
 */
public class BasePaymentFragment_ViewBinding implements Unbinder {
  private BasePaymentFragment target;

  /**
   * This is the same view as target.bg, kept here because that field is already null by the time
   * unbind removes the listener.
   */
  private View bgView;

  @UiThread
  public BasePaymentFragment_ViewBinding(final BasePaymentFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the layout lacks the id or holds a different view class;
    // fields assigned before a failure stay set.
    target.mUniformFillLayer = Utils.findRequiredViewAsType(source, R.id.uniform_filllayer, "field 'mUniformFillLayer'", UniformFillLayer.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.fragment_base_payment_info, "field 'info'", RelativeLayout.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.activity_vip_head, "field 'iv_head'", ImageView.class);
    target.iv_available = Utils.findRequiredViewAsType(source, R.id.activity_vip_info_available, "field 'iv_available'", ImageView.class);
    target.tv_expiretime = Utils.findRequiredViewAsType(source, R.id.activity_vip_info_expiretime, "field 'tv_expiretime'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.fragment_base_payment_tips, "field 'tips'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.activity_vip_info_tv, "field 'tvInfo'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragment_paymentlist_scroll, "field 'scrollView'", HorizontalScrollView.class);
    target.payGv = Utils.findRequiredViewAsType(source, R.id.activity_payment_gv, "field 'payGv'", CubeFocusGridView.class);
    View view;
    // The back image is the only clickable view, so this is the one lookup split into find, cast
    // and listener steps.
    view = Utils.findRequiredView(source, R.id.fragment_pay_back, "field 'bg' and method 'onClickMethod'");
    target.bg = Utils.castView(view, R.id.fragment_pay_back, "field 'bg'", ImageView.class);
    bgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener is debounced, so a burst of presses before the main thread re-enables
        // clicks calls onBackClicked once.
        target.onBackClicked(p0);
      }
    });
    // remainLl and its two images are display fields only and get no listener.
    target.remainLl = Utils.findRequiredViewAsType(source, R.id.fragment_base_payment_remain_ll, "field 'remainLl'", FrameLayout.class);
    target.remainImageLeft = Utils.findRequiredViewAsType(source, R.id.fragment_base_payment_remain_day_left, "field 'remainImageLeft'", ImageView.class);
    target.remainImageRight = Utils.findRequiredViewAsType(source, R.id.fragment_base_payment_remain_day_right, "field 'remainImageRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasePaymentFragment target = this.target;
    // A repeated unbind reaches this point, because the first call nulls target right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUniformFillLayer = null;
    target.info = null;
    target.iv_head = null;
    target.iv_available = null;
    target.tv_expiretime = null;
    target.tips = null;
    target.tvInfo = null;
    target.scrollView = null;
    target.payGv = null;
    target.bg = null;
    target.remainLl = null;
    target.remainImageLeft = null;
    target.remainImageRight = null;

    bgView.setOnClickListener(null);
    bgView = null;
  }
}
