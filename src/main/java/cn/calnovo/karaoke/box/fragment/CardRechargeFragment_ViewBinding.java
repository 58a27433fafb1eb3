/*
 * Binds CardRechargeFragment's QR image, card number and password fields, VIP head, availability
 * and expiry views, and two buttons whose debounced clicks both go to handleButtonClick with the
 * clicked view. The buttons are bound as plain View, so a widget of any type with those ids is
 * accepted. Each button is cached here so unbind can remove its listener after the fragment's
 * fields are cleared.
 */
package cn.calnovo.karaoke.box.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnovo.karaoke.opera.R;

public final class CardRechargeFragment_ViewBinding implements Unbinder {
  private CardRechargeFragment target;

  private View sureView;

  private View cancelView;

  @UiThread
  public CardRechargeFragment_ViewBinding(final CardRechargeFragment target, View source) {
    this.target = target;

    target.qrCodeLoad = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'qrCodeLoad'", ImageView.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_card_recharge_number, "field 'etNumber'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_card_recharge_pwd, "field 'etPassword'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClickView'");
    // The same View reference is stored on the fragment and cached as sureView, and only sureView
    // still holds it when unbind detaches the listener.
    target.btnSure = view;
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.handleButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClickView'");
    target.btnCancel = view;
    cancelView = view;
    // Shares handleButtonClick with the sure button; the clicked view is the only argument that
    // tells the two apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.handleButtonClick(clicked);
      }
    });
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.activity_vip_head, "field 'iv_head'", ImageView.class);
    target.iv_available = Utils.findRequiredViewAsType(source, R.id.activity_vip_info_available, "field 'iv_available'", ImageView.class);
    target.tv_expiretime = Utils.findRequiredViewAsType(source, R.id.activity_vip_info_expiretime, "field 'tv_expiretime'", TextView.class);
  }

  @Override
  public void unbind() {
    CardRechargeFragment target = this.target;
    // A second unbind finds target null and throws, so the listeners below are never removed
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrCodeLoad = null;
    target.etNumber = null;
    target.etPassword = null;
    target.btnSure = null;
    target.btnCancel = null;
    target.iv_head = null;
    target.iv_available = null;
    target.tv_expiretime = null;

    sureView.setOnClickListener(null);
    sureView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
