package tv.danmaku.ijk.media.player.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The player's settings: which decoder and which render view the video view uses. */
public class Settings {
    public static final int PV_PLAYER__Auto = 0;
    public static final int PV_PLAYER__AndroidMediaPlayer = 1;
    public static final int PV_PLAYER__IjkMediaPlayer = 2;
    public static final int PV_PLAYER__IjkExoMediaPlayer = 3;

    public static final String KEY_PLAYER = "pref.player";
    public static final String KEY_RENDER = "pref.render";

    private final SharedPreferences preferences;

    public Settings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public int getPlayer() {
        return preferences.getInt(KEY_PLAYER, PV_PLAYER__AndroidMediaPlayer);
    }

    public int getRender() {
        return preferences.getInt(KEY_RENDER, IjkVideoView.RENDER_SURFACE_VIEW);
    }
}
