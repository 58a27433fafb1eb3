package cn.calnovo.karaoke.box.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import backend.KaraokeBackend;
import cn.calnovo.karaoke.box.api.ApiConfig;

import com.zhouyou.http.EasyHttp;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's own start, from its launcher activity against the backend stand-in (waits in parked/test until
 * App, SplashActivity and MainActivity are in the build; then it goes to src/test/java).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private KaraokeBackend backend;
    private AppHost host;

    @Before
    public void start() throws Exception {
        backend = new KaraokeBackend(0, Paths.get("stubs/backend/catalogue.tsv"));
        ApiConfig.baseUrl = backend.baseUrl();
        EasyHttp.getInstance().setBaseUrl(ApiConfig.baseUrl);
        host = new AppHost(System.out);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Starts the app and agrees to the privacy dialog of a first start, as a user does: down to its buttons, then OK. */
    private String open(String data) throws Exception {
        host.launch(data == null ? host.launcherIntent() : host.launcherIntent().putExtra("data", data));
        String screen = host.run(30_000, 3_000);
        if (screen.contains("\n  dialog: ")) {
            host.press(KeyEvent.KEYCODE_DPAD_DOWN);
            host.press(KeyEvent.KEYCODE_DPAD_CENTER);
            screen = host.run(30_000, 3_000);
        }
        return screen;
    }

    @Test
    public void fromTheLauncherTheHomeScreenShowsTheServedTabs() throws Exception {
        String screen = open(null);
        assertEquals("SplashFragment", host.screens().get(0).split("\n")[0].replaceAll(".*> ", ""));
        assertEquals("MainActivity", host.activity().getClass().getSimpleName());
        assertEquals("HomeFragment", host.page().getClass().getSimpleName());
        List<String> categories = Files.readAllLines(Paths.get("stubs/backend/catalogue.tsv")).stream()
                .filter(l -> !l.startsWith("#") && !l.isEmpty()).map(l -> l.split("\t")[7]).distinct()
                .collect(Collectors.toList());
        for (String category : categories) {
            assertTrue(category + " in " + screen, screen.contains(category));
        }
    }

    @Test
    public void aLaunchWithDataOpeningAPageLandsOnThatPage() throws Exception {
        open("{\"version\":0,\"function\":\"openPage\",\"data\":\"{\\\"pageCode\\\":\\\"0008\\\"}\"}");
        assertEquals("MainActivity", host.activity().getClass().getSimpleName());
        assertEquals("SettingsFragment", host.page().getClass().getSimpleName());
    }
}
