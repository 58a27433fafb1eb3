/*
 * Wires AboutFragment's version, network, device, package, channel and sound rows to their views
 * in the fragment layout, and nulls every one on unbind. Each lookup is required: if an id is
 * absent, or the view is not the declared type, construction throws an IllegalStateException whose
 * message carries the quoted field name. Unbind clears the target reference first, so calling it
 * twice throws.
 */
package cn.calnovo.karaoke.box.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnovo.karaoke.opera.R;

public final class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    // Looked up as a plain View with no type check, so a widget of any type with this id is
    // accepted; the same holds for soundView below.
    target.VersionVLabel = Utils.findRequiredView(source, R.id.activity_aboutloacl_version_label, "field 'VersionVLabel'");
    target.mAppVersionTV = Utils.findRequiredViewAsType(source, R.id.activity_aboutloacl_version, "field 'mAppVersionTV'", TextView.class);
    target.mIpAdressTV = Utils.findRequiredViewAsType(source, R.id.activity_aboutloacl_ipadress, "field 'mIpAdressTV'", TextView.class);
    target.mMacAdressTV = Utils.findRequiredViewAsType(source, R.id.activity_aboutloacl_macadress, "field 'mMacAdressTV'", TextView.class);
    target.mLeftZoneTV = Utils.findRequiredViewAsType(source, R.id.activity_aboutloacl_leftzone, "field 'mLeftZoneTV'", TextView.class);
    target.mDeviceIdTV = Utils.findRequiredViewAsType(source, R.id.activity_aboutloacl_deviceid, "field 'mDeviceIdTV'", TextView.class);
    target.mDeviceSNTV = Utils.findRequiredViewAsType(source, R.id.activity_aboutloacl_sn, "field 'mDeviceSNTV'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.activity_aboutloacl_type, "field 'mType'", TextView.class);
    target.mPackageDateTV = Utils.findRequiredViewAsType(source, R.id.activity_aboutloacl_packagetime, "field 'mPackageDateTV'", TextView.class);
    target.mApkNum = Utils.findRequiredViewAsType(source, R.id.activity_aboutloacl_apk_number, "field 'mApkNum'", TextView.class);
    // Row containers are bound as LinearLayout next to their text views, and the cast fails if the
    // layout uses another container type for these ids.
    target.mApkNumLay = Utils.findRequiredViewAsType(source, R.id.activity_aboutloacl_apk_number_lay, "field 'mApkNumLay'", LinearLayout.class);
    target.mChannelTV = Utils.findRequiredViewAsType(source, R.id.activity_aboutloacl_channel, "field 'mChannelTV'", TextView.class);
    target.mChannelLay = Utils.findRequiredViewAsType(source, R.id.activity_aboutloacl_channel_lay, "field 'mChannelLay'", LinearLayout.class);
    target.soundVersionTV = Utils.findRequiredViewAsType(source, R.id.fragment_aboutlocal_soundversion, "field 'soundVersion'", TextView.class);
    target.soundView = Utils.findRequiredView(source, R.id.fragment_aboutlocal_sound, "field 'soundView'");
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // The target is nulled on the first call, so a second unbind finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the fragment's references to views of the bound tree. No listeners were
    // attached, so nothing else needs undoing.
    target.VersionVLabel = null;
    target.mAppVersionTV = null;
    target.mIpAdressTV = null;
    target.mMacAdressTV = null;
    target.mLeftZoneTV = null;
    target.mDeviceIdTV = null;
    target.mDeviceSNTV = null;
    target.mType = null;
    target.mPackageDateTV = null;
    target.mApkNum = null;
    target.mApkNumLay = null;
    target.mChannelTV = null;
    target.mChannelLay = null;
    target.soundVersionTV = null;
    target.soundView = null;
  }
}
