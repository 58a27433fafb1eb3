/*
 * Binds the base payment-list fragment to five views: the pay grid, a background image, and
 * remainLl with its two images. No listener is attached, so unbind only nulls the five fields
 * after checking that it has not already run.
 */
package cn.calnovo.karaoke.box.fragment.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnovo.karaoke.box.view.CubeFocusGridView;
import cn.calnovo.karaoke.opera.R;

/**
 * The class can be extended; unbind is marked CallSuper, so a subclass override must call it.
 */
public class BasePaymentListFragment_ViewBinding implements Unbinder {
  private BasePaymentListFragment target;

  @UiThread
  public BasePaymentListFragment_ViewBinding(BasePaymentListFragment target, View source) {
    this.target = target;

    // This throws if activity_payment_gv is missing or is not a CubeFocusGridView, so a layout
    // without that grid cannot be bound.
    target.payGv = Utils.findRequiredViewAsType(source, R.id.activity_payment_gv, "field 'payGv'", CubeFocusGridView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.activity_payment_bg, "field 'bg'", ImageView.class);
    target.remainLl = Utils.findRequiredViewAsType(source, R.id.fragment_base_payment_remain_ll, "field 'remainLl'", FrameLayout.class);
    target.remainImageLeft = Utils.findRequiredViewAsType(source, R.id.fragment_base_payment_remain_day_left, "field 'remainImageLeft'", ImageView.class);
    target.remainImageRight = Utils.findRequiredViewAsType(source, R.id.fragment_base_payment_remain_day_right, "field 'remainImageRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasePaymentListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payGv = null;
    target.bg = null;
    target.remainLl = null;
    target.remainImageLeft = null;
    target.remainImageRight = null;
  }
}
