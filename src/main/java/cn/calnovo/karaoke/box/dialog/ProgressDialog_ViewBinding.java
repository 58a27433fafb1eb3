/*
 * Binds ProgressDialog's message TextView from the dialog's view tree and nulls it on unbind. A
 * missing or non-TextView view makes the constructor throw an IllegalStateException that names the
 * field.
 */
package cn.calnovo.karaoke.box.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnovo.karaoke.opera.R;

public class ProgressDialog_ViewBinding implements Unbinder {
  private ProgressDialog target;

  @UiThread
  public ProgressDialog_ViewBinding(ProgressDialog target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.dialog_progress_tv, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field, so a repeat call hits the null check above and throws.
    this.target = null;

    target.mTextView = null;
  }
}
