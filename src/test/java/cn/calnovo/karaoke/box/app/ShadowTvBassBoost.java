package cn.calnovo.karaoke.box.app;

import android.media.audiofx.BassBoost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

/**
 * Plain stand-in for the TV's bass boost (its sound-effect engine, beside {@link ShadowTvEqualizer}), registered
 * in robolectric.properties: Robolectric has none of its own; this one keeps the strength it is set to. No sound.
 */
@Implements(BassBoost.class)
public class ShadowTvBassBoost extends ShadowAudioEffect {
    /**
     * Starts at 0 until setStrength is called; getRoundedStrength returns it exactly as set,
     * without rounding or a range check.
     */
    private short strength;

    @Implementation
    protected boolean getStrengthSupported() {
        // Always true, so callers that check support before setting a strength go on to set it.
        return true;
    }

    @Implementation
    protected void setStrength(short strength) {
        this.strength = strength;
    }

    @Implementation
    protected short getRoundedStrength() {
        return strength;
    }
}
