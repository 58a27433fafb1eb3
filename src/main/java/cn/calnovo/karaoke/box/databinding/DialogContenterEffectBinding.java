/*
 * Binds the dialog_contenter_effect layout: a LinearLayout root with fourteen required children,
 * namely two check boxes, two nested LinearLayouts, a radio group, two SubscriptRadioButtons, four
 * seek bars and three text views. inflate creates the tree and hands it to bind, which looks each
 * child up by id in a fixed sequence and builds the binding only when all fourteen are found. The
 * first absent id becomes a NullPointerException naming that resource, so a layout change that
 * removes or renames one of these ids fails at bind time.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.ShowNumSeekBar;
import cn.calnovo.karaoke.box.view.SubscriptRadioButton;
import cn.calnovo.karaoke.opera.R;

public final class DialogContenterEffectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CheckBox agcCheckBox;

  @NonNull
  public final LinearLayout outputModelLayout;

  @NonNull
  public final SubscriptRadioButton localRadio;

  @NonNull
  public final SubscriptRadioButton outsideRadio;

  @NonNull
  public final RadioGroup effectRadioGroup;

  @NonNull
  public final LinearLayout sabineAgcLayout;

  @NonNull
  public final CheckBox mixCheckBox;

  /**
   * Three of the four seek bars are typed as ShowNumSeekBar; musicMixerSeekBar alone is declared
   * as a plain SeekBar.
   */
  @NonNull
  public final ShowNumSeekBar monitorValueSeekBar;

  @NonNull
  public final TextView monitorVolumeText;

  @NonNull
  public final SeekBar musicMixerSeekBar;

  @NonNull
  public final ShowNumSeekBar musicValueSeekBar;

  @NonNull
  public final TextView musicVolumeText;

  @NonNull
  public final ShowNumSeekBar reverbRatioSeekBar;

  @NonNull
  public final TextView reverbRatioText;

  /**
   * Called only from bind once every lookup has succeeded, so no field is null in a returned
   * binding.
   */
  private DialogContenterEffectBinding(@NonNull LinearLayout root, @NonNull CheckBox agcCheckBox,
      @NonNull LinearLayout outputModelLayout, @NonNull SubscriptRadioButton localRadio,
      @NonNull SubscriptRadioButton outsideRadio, @NonNull RadioGroup effectRadioGroup,
      @NonNull LinearLayout sabineAgcLayout, @NonNull CheckBox mixCheckBox,
      @NonNull ShowNumSeekBar monitorValueSeekBar, @NonNull TextView monitorVolumeText,
      @NonNull SeekBar musicMixerSeekBar, @NonNull ShowNumSeekBar musicValueSeekBar,
      @NonNull TextView musicVolumeText, @NonNull ShowNumSeekBar reverbRatioSeekBar,
      @NonNull TextView reverbRatioText) {
    this.root = root;
    this.agcCheckBox = agcCheckBox;
    this.outputModelLayout = outputModelLayout;
    this.localRadio = localRadio;
    this.outsideRadio = outsideRadio;
    this.effectRadioGroup = effectRadioGroup;
    this.sabineAgcLayout = sabineAgcLayout;
    this.mixCheckBox = mixCheckBox;
    this.monitorValueSeekBar = monitorValueSeekBar;
    this.monitorVolumeText = monitorVolumeText;
    this.musicMixerSeekBar = musicMixerSeekBar;
    this.musicValueSeekBar = musicValueSeekBar;
    this.musicVolumeText = musicVolumeText;
    this.reverbRatioSeekBar = reverbRatioSeekBar;
    this.reverbRatioText = reverbRatioText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogContenterEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_contenter_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContenterEffectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in declaration order from agc_cb to revb_ratio_tv, and the first one to return
      // null decides the reported id; with both mix_cb and revb_ratio_tv absent, the message names
      // mix_cb.
      id = R.id.agc_cb;
      CheckBox agcCheckBox = rootView.findViewById(id);
      if (agcCheckBox == null) {
        break missingId;
      }

      id = R.id.fragment_effect_output_model_ll;
      LinearLayout outputModelLayout = rootView.findViewById(id);
      if (outputModelLayout == null) {
        break missingId;
      }

      // findViewById searches rootView and all its descendants, so each id is found wherever it
      // sits in the tree, not only among direct children.
      id = R.id.fragment_effect_rb_local;
      SubscriptRadioButton localRadio = rootView.findViewById(id);
      if (localRadio == null) {
        break missingId;
      }

      id = R.id.fragment_effect_rb_outside;
      SubscriptRadioButton outsideRadio = rootView.findViewById(id);
      if (outsideRadio == null) {
        break missingId;
      }

      id = R.id.fragment_effect_rg;
      RadioGroup effectRadioGroup = rootView.findViewById(id);
      if (effectRadioGroup == null) {
        break missingId;
      }

      id = R.id.ll_sabine_AGC;
      LinearLayout sabineAgcLayout = rootView.findViewById(id);
      if (sabineAgcLayout == null) {
        break missingId;
      }

      id = R.id.mix_cb;
      CheckBox mixCheckBox = rootView.findViewById(id);
      if (mixCheckBox == null) {
        break missingId;
      }

      // The generic findViewById types each result by assignment; a view with the right id but an
      // incompatible class throws ClassCastException rather than taking the missing-id path.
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

      id = R.id.music_mixer_sb;
      SeekBar musicMixerSeekBar = rootView.findViewById(id);
      if (musicMixerSeekBar == null) {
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

      // Several parameters share a type, such as the three ShowNumSeekBar and three TextView
      // values, so a swapped argument here would still compile but bind the wrong view to a field;
      // the order must match the constructor.
      return new DialogContenterEffectBinding((LinearLayout) rootView, agcCheckBox,
          outputModelLayout, localRadio, outsideRadio, effectRadioGroup, sabineAgcLayout,
          mixCheckBox, monitorValueSeekBar, monitorVolumeText, musicMixerSeekBar, musicValueSeekBar,
          musicVolumeText, reverbRatioSeekBar, reverbRatioText);
    }
    // getResourceName gives the package:type/name form of the id left by the failed lookup, and
    // that name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
