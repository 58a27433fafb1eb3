/*
 * Binds a VIP-transfer fragment to two image views in its layout, ivTransferBg and ivQrCode. No
 * listeners are attached, so unbind only nulls those two fields.
 */
package cn.calnovo.karaoke.box.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnovo.karaoke.opera.R;

public class VipTransferFragment_ViewBinding implements Unbinder {
  private VipTransferFragment target;

  @UiThread
  public VipTransferFragment_ViewBinding(VipTransferFragment target, View source) {
    this.target = target;

    target.ivTransferBg = Utils.findRequiredViewAsType(source, R.id.iv_transfer_bg, "field 'ivTransferBg'", ImageView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipTransferFragment target = this.target;
    // A repeated unbind throws here, because the first call nulls target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTransferBg = null;
    target.ivQrCode = null;
  }
}
