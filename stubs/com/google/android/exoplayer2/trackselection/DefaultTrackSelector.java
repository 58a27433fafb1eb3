/* Stand-in for ExoPlayer 2.9 (not served): the members IjkExoMediaPlayer calls; playback is handed to android.media.MediaPlayer. */
package com.google.android.exoplayer2.trackselection;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.google.android.exoplayer2.source.TrackGroupArray;

public class DefaultTrackSelector extends MappingTrackSelector {
    private ParametersBuilder parameters = new ParametersBuilder();

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }

    /**
     * Returns the stored builder itself rather than a new copy as ExoPlayer does, so edits take
     * hold before setParameters is called.
     */
    public ParametersBuilder buildUponParameters() {
        return parameters;
    }

    public void setParameters(ParametersBuilder parametersBuilder) {
        parameters = parametersBuilder;
    }

    public static final class ParametersBuilder {
        final SparseArray<SelectionOverride> overrides = new SparseArray<>();
        final SparseBooleanArray rendererDisabledFlags = new SparseBooleanArray();

        public ParametersBuilder clearSelectionOverrides(int rendererIndex) {
            overrides.remove(rendererIndex);
            return this;
        }

        public ParametersBuilder setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
            overrides.put(rendererIndex, override);
            return this;
        }

        public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
            rendererDisabledFlags.put(rendererIndex, disabled);
            return this;
        }
    }

    public static final class SelectionOverride {
        public final int groupIndex;
        public final int[] tracks;

        public SelectionOverride(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            this.tracks = tracks;
        }
    }
}
