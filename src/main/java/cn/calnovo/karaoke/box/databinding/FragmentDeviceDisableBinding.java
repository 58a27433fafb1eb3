/*
 * Binds the device-disabled fragment layout by finding five views under a FrameLayout root: two
 * frames and three texts. inflate builds the tree and calls bind, which resolves the views by id
 * in order and throws with the name of the first one missing. The constructor stores eight view
 * fields, but the last three are filled with the same objects as deviceIdText, gotoSettingsLayout
 * and noticeText, so each pair refers to one view.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

public final class FragmentDeviceDisableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView deviceIdText;

  @NonNull
  public final FrameLayout feedbackLayout;

  @NonNull
  public final FrameLayout gotoSettingsLayout;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final TextView gotoSettingsText;
  /**
   * Always the same TextView as deviceIdText (R.id.activity_devicedisable_deviceid); changing
   * either changes the one on-screen view.
   */
  @NonNull
  public final TextView activityDevicedisableDeviceid;

  /**
   * Same FrameLayout instance as gotoSettingsLayout.
   */
  @NonNull
  public final FrameLayout activityDevicedisableGosetntet;

  /**
   * Same TextView instance as noticeText.
   */
  @NonNull
  public final TextView fragmentDevicedisableNotice;


  private FragmentDeviceDisableBinding(@NonNull FrameLayout rootView,
      @NonNull TextView deviceIdText, @NonNull FrameLayout feedbackLayout,
      @NonNull FrameLayout gotoSettingsLayout, @NonNull TextView noticeText,
      @NonNull TextView gotoSettingsText, @NonNull TextView activityDevicedisableDeviceid,
          @NonNull FrameLayout activityDevicedisableGosetntet,
          @NonNull TextView fragmentDevicedisableNotice) {
    this.rootView = rootView;
    this.deviceIdText = deviceIdText;
    this.feedbackLayout = feedbackLayout;
    this.gotoSettingsLayout = gotoSettingsLayout;
    this.noticeText = noticeText;
    this.gotoSettingsText = gotoSettingsText;
    this.activityDevicedisableDeviceid = activityDevicedisableDeviceid;
    this.activityDevicedisableGosetntet = activityDevicedisableGosetntet;
    this.fragmentDevicedisableNotice = fragmentDevicedisableNotice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceDisableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is its own root, then added to parent
    // only on request; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_device_disable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceDisableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.activity_devicedisable_deviceid;
      TextView deviceIdText = rootView.findViewById(id);
      if (deviceIdText == null) {
        break missingId;
      }

      id = R.id.activity_devicedisable_feedback;
      FrameLayout feedbackLayout = rootView.findViewById(id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.activity_devicedisable_gosetntet;
      FrameLayout gotoSettingsLayout = rootView.findViewById(id);
      if (gotoSettingsLayout == null) {
        break missingId;
      }

      id = R.id.fragment_devicedisable_notice;
      TextView noticeText = rootView.findViewById(id);
      if (noticeText == null) {
        break missingId;
      }

      // This text is looked up by an id with a view_emptylayout prefix; it still has to exist
      // inside this layout or bind throws here.
      id = R.id.view_emptylayout_gosetntet_text;
      TextView gotoSettingsText = rootView.findViewById(id);
      if (gotoSettingsText == null) {
        break missingId;
      }

      // The last three arguments pass deviceIdText, gotoSettingsLayout and noticeText a second
      // time to fill the aliased fields.
      return new FragmentDeviceDisableBinding((FrameLayout) rootView, deviceIdText, feedbackLayout,
          gotoSettingsLayout, noticeText, gotoSettingsText, deviceIdText, gotoSettingsLayout,
              noticeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
