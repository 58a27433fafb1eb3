/*
 * Attaches an equalizer and a bass boost to one audio session and keeps a PlaybackParams object
 * for pitch. The constructor creates and enables each effect; if the device refuses one, its
 * getter returns null, so callers must check before use. release frees both effects, after which
 * their getters return null.
 */
package cn.calnovo.karaoke.box.player.core;

import android.content.Context;
import android.media.PlaybackParams;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器音效：挂在播放器音频会话上的均衡器与重低音，调音（变调）由播放器的播放参数承载.
 */
public class PlayerEffect {
    public static final String KEY_PRESET = "EFFECT_PRESET";
    public static final String KEY_BAND_LEVELS = "EFFECT_BAND_LEVELS";
    public static final String KEY_BASS_BOOST = "EFFECT_BASS_BOOST";
    /**
     * A shared instance whose methods return the three KEY_ constants.
     */
    public static final Keys keys = new Keys();

    private Equalizer equalizer;
    private BassBoost bassBoost;
    private final PlaybackParams pitchEffect;

    public PlayerEffect(int audioSessionId) {
        try {
            // Priority 0 on the player's session id; construction can throw where the effect is
            // unsupported, which leaves the field null instead of failing the player.
            equalizer = new Equalizer(0, audioSessionId);
            equalizer.setEnabled(true);
        } catch (Exception e) {
            equalizer = null;
        }
        try {
            bassBoost = new BassBoost(0, audioSessionId);
            bassBoost.setEnabled(true);
        } catch (Exception e) {
            bassBoost = null;
        }
        // PlaybackParams exists only from API 23, so on older systems this is null.
        pitchEffect = Build.VERSION.SDK_INT >= 23 ? new PlaybackParams() : null;
    }

    public Equalizer getEqualizer() {
        return equalizer;
    }

    public Equalizer equalizer() { return getEqualizer(); }

    public BassBoost getBassBoost() {
        return bassBoost;
    }

    public BassBoost bassBoost() { return getBassBoost(); }

    public PlaybackParams getPitchEffect() {
        return pitchEffect;
    }

    /** 均衡器预设的名称，下标即 usePreset 的参数 */
    public List<String> getPresetNames(Context context) {
        List<String> names = new ArrayList<>();
        // With no equalizer, the list is empty, not null.
        if (equalizer != null) {
            for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
                names.add(equalizer.getPresetName(i));
            }
        }
        return names;
    }

    public List<String> getPresets(Context context) { return getPresetNames(context); }

    public void release() {
        if (equalizer != null) equalizer.release();
        if (bassBoost != null) bassBoost.release();
        // Set to null after release, so a second call does nothing and the getters stop handing
        // out released effects.
        equalizer = null;
        bassBoost = null;
    }

    /** 音效设置保存在 PreferenceStore 中的键 */
    public static class Keys {
        public String presetKey() { return KEY_PRESET; }

        public String equalizerKey() { return KEY_BAND_LEVELS; }

        public String bassKey() { return KEY_BASS_BOOST; }
    }
}
