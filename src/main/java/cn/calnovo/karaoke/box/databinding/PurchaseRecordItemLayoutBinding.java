/*
 * Implements ViewBinding with a RelativeLayout root; getRoot returns the private field as stored,
 * and the class keeps no other view references.
 */
package cn.calnovo.karaoke.box.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PurchaseRecordItemLayoutBinding implements ViewBinding {
  /**
   * 消费记录item布局文件
   */
  @NonNull
  private RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

}
