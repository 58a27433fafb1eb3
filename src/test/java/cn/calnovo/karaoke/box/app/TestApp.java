package cn.calnovo.karaoke.box.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ralnenix.karaoke.mic.KaraokeService;
import com.ralnenix.karaoke.mic.KaraokeServiceAPI;

import org.robolectric.Robolectric;

/**
 * The app on the host's TV (robolectric.properties names it in App's place). The TV has the maker's mic app from boot,
 * there before the app's process starts; Robolectric ends each test with onTerminate, where the TV ends the app's run.
 */
public class TestApp extends App {
    /** The mic app's service, as the TV has it (its own settings reach it there). */
    public KaraokeServiceAPI mic;
    /**
     * Set by the host; stays null when the app runs without one.
     */
    AppHost host;

    /**
     * The TV maker's mic app (com.ralnenix.karaoke.micmanager) is installed: a bind to its KaraokeService (as
     * KaraokeManager binds, by action and package, at App's start) hands over the binder of the stand-in for that service.
     */
    @Override
    public void onCreate() {
        PackageInfo micApp = new PackageInfo();
        micApp.packageName = "com.ralnenix.karaoke.micmanager";
        // Installed and bound before super.onCreate, because App's start binds to this package and
        // must find it.
        shadowOf(getPackageManager()).installPackage(micApp);
        Intent bind = new Intent("com.ralnenix.karaoke.KaraokeService").setPackage(micApp.packageName);
        // The test keeps this interface in mic, and the same binder is handed to the app's bind
        // below.
        mic = KaraokeServiceAPI.Stub.asInterface(Robolectric.setupService(KaraokeService.class).onBind(bind));
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(micApp.packageName,
                "com.ralnenix.karaoke.KaraokeService"), mic.asBinder());
        super.onCreate();
    }

    /** The end of the app's run: the host ends what would run on without a process to end (the mic's writes). */
    @Override
    public void onTerminate() {
        // With no host there is nothing to end.
        if (host != null) {
            host.end();
        }
        super.onTerminate();
    }
}
