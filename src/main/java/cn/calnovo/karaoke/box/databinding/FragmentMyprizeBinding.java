/*
 * Gives typed access to the views of the fragment_myprize layout, rooted at a RelativeLayout.
 * inflate loads the layout unattached and optionally adds it to a parent before calling bind; bind
 * finds eight children by id in a fixed order and passes them, with the cast root, to the private
 * constructor. Any missing child stops bind with a NullPointerException naming that id, so a
 * returned binding never holds a null view.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

public final class FragmentMyprizeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fragmentDownPageIv;

  @NonNull
  public final FocusStateMultiColumnView fragmentMyPrizeList;

  @NonNull
  public final ImageView fragmentMyPrizeQrIv;

  @NonNull
  public final LinearLayout fragmentMyPrizeQrLl;

  @NonNull
  public final TopicBar tbBar;

  /**
   * The two UniformFillLayer fields come from separate ids, uniform_filllayer and fill_layer; both
   * must exist in the layout or bind fails.
   */
  @NonNull
  public final UniformFillLayer uniformFilllayer;
  @NonNull
  public final UniformFillLayer fillLayer;

  /**
   * Bound to qr_image, an id separate from fragment_my_prize_qr_iv, so the layout carries two
   * distinct ImageViews for these fields.
   */
  @NonNull
  public final ImageView qrImage;


  /**
   * Private, so instances arise only from bind after every argument was checked non-null; the
   * argument order must match the call in bind.
   */
  private FragmentMyprizeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fragmentDownPageIv,
      @NonNull FocusStateMultiColumnView fragmentMyPrizeList, @NonNull ImageView fragmentMyPrizeQrIv,
      @NonNull LinearLayout fragmentMyPrizeQrLl, @NonNull TopicBar tbBar,
      @NonNull UniformFillLayer uniformFilllayer, @NonNull UniformFillLayer fillLayer,
          @NonNull ImageView qrImage) {
    this.rootView = rootView;
    this.fragmentDownPageIv = fragmentDownPageIv;
    this.fragmentMyPrizeList = fragmentMyPrizeList;
    this.fragmentMyPrizeQrIv = fragmentMyPrizeQrIv;
    this.fragmentMyPrizeQrLl = fragmentMyPrizeQrLl;
    this.tbBar = tbBar;
    this.uniformFilllayer = uniformFilllayer;
    this.fillLayer = fillLayer;
    this.qrImage = qrImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyprizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself rather than parent; the addView
    // below then attaches it when asked. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_myprize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyprizeBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, id names it in the error.
    int id;
    // Eight lookups run top to bottom; if tb_bar and qr_image are both absent, only tb_bar is
    // reported because the break skips the rest.
    missingId: {
      id = R.id.fragment_down_page_iv;
      ImageView fragmentDownPageIv = rootView.findViewById(id);
      if (fragmentDownPageIv == null) {
        break missingId;
      }

      id = R.id.fragment_my_prize_list;
      FocusStateMultiColumnView fragmentMyPrizeList = rootView.findViewById(id);
      if (fragmentMyPrizeList == null) {
        break missingId;
      }

      id = R.id.fragment_my_prize_qr_iv;
      ImageView fragmentMyPrizeQrIv = rootView.findViewById(id);
      if (fragmentMyPrizeQrIv == null) {
        break missingId;
      }

      id = R.id.fragment_my_prize_qr_ll;
      LinearLayout fragmentMyPrizeQrLl = rootView.findViewById(id);
      if (fragmentMyPrizeQrLl == null) {
        break missingId;
      }

      id = R.id.tb_bar;
      TopicBar tbBar = rootView.findViewById(id);
      if (tbBar == null) {
        break missingId;
      }

      id = R.id.uniform_filllayer;
      UniformFillLayer uniformFilllayer = rootView.findViewById(id);
      if (uniformFilllayer == null) {
        break missingId;
      }

      id = R.id.fill_layer;
      UniformFillLayer fillLayer = rootView.findViewById(id);
      if (fillLayer == null) {
        break missingId;
      }

      id = R.id.qr_image;
      ImageView qrImage = rootView.findViewById(id);
      if (qrImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a RelativeLayout.
      return new FragmentMyprizeBinding((RelativeLayout) rootView, fragmentDownPageIv,
          fragmentMyPrizeList, fragmentMyPrizeQrIv, fragmentMyPrizeQrLl, tbBar, uniformFilllayer,
              fillLayer, qrImage);
    }
    // The message carries the full resource name, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
