/*
 * Holds the root FrameLayout of a view binding and returns it from getRoot; no child views are
 * exposed.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

public final class FragmentAboutBinding implements ViewBinding {
  /**
   * The same view object that was passed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activityAboutloaclApkNumber;

  @NonNull
  public final LinearLayout activityAboutloaclApkNumberLay;

  @NonNull
  public final TextView activityAboutloaclChannel;

  @NonNull
  public final LinearLayout activityAboutloaclChannelLay;

  @NonNull
  public final TextView activityAboutloaclDeviceid;

  @NonNull
  public final TextView activityAboutloaclIpadress;

  @NonNull
  public final TextView activityAboutloaclLeftzone;

  @NonNull
  public final TextView activityAboutloaclMacadress;

  @NonNull
  public final TextView activityAboutloaclPackagetime;

  @NonNull
  public final TextView activityAboutloaclSn;

  @NonNull
  public final TextView activityAboutloaclType;

  @NonNull
  public final TextView activityAboutloaclTypeLabel;

  @NonNull
  public final LinearLayout activityAboutloaclTypelay;

  @NonNull
  public final TextView activityAboutloaclVersion;

  @NonNull
  public final TextView activityAboutloaclVersionLabel;

  @NonNull
  public final LinearLayout activityAboutloaclVersionlay;

  /**
   * The only Button in the binding; every other leaf child is a TextView.
   */
  @NonNull
  public final Button fragmentAboutloaclDelumeng;

  @NonNull
  public final LinearLayout fragmentAboutlocalSound;

  @NonNull
  public final TextView fragmentAboutlocalSoundversion;

  @NonNull
  public final TextView fragmentSetTitle;

  /**
   * Unlike the other children, this one is found through an id from a separate R class (see bind).
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Private, so instances come only from bind, which passes each argument only after checking that
   * it is non-null.
   */
  private FragmentAboutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activityAboutloaclApkNumber,
      @NonNull LinearLayout activityAboutloaclApkNumberLay,
      @NonNull TextView activityAboutloaclChannel,
      @NonNull LinearLayout activityAboutloaclChannelLay,
      @NonNull TextView activityAboutloaclDeviceid, @NonNull TextView activityAboutloaclIpadress,
      @NonNull TextView activityAboutloaclLeftzone, @NonNull TextView activityAboutloaclMacadress,
      @NonNull TextView activityAboutloaclPackagetime, @NonNull TextView activityAboutloaclSn,
      @NonNull TextView activityAboutloaclType, @NonNull TextView activityAboutloaclTypeLabel,
      @NonNull LinearLayout activityAboutloaclTypelay,
      @NonNull TextView activityAboutloaclVersion,
      @NonNull TextView activityAboutloaclVersionLabel,
      @NonNull LinearLayout activityAboutloaclVersionlay,
      @NonNull Button fragmentAboutloaclDelumeng, @NonNull LinearLayout fragmentAboutlocalSound,
      @NonNull TextView fragmentAboutlocalSoundversion, @NonNull TextView fragmentSetTitle,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.activityAboutloaclApkNumber = activityAboutloaclApkNumber;
    this.activityAboutloaclApkNumberLay = activityAboutloaclApkNumberLay;
    this.activityAboutloaclChannel = activityAboutloaclChannel;
    this.activityAboutloaclChannelLay = activityAboutloaclChannelLay;
    this.activityAboutloaclDeviceid = activityAboutloaclDeviceid;
    this.activityAboutloaclIpadress = activityAboutloaclIpadress;
    this.activityAboutloaclLeftzone = activityAboutloaclLeftzone;
    this.activityAboutloaclMacadress = activityAboutloaclMacadress;
    this.activityAboutloaclPackagetime = activityAboutloaclPackagetime;
    this.activityAboutloaclSn = activityAboutloaclSn;
    this.activityAboutloaclType = activityAboutloaclType;
    this.activityAboutloaclTypeLabel = activityAboutloaclTypeLabel;
    this.activityAboutloaclTypelay = activityAboutloaclTypelay;
    this.activityAboutloaclVersion = activityAboutloaclVersion;
    this.activityAboutloaclVersionLabel = activityAboutloaclVersionLabel;
    this.activityAboutloaclVersionlay = activityAboutloaclVersionlay;
    this.fragmentAboutloaclDelumeng = fragmentAboutloaclDelumeng;
    this.fragmentAboutlocalSound = fragmentAboutlocalSound;
    this.fragmentAboutlocalSoundversion = fragmentAboutlocalSoundversion;
    this.fragmentSetTitle = fragmentSetTitle;
    this.scrollView = scrollView;
  }

  /**
   * The return type narrows ViewBinding's View to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because a true flag calls parent.addView
   * and a null parent then throws NullPointerException.
   */
  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes LayoutInflater return the layout's own root, not
    // parent. bind needs that root, and parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    // Attaching by hand after inflation has the same effect as attachToRoot true, but keeps the
    // inflated root as the value passed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids, whether it came from inflate or was
   * inflated elsewhere; it returns only when all twenty-one lookups succeed.
   */
  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // The first required child that is missing leaves the block with its id.
    int id;
    // Each break leaves this labelled block and skips the return, so control only falls through to
    // the error lines below when a lookup fails.
    missingId: {
      // id is assigned before each lookup, so after a break it holds exactly the id that was not
      // found; that value is used for the message below.
      id = R.id.activity_aboutloacl_apk_number;
      // findViewById searches the root and its descendants. A view found under this id that is not
      // a TextView makes the cast throw ClassCastException, not the NullPointerException below.
      TextView activityAboutloaclApkNumber = (TextView) rootView.findViewById(id);
      if (activityAboutloaclApkNumber == null) {
        break missingId;
      }

      id = R.id.activity_aboutloacl_apk_number_lay;
      LinearLayout activityAboutloaclApkNumberLay = (LinearLayout) rootView.findViewById(id);
      if (activityAboutloaclApkNumberLay == null) {
        break missingId;
      }

      id = R.id.activity_aboutloacl_channel;
      TextView activityAboutloaclChannel = (TextView) rootView.findViewById(id);
      if (activityAboutloaclChannel == null) {
        break missingId;
      }

      id = R.id.activity_aboutloacl_channel_lay;
      LinearLayout activityAboutloaclChannelLay = (LinearLayout) rootView.findViewById(id);
      if (activityAboutloaclChannelLay == null) {
        break missingId;
      }

      id = R.id.activity_aboutloacl_deviceid;
      TextView activityAboutloaclDeviceid = (TextView) rootView.findViewById(id);
      if (activityAboutloaclDeviceid == null) {
        break missingId;
      }

      id = R.id.activity_aboutloacl_ipadress;
      TextView activityAboutloaclIpadress = (TextView) rootView.findViewById(id);
      if (activityAboutloaclIpadress == null) {
        break missingId;
      }

      id = R.id.activity_aboutloacl_leftzone;
      TextView activityAboutloaclLeftzone = (TextView) rootView.findViewById(id);
      if (activityAboutloaclLeftzone == null) {
        break missingId;
      }

      id = R.id.activity_aboutloacl_macadress;
      TextView activityAboutloaclMacadress = (TextView) rootView.findViewById(id);
      if (activityAboutloaclMacadress == null) {
        break missingId;
      }

      id = R.id.activity_aboutloacl_packagetime;
      TextView activityAboutloaclPackagetime = (TextView) rootView.findViewById(id);
      if (activityAboutloaclPackagetime == null) {
        break missingId;
      }

      id = R.id.activity_aboutloacl_sn;
      TextView activityAboutloaclSn = (TextView) rootView.findViewById(id);
      if (activityAboutloaclSn == null) {
        break missingId;
      }

      id = R.id.activity_aboutloacl_type;
      TextView activityAboutloaclType = (TextView) rootView.findViewById(id);
      if (activityAboutloaclType == null) {
        break missingId;
      }

      id = R.id.activity_aboutloacl_type_label;
      TextView activityAboutloaclTypeLabel = (TextView) rootView.findViewById(id);
      if (activityAboutloaclTypeLabel == null) {
        break missingId;
      }

      id = R.id.activity_aboutloacl_typelay;
      LinearLayout activityAboutloaclTypelay = (LinearLayout) rootView.findViewById(id);
      if (activityAboutloaclTypelay == null) {
        break missingId;
      }

      id = R.id.activity_aboutloacl_version;
      TextView activityAboutloaclVersion = (TextView) rootView.findViewById(id);
      if (activityAboutloaclVersion == null) {
        break missingId;
      }

      id = R.id.activity_aboutloacl_version_label;
      TextView activityAboutloaclVersionLabel = (TextView) rootView.findViewById(id);
      if (activityAboutloaclVersionLabel == null) {
        break missingId;
      }

      // The lookups run in a fixed order and stop at the first miss. If both the version row and
      // the button are absent, only activity_aboutloacl_versionlay is reported.
      id = R.id.activity_aboutloacl_versionlay;
      LinearLayout activityAboutloaclVersionlay = (LinearLayout) rootView.findViewById(id);
      if (activityAboutloaclVersionlay == null) {
        break missingId;
      }

      id = R.id.fragment_aboutloacl_delumeng;
      Button fragmentAboutloaclDelumeng = (Button) rootView.findViewById(id);
      if (fragmentAboutloaclDelumeng == null) {
        break missingId;
      }

      id = R.id.fragment_aboutlocal_sound;
      LinearLayout fragmentAboutlocalSound = (LinearLayout) rootView.findViewById(id);
      if (fragmentAboutlocalSound == null) {
        break missingId;
      }

      id = R.id.fragment_aboutlocal_soundversion;
      TextView fragmentAboutlocalSoundversion = (TextView) rootView.findViewById(id);
      if (fragmentAboutlocalSoundversion == null) {
        break missingId;
      }

      id = R.id.fragment_set_title;
      TextView fragmentSetTitle = (TextView) rootView.findViewById(id);
      if (fragmentSetTitle == null) {
        break missingId;
      }

      // This id comes from com.solvifen.swiss.R rather than the app's R. Renaming or removing it
      // there breaks this lookup even if the app's own layout is unchanged.
      id = com.solvifen.swiss.R.id.scrollView;
      ScrollView scrollView = (ScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of any other type throws
      // ClassCastException here after all children were found.
      return new FragmentAboutBinding((LinearLayout) rootView, activityAboutloaclApkNumber,
          activityAboutloaclApkNumberLay, activityAboutloaclChannel, activityAboutloaclChannelLay,
          activityAboutloaclDeviceid, activityAboutloaclIpadress, activityAboutloaclLeftzone,
          activityAboutloaclMacadress, activityAboutloaclPackagetime, activityAboutloaclSn,
          activityAboutloaclType, activityAboutloaclTypeLabel, activityAboutloaclTypelay,
          activityAboutloaclVersion, activityAboutloaclVersionLabel, activityAboutloaclVersionlay,
          fragmentAboutloaclDelumeng, fragmentAboutlocalSound, fragmentAboutlocalSoundversion,
          fragmentSetTitle, scrollView);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry. For example,
    // a missing title view gives a name ending in id/fragment_set_title.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown, not something more specific, so callers that catch it see
    // the same type as any null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
