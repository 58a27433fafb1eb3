package tv.danmaku.ijk.media.player.core;

import android.content.Context;

import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.consts.Preference;
import cn.calnovo.karaoke.box.utils.APPUtils;

/** The player's settings: which decoder and which render view the video view uses, read where APPUtils stores them. */
public class Settings {
    public static final int PV_PLAYER__Auto = 0;
    public static final int PV_PLAYER__AndroidMediaPlayer = 1;
    public static final int PV_PLAYER__IjkMediaPlayer = 2;
    public static final int PV_PLAYER__IjkExoMediaPlayer = 3;

    private final Context context;

    public Settings(Context context) {
        this.context = context;
    }

    /** APPUtils.setDecodeMode/switchPlayer: the decode mode is the player type. */
    public int getPlayer() {
        return Integer.parseInt(PreferenceStore.getInstance().getString(Preference.USER_DECODE_MODE, "1"));
    }

    /** APPUtils.setSurfaceMode: the surface mode is the render type. */
    public int getRender() {
        return APPUtils.getRenderType(context);
    }
}
