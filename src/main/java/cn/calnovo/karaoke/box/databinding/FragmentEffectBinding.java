/*
 * Binds the effect fragment layout, a LinearLayout holding a title, two SubscriptRadioButtons, two
 * RadioGroups, and three ShowNumSeekBar/TextView pairs for monitor volume, music volume and reverb
 * ratio. inflate builds the tree and calls bind, which looks up twelve views by id in order and
 * throws naming the first one missing. The holder exposes fifteen public view fields.
 * monitorValueSb, musicValueSb and revbRatioSb are the same seek bars as the longer-named fields,
 * while outputModelGroup is its own view.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.ShowNumSeekBar;
import cn.calnovo.karaoke.box.view.SubscriptRadioButton;
import cn.calnovo.karaoke.opera.R;

public final class FragmentEffectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout outputModelLayout;

  @NonNull
  public final SubscriptRadioButton localRadioButton;

  @NonNull
  public final SubscriptRadioButton outsideRadioButton;

  /**
   * Bound to R.id.fragment_effect_rg; a different group from outputModelGroup, which comes from
   * R.id.output_model_group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ShowNumSeekBar monitorValueSeekBar;

  @NonNull
  public final TextView monitorVolumeText;

  @NonNull
  public final ShowNumSeekBar musicValueSeekBar;

  @NonNull
  public final TextView musicVolumeText;

  @NonNull
  public final ShowNumSeekBar reverbRatioSeekBar;

  @NonNull
  public final TextView reverbRatioText;
  /**
   * Same ShowNumSeekBar object as monitorValueSeekBar, so progress or listeners set through one
   * are seen through the other.
   */
  @NonNull
  public final ShowNumSeekBar monitorValueSb;

  /**
   * Same instance as musicValueSeekBar.
   */
  @NonNull
  public final ShowNumSeekBar musicValueSb;

  /**
   * Unlike the three Sb fields beside it, this one comes from its own lookup rather than an alias.
   */
  @NonNull
  public final RadioGroup outputModelGroup;

  /**
   * Same instance as reverbRatioSeekBar (R.id.revb_ratio_sb).
   */
  @NonNull
  public final ShowNumSeekBar revbRatioSb;


  private FragmentEffectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout outputModelLayout, @NonNull SubscriptRadioButton localRadioButton,
      @NonNull SubscriptRadioButton outsideRadioButton, @NonNull RadioGroup radioGroup,
      @NonNull TextView titleText, @NonNull ShowNumSeekBar monitorValueSeekBar,
      @NonNull TextView monitorVolumeText, @NonNull ShowNumSeekBar musicValueSeekBar,
      @NonNull TextView musicVolumeText, @NonNull ShowNumSeekBar reverbRatioSeekBar,
      @NonNull TextView reverbRatioText, @NonNull ShowNumSeekBar monitorValueSb,
          @NonNull ShowNumSeekBar musicValueSb, @NonNull RadioGroup outputModelGroup,
          @NonNull ShowNumSeekBar revbRatioSb) {
    this.rootView = rootView;
    this.outputModelLayout = outputModelLayout;
    this.localRadioButton = localRadioButton;
    this.outsideRadioButton = outsideRadioButton;
    this.radioGroup = radioGroup;
    this.titleText = titleText;
    this.monitorValueSeekBar = monitorValueSeekBar;
    this.monitorVolumeText = monitorVolumeText;
    this.musicValueSeekBar = musicValueSeekBar;
    this.musicVolumeText = musicVolumeText;
    this.reverbRatioSeekBar = reverbRatioSeekBar;
    this.reverbRatioText = reverbRatioText;
    this.monitorValueSb = monitorValueSb;
    this.musicValueSb = musicValueSb;
    this.outputModelGroup = outputModelGroup;
    this.revbRatioSb = revbRatioSb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the LinearLayout root; parent is needed only for layout
    // params or when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEffectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Views are found in this order, and the exception names the earliest absent id; e.g. a
      // missing fragment_effect_rb_local is reported even when fragment_title is also gone.
      id = R.id.fragment_effect_output_model_ll;
      LinearLayout outputModelLayout = rootView.findViewById(id);
      if (outputModelLayout == null) {
        break missingId;
      }

      id = R.id.fragment_effect_rb_local;
      SubscriptRadioButton localRadioButton = rootView.findViewById(id);
      if (localRadioButton == null) {
        break missingId;
      }

      id = R.id.fragment_effect_rb_outside;
      SubscriptRadioButton outsideRadioButton = rootView.findViewById(id);
      if (outsideRadioButton == null) {
        break missingId;
      }

      id = R.id.fragment_effect_rg;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.fragment_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.monitor_value_sb;
      ShowNumSeekBar monitorValueSeekBar = rootView.findViewById(id);
      if (monitorValueSeekBar == null) {
        break missingId;
      }

      id = R.id.monitor_volume_tv;
      TextView monitorVolumeText = rootView.findViewById(id);
      if (monitorVolumeText == null) {
        break missingId;
      }

      id = R.id.music_value_sb;
      ShowNumSeekBar musicValueSeekBar = rootView.findViewById(id);
      if (musicValueSeekBar == null) {
        break missingId;
      }

      id = R.id.music_volume_tv;
      TextView musicVolumeText = rootView.findViewById(id);
      if (musicVolumeText == null) {
        break missingId;
      }

      id = R.id.revb_ratio_sb;
      ShowNumSeekBar reverbRatioSeekBar = rootView.findViewById(id);
      if (reverbRatioSeekBar == null) {
        break missingId;
      }

      id = R.id.revb_ratio_tv;
      TextView reverbRatioText = rootView.findViewById(id);
      if (reverbRatioText == null) {
        break missingId;
      }

      // The output-mode group is fetched last, so a layout lacking only this id passes eleven
      // lookups before failing.
      id = R.id.output_model_group;
      RadioGroup outputModelGroup = rootView.findViewById(id);
      if (outputModelGroup == null) {
        break missingId;
      }

      // The final four arguments reuse monitorValueSeekBar, musicValueSeekBar and
      // reverbRatioSeekBar around outputModelGroup to fill the short-named fields; the root must
      // be a LinearLayout for the cast to succeed.
      return new FragmentEffectBinding((LinearLayout) rootView, outputModelLayout, localRadioButton,
          outsideRadioButton, radioGroup, titleText, monitorValueSeekBar, monitorVolumeText,
          musicValueSeekBar, musicVolumeText, reverbRatioSeekBar, reverbRatioText,
              monitorValueSeekBar, musicValueSeekBar, outputModelGroup, reverbRatioSeekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
