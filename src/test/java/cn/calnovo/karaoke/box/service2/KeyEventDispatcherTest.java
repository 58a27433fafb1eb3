package cn.calnovo.karaoke.box.service2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import cn.calnovo.karaoke.box.app.App;
import cn.calnovo.karaoke.box.model.net.ForbiddenBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.utils.ControlFunctionUtil;

import com.ralnenix.karaoke.micmanager.KaraokeManager;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * MainActivity's key path: the dispatcher hands keys to the mic player that the device's state selects. The box is App's
 * own, not the host's TestApp with the TV maker's mic app from boot: the test installs the mic app itself, after App's
 * start, so the mic players have no service to play to (a playback's start, answered after the immediate onDestroy,
 * would run on).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class KeyEventDispatcherTest {

    /**
     * A song with the given acc and org values. song(1, 0) is the single-track case used below.
     */
    private static MusicListInfoBean.MusicInfo song(int acc, int org) {
        MusicListInfoBean.MusicInfo info = new MusicListInfoBean.MusicInfo();
        info.setAcc(acc);
        info.setOrg(org);
        return info;
    }

    /**
     * The channel's control list becomes only the "microphone" function with this status. 1 opens
     * it and 0 keeps it closed.
     */
    private static void microphone(int status) {
        ForbiddenBean microphone = new ForbiddenBean();
        microphone.code = "microphone";
        microphone.status = status;
        ControlFunctionUtil.getInstance().setControlFunctions(Collections.singletonList(microphone));
    }

    /** The box's mic support is remembered for the run (a static): later App starts must not find a mic service. */
    @After
    public void forgetTheMicService() throws Exception {
        // The microphone function is closed first. The private static support flag is then cleared
        // by reflection.
        microphone(0);
        Field support = KaraokeManager.class.getDeclaredField("karaokeSupport");
        support.setAccessible(true);
        support.setBoolean(null, false);
        // Clearing the instance makes the next use look for the mic service afresh.
        KaraokeManager.instance = null;
    }

    @Test
    public void aKeyReachesTheMicPlayerTheStateSelects() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyEventDispatcher dispatcher = KeyEventDispatcher.getInstance();
        KeyEvent ok = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        MusicListInfoBean.MusicInfo singleTrack = song(1, 0);

        // the microphone function is not opened for this channel: the plain player, every song has both tracks
        microphone(0);
        // onCreate picks the player from the current state, so it is called again after each
        // change below.
        dispatcher.onCreate(activity);
        // The centre key is not consumed by either player.
        assertFalse(dispatcher.onKeyDown(activity, KeyEvent.KEYCODE_DPAD_CENTER, ok));
        // The plain player treats every song as having both tracks.
        assertFalse(dispatcher.lacksAccompaniment(singleTrack));

        // opened, on a box with the mic service: the KTV player, which knows the songs with one track only
        microphone(1);
        PackageInfo micPackage = new PackageInfo();
        micPackage.packageName = "com.ralnenix.karaoke.micmanager";
        // The mic package has to be present for the KTV player to be selected.
        shadowOf(activity.getPackageManager()).installPackage(micPackage);
        KaraokeManager.instance = null; // App's start asked it before the mic package was there
        dispatcher.onCreate(activity);
        assertFalse(dispatcher.onKeyDown(activity, KeyEvent.KEYCODE_DPAD_CENTER, ok));
        assertTrue(dispatcher.lacksAccompaniment(singleTrack));
        assertTrue(dispatcher.isTrackMusic(singleTrack));
        assertFalse(dispatcher.lacksAccompaniment(song(1, 1)));
        // A null song is never reported as lacking accompaniment.
        assertFalse(dispatcher.lacksAccompaniment(null));

        // Releases the player before the reset in @After.
        dispatcher.onDestroy(activity);
    }
}
