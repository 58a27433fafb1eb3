/*
 * Binds the pitch-effect dialog layout, whose LinearLayout root holds a single ShowNumSeekBar.
 * inflate creates the layout without attaching it, optionally adds it to the given parent, and
 * then hands it to bind. bind looks up the seek bar and builds the binding. Callers then reach the
 * widgets through modulationBar and getRoot.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.box.view.ShowNumSeekBar;
import cn.calnovo.karaoke.opera.R;

public final class DialogContenterEffectPitchBinding implements ViewBinding {
    @NonNull
    public final ShowNumSeekBar modulationBar;
    @NonNull
    private final LinearLayout rootView;

    private DialogContenterEffectPitchBinding(@NonNull LinearLayout linearLayout, @NonNull ShowNumSeekBar showNumSeekBar) {
        this.rootView = linearLayout;
        this.modulationBar = showNumSeekBar;
    }

    @NonNull
    public static DialogContenterEffectPitchBinding bind(@NonNull View view) {
        // A null result means the layout lacks the seek bar id. The exception below then reports
        // that id's resource name instead of the code failing later, on first use of the field.
        ShowNumSeekBar showNumSeekBar = (ShowNumSeekBar) view.findViewById(R.id.fragment_effect_sb_modulation);
        if (showNumSeekBar != null) {
            return new DialogContenterEffectPitchBinding((LinearLayout) view, showNumSeekBar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.fragment_effect_sb_modulation)));
    }

    @NonNull
    public static DialogContenterEffectPitchBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.dialog_contenter_effect_pitch, viewGroup, false);
        // When z is true, viewGroup must be non-null, or addView throws before bind runs.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
