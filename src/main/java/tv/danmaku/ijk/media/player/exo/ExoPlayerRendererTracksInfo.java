package tv.danmaku.ijk.media.player.exo;

import java.util.Collections;
import java.util.List;

/**
 * Struct that specifies the tracks within a multi-type renderer that map to a given renderer
 * and track group index. Used as a return value in conversions between ExoPlayer track mapping
 * and IJKPlayer track mapping.
 */
 public class ExoPlayerRendererTracksInfo {
    public final List<Integer> rendererTrackIndexes; // indexes of all renderers belonging to the same MediaType
    public final int rendererTrackIndex; // index of the specific renderer to select within the found indexes
    public final int rendererTrackGroupIndex; // index of the specific track group to select within that renderer

    /**
     * Both index fields are -1 when no renderer of the type covers the requested index. The list
     * is wrapped read-only, so holders cannot change it through this field.
     */
    public ExoPlayerRendererTracksInfo(List<Integer> rendererTrackIndexes, int rendererTrackIndex, int rendererTrackGroupIndex) {
        this.rendererTrackIndexes = Collections.unmodifiableList(rendererTrackIndexes);
        this.rendererTrackIndex = rendererTrackIndex;
        this.rendererTrackGroupIndex = rendererTrackGroupIndex;
    }
}
