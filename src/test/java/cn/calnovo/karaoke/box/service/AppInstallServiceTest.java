package cn.calnovo.karaoke.box.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import org.robolectric.RuntimeEnvironment;

import cn.calnovo.karaoke.box.model.event.EventInstallState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** D: installing an update apk reports its start and result as EventInstallState, as the update screen expects. */
@RunWith(RobolectricTestRunner.class)
public class AppInstallServiceTest {
    /**
     * Each event is stored as "state packageName", in arrival order.
     */
    private final List<String> states = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Subscribe
    public void onInstallState(EventInstallState e) {
        states.add(e.state + " " + e.packageName);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
        shadowOf(app).clearStartedServices(); // those App's start asked for (the TV's mic service, as KaraokeManager binds it)
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The next service intent queued by startService, or null when none is left.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void installReportsStartThenResult() throws Exception {
        File apk = new File(app.getCacheDir(), "update.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // Only the four zip signature bytes, but the file exists, unlike the path in the
            // failure test.
            out.write(new byte[]{'P', 'K', 3, 4});
        }
        AppInstallService.install(app, apk.getAbsolutePath(), "cn.calnovo.karaoke.opera");
        // running is already true after install() queues the work, before the service handles it.
        assertTrue(AppInstallService.running);
        AppInstallService service = Robolectric.setupService(AppInstallService.class);
        // Handling the queued intent posts the start event and opens a PackageInstaller session.
        service.onHandleIntent(started());
        assertEquals("android.intent.action.ACTION_INSTALL_START cn.calnovo.karaoke.opera", states.get(0));

        // The session opened by the service, which is the only one this test makes.
        PackageInstaller.SessionInfo session = app.getPackageManager().getPackageInstaller().getAllSessions().get(0);
        shadowOf(app.getPackageManager().getPackageInstaller()).setSessionSucceeds(session.getSessionId());
        // the installer answers through the service's status intent, filling in the status as the platform does
        service.onHandleIntent(started().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS));
        // A successful install is reported as ACTION_PACKAGE_REPLACED, and running is cleared.
        assertEquals(Intent.ACTION_PACKAGE_REPLACED + " cn.calnovo.karaoke.opera", states.get(1));
        assertFalse(AppInstallService.running);
    }

    @Test
    public void missingApkReportsFailureAndStopsRunning() {
        AppInstallService.install(app, "/nonexistent/update.apk", "cn.calnovo.karaoke.opera");
        // The last event is read because a start event may come before the failure.
        Robolectric.setupService(AppInstallService.class).onHandleIntent(started());
        assertEquals("android.intent.action.PACKAGE_INSTALL_FAIL cn.calnovo.karaoke.opera", states.get(states.size() - 1));
        assertFalse(AppInstallService.running);
    }
}
