/*
 * Binds the views of the fragment_media_effect_dialog layout, a ScrollView root with bass,
 * modulation and volume seek bars, their row layouts, an equalizer row, a reverb tab strip and a
 * volume label. Unlike the non-dialog binding, it has no title or pitch label. The inflate method
 * creates the tree unattached, optionally adds it to the given parent, and delegates to bind. The
 * bind method resolves nine ids in order and fails on the first missing one. Seven views appear
 * under two field names that share one object.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.RecyclerTabLayout;
import cn.calnovo.karaoke.box.view.ShowNumSeekBar;
import cn.calnovo.karaoke.opera.R;

@SuppressWarnings("all")
public final class FragmentMediaEffectDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootLayout;

  @NonNull
  public final LinearLayout bassLayout;

  @NonNull
  public final ShowNumSeekBar heavyBassBar;

  @NonNull
  public final ShowNumSeekBar modulationBar;

  @NonNull
  public final ShowNumSeekBar volumeBar;

  /**
   * Same LinearLayout as layoutEqualizer; both fields come from the layout_equalizer lookup.
   */
  @NonNull
  public final LinearLayout equalizerLayout;

  @NonNull
  public final LinearLayout modulationLayout;

  @NonNull
  public final LinearLayout volumeLayout;

  @NonNull
  public final RecyclerTabLayout reverbTab;

  /**
   * The only view here exposed under a single name, besides bassLayout.
   */
  @NonNull
  public final TextView volumeText;
  @NonNull
  public final ShowNumSeekBar fragmentEffectSbHeavyBass;

  @NonNull
  public final ShowNumSeekBar fragmentEffectSbModulation;

  @NonNull
  public final ShowNumSeekBar fragmentEffectSbVolume;

  /**
   * Alias of equalizerLayout, a pair that the non-dialog effect binding does not have.
   */
  @NonNull
  public final LinearLayout layoutEqualizer;

  @NonNull
  public final LinearLayout layoutModulation;

  @NonNull
  public final LinearLayout layoutVolume;

  @NonNull
  public final RecyclerTabLayout tabPresetReverb;


  private FragmentMediaEffectDialogBinding(@NonNull ScrollView rootLayout,
      @NonNull LinearLayout bassLayout, @NonNull ShowNumSeekBar heavyBassBar,
      @NonNull ShowNumSeekBar modulationBar, @NonNull ShowNumSeekBar volumeBar,
      @NonNull LinearLayout equalizerLayout, @NonNull LinearLayout modulationLayout,
      @NonNull LinearLayout volumeLayout, @NonNull RecyclerTabLayout reverbTab,
      @NonNull TextView volumeText, @NonNull ShowNumSeekBar fragmentEffectSbHeavyBass,
          @NonNull ShowNumSeekBar fragmentEffectSbModulation,
          @NonNull ShowNumSeekBar fragmentEffectSbVolume, @NonNull LinearLayout layoutEqualizer,
          @NonNull LinearLayout layoutModulation, @NonNull LinearLayout layoutVolume,
          @NonNull RecyclerTabLayout tabPresetReverb) {
    this.rootLayout = rootLayout;
    this.bassLayout = bassLayout;
    this.heavyBassBar = heavyBassBar;
    this.modulationBar = modulationBar;
    this.volumeBar = volumeBar;
    this.equalizerLayout = equalizerLayout;
    this.modulationLayout = modulationLayout;
    this.volumeLayout = volumeLayout;
    this.reverbTab = reverbTab;
    this.volumeText = volumeText;
    this.fragmentEffectSbHeavyBass = fragmentEffectSbHeavyBass;
    this.fragmentEffectSbModulation = fragmentEffectSbModulation;
    this.fragmentEffectSbVolume = fragmentEffectSbVolume;
    this.layoutEqualizer = layoutEqualizer;
    this.layoutModulation = layoutModulation;
    this.layoutVolume = layoutVolume;
    this.tabPresetReverb = tabPresetReverb;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentMediaEffectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching so that attachment is decided by the flag below, not
    // by the inflater.
    View root = inflater.inflate(R.layout.fragment_media_effect_dialog, parent, false);
    // A true flag requires a non-null parent, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaEffectDialogBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that yields null jumps past the constructor call with id left on that resource,
    // which the code after the block turns into an error message.
    missingId: {
      id = R.id.bassLayout;
      LinearLayout bassLayout = rootView.findViewById(id);
      if (bassLayout == null) {
        break missingId;
      }

      id = R.id.fragment_effect_sb_heavy_bass;
      ShowNumSeekBar heavyBassBar = rootView.findViewById(id);
      if (heavyBassBar == null) {
        break missingId;
      }

      id = R.id.fragment_effect_sb_modulation;
      ShowNumSeekBar modulationBar = rootView.findViewById(id);
      if (modulationBar == null) {
        break missingId;
      }

      id = R.id.fragment_effect_sb_volume;
      ShowNumSeekBar volumeBar = rootView.findViewById(id);
      if (volumeBar == null) {
        break missingId;
      }

      id = R.id.layout_equalizer;
      LinearLayout equalizerLayout = rootView.findViewById(id);
      if (equalizerLayout == null) {
        break missingId;
      }

      id = R.id.layout_modulation;
      LinearLayout modulationLayout = rootView.findViewById(id);
      if (modulationLayout == null) {
        break missingId;
      }

      id = R.id.layout_volume;
      LinearLayout volumeLayout = rootView.findViewById(id);
      if (volumeLayout == null) {
        break missingId;
      }

      id = R.id.tab_preset_reverb;
      RecyclerTabLayout reverbTab = rootView.findViewById(id);
      if (reverbTab == null) {
        break missingId;
      }

      id = R.id.tv_volume;
      TextView volumeText = rootView.findViewById(id);
      if (volumeText == null) {
        break missingId;
      }

      // The root must be a ScrollView or the cast throws. The final seven arguments pass the
      // already-found views a second time for the alias fields.
      return new FragmentMediaEffectDialogBinding((ScrollView) rootView, bassLayout, heavyBassBar,
          modulationBar, volumeBar, equalizerLayout, modulationLayout, volumeLayout, reverbTab,
          volumeText, heavyBassBar, modulationBar, volumeBar, equalizerLayout, modulationLayout,
              volumeLayout, reverbTab);
    }
    // getResourceName renders the failing id readably so the exception shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
