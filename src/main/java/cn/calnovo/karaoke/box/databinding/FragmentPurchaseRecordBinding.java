/*
 * Binds the fragment_purchase_record layout. Its RelativeLayout root holds text views, an image
 * view, a LinearLayout, a FocusStateMultiColumnView list, a TopicBar and a UniformFillLayer.
 * inflate creates the tree without attaching, optionally adds it to the parent and passes it to
 * bind. bind checks eight ids in order and throws with the resource name of the first one that
 * resolves to null. When all eight are found, it returns a new binding.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

public final class FragmentPurchaseRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a TextView, so the btn_clear view must be a TextView or a subclass such as Button;
   * otherwise the implicit cast in bind fails.
   */
  @NonNull
  public final TextView btnClear;

  @NonNull
  public final ImageView fragmentDownPageIv;

  @NonNull
  public final LinearLayout openVipLayout;

  @NonNull
  public final TextView openVipTv;

  @NonNull
  public final TextView purchaseRecordDeviceNumTv;

  @NonNull
  public final FocusStateMultiColumnView purchaseRecordList;

  @NonNull
  public final TopicBar tbBar;

  @NonNull
  public final UniformFillLayer uniformFillLayer;
  @NonNull
  public final UniformFillLayer uniformFilllayer;


  private FragmentPurchaseRecordBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnClear,
      @NonNull ImageView fragmentDownPageIv, @NonNull LinearLayout openVipLayout,
      @NonNull TextView openVipTv, @NonNull TextView purchaseRecordDeviceNumTv,
      @NonNull FocusStateMultiColumnView purchaseRecordList, @NonNull TopicBar tbBar,
      @NonNull UniformFillLayer uniformFillLayer, @NonNull UniformFillLayer uniformFilllayer) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.fragmentDownPageIv = fragmentDownPageIv;
    this.openVipLayout = openVipLayout;
    this.openVipTv = openVipTv;
    this.purchaseRecordDeviceNumTv = purchaseRecordDeviceNumTv;
    this.purchaseRecordList = purchaseRecordList;
    this.tbBar = tbBar;
    this.uniformFillLayer = uniformFillLayer;
    this.uniformFilllayer = uniformFilllayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honored by a separate addView after inflation, so bind always receives the
    // layout root. Calling with true requires a non-null parent, since addView is invoked on it.
    View root = inflater.inflate(R.layout.fragment_purchase_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseRecordBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break carries the failing id out of the block. For
    // example, if openVip_tv is missing, btn_clear, fragment_down_page_iv and openVipLayout were
    // found, the last four lookups are skipped, and the message names openVip_tv.
    missingId: {
      id = R.id.btn_clear;
      TextView btnClear = rootView.findViewById(id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.fragment_down_page_iv;
      ImageView fragmentDownPageIv = rootView.findViewById(id);
      if (fragmentDownPageIv == null) {
        break missingId;
      }

      // Ids in this layout mix naming styles, such as openVipLayout and openVip_tv. The R.id names
      // used here must match the layout's android:id values exactly.
      id = R.id.openVipLayout;
      LinearLayout openVipLayout = rootView.findViewById(id);
      if (openVipLayout == null) {
        break missingId;
      }

      id = R.id.openVip_tv;
      TextView openVipTv = rootView.findViewById(id);
      if (openVipTv == null) {
        break missingId;
      }

      id = R.id.purchase_record_device_num_tv;
      TextView purchaseRecordDeviceNumTv = rootView.findViewById(id);
      if (purchaseRecordDeviceNumTv == null) {
        break missingId;
      }

      id = R.id.purchase_record_list;
      FocusStateMultiColumnView purchaseRecordList = rootView.findViewById(id);
      if (purchaseRecordList == null) {
        break missingId;
      }

      id = R.id.tb_bar;
      TopicBar tbBar = rootView.findViewById(id);
      if (tbBar == null) {
        break missingId;
      }

      id = R.id.uniform_filllayer;
      UniformFillLayer uniformFillLayer = rootView.findViewById(id);
      if (uniformFillLayer == null) {
        break missingId;
      }

      return new FragmentPurchaseRecordBinding((RelativeLayout) rootView, btnClear,
          fragmentDownPageIv, openVipLayout, openVipTv, purchaseRecordDeviceNumTv,
          purchaseRecordList, tbBar, uniformFillLayer, uniformFillLayer);
    }
    // Runs only after a break. getResourceName resolves the int id to its full resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
