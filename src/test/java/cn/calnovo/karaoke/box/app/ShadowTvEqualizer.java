package cn.calnovo.karaoke.box.app;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

/**
 * Plain stand-in for the TV's sound-effect engine (its equalizer), registered for the app's run and the tests in
 * robolectric.properties: Robolectric's own shadow answers only the number of bands and presets, so the level
 * range and centre frequencies are given here, and each band keeps the level it is set to. No presets, no sound.
 */
@Implements(Equalizer.class)
public class ShadowTvEqualizer extends ShadowEqualizer {
    /**
     * The length of this table sets the number of bands and the size of levels, so each added
     * frequency adds a band.
     */
    private static final int[] CENTER_FREQS = {60_000, 230_000, 910_000, 3_600_000, 14_000_000}; // milliHertz
    private final short[] levels = new short[CENTER_FREQS.length];

    @Implementation
    protected short getNumberOfBands() {
        return (short) levels.length;
    }

    @Implementation
    protected short[] getBandLevelRange() {
        // A new array on each call, so a caller that changes it cannot alter the range later
        // callers see.
        return new short[]{-1500, 1500}; // millibels
    }

    @Implementation
    protected int getCenterFreq(short band) {
        // A band outside 0..4 throws ArrayIndexOutOfBoundsException here and in the level getter
        // and setter.
        return CENTER_FREQS[band];
    }

    @Implementation
    protected short getBandLevel(short band) {
        return levels[band];
    }

    @Implementation
    protected void setBandLevel(short band, short level) {
        // Stored as given, not checked against the level range.
        levels[band] = level;
    }
}
