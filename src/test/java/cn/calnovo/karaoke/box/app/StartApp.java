package cn.calnovo.karaoke.box.app;

import android.view.KeyEvent;

import backend.KaraokeBackend;
import cn.calnovo.karaoke.box.api.ApiConfig;

import java.net.URI;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start on this machine (not one of the tests; surefire runs it only when named):
 * {@code mvn -q test -Dtest=StartApp}. It starts the backend stand-in where the app's setting
 * {@code karaoke.api.url} points (127.0.0.1:8080 unless set), then runs the app from its launcher activity
 * under Robolectric, printing each screen it reaches. {@code -Dkaraoke.keys=DPAD_CENTER,...} are remote keys
 * pressed one by one whenever the screen has settled; {@code -Dkaraoke.data=...} is a launch {@code data} extra;
 * {@code -Dkaraoke.dongle=4660:22136} plugs in a USB mic receiver (vendor and product id, decimal) before the start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // getPort gives -1 when the URL names no port; the backend then takes 80, the HTTP
        // default.
        int port = URI.create(ApiConfig.BASE_URL).getPort();
        KaraokeBackend backend = new KaraokeBackend(port < 0 ? 80 : port, Paths.get("stubs/backend/catalogue.tsv"));
        System.out.println("Backend stand-in on " + backend.baseUrl());
        try {
            AppHost host = new AppHost(System.out);
            String data = System.getProperty("karaoke.data", "");
            String dongle = System.getProperty("karaoke.dongle", ""); // vendorId:productId of a USB mic receiver plugged in
            if (!dongle.isEmpty()) {
                // Both ids are read as decimal; a value without ':' or with non-digits throws
                // before the launch.
                host.plugUsbDevice(Integer.parseInt(dongle.split(":")[0]), Integer.parseInt(dongle.split(":")[1]));
            }
            host.launch(data.isEmpty() ? host.launcherIntent() : host.launcherIntent().putExtra("data", data));
            // Lets the start settle before the first key is pressed.
            host.run(60_000, 5_000);
            // An unset property splits into one empty string, and the blank check skips it, as it
            // does empty entries between commas.
            for (String key : System.getProperty("karaoke.keys", "").split(",")) {
                if (!key.trim().isEmpty()) {
                    host.press(KeyEvent.keyCodeFromString(key.trim()));
                    host.run(60_000, 5_000);
                }
            }
        } finally {
            // In finally so the backend is stopped even when the launch or a key press throws.
            backend.stop();
        }
    }
}
