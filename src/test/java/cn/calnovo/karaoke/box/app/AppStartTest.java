package cn.calnovo.karaoke.box.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import android.content.Intent;

import backend.KaraokeBackend;
import cn.calnovo.karaoke.box.api.ApiConfig;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean.MusicInfo;
import cn.calnovo.karaoke.box.model.net.UserBean;
import cn.calnovo.karaoke.box.player.core.NormalPlayList;
import cn.calnovo.karaoke.box.service.CalnovoMessageService;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.opera.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnovo.epg.view.EpgItemView;
import com.mpush.api.push.MsgType;

import com.zhouyou.http.EasyHttp;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        UserManager.getInstance().setCurrentUser(null);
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

    /** A song ordered from the phone (push fun 4, as the push service receives it) for a signed-in user. */
    @Test
    public void aPushedOrderOfAFreeSongReachesThePlaylist() throws Exception {
        open(null);
        UserBean user = new UserBean();
        user.uuid = "user-push";
        UserManager.getInstance().setCurrentUser(user);
        MusicInfo song = new MusicInfo();
        song.setSerialNo("100003");
        song.setNameNorm("锁麟囊");
        song.setCharge(MusicInfo.CHARGE_FREE);
        String message = new JSONObject().fluentPut("fun", 4).fluentPut("target", new JSONObject().fluentPut("jumpuri",
                new JSONObject().fluentPut("params", JSON.toJSONString(song)))).toJSONString();
        String pushed = new JSONObject().fluentPut("msgType", MsgType.MESSAGE.getValue()).fluentPut("content", message).toJSONString();
        RuntimeEnvironment.getApplication().startService(new Intent("com.mpush.MESSAGE_RECEIVED")
                .setClass(RuntimeEnvironment.getApplication(), CalnovoMessageService.class)
                .putExtra("push_message", pushed.getBytes(StandardCharsets.UTF_8)));
        host.run(5_000, 1_000);
        assertTrue(NormalPlayList.getInstance().containsSerialNo("100003"));
    }

    /** Focus starts on the header's VIP button; OK opens what HomeFragment maps it to. */
    @Test
    public void aRemoteKeyOnTheHomeScreenOpensThePageItMapsTo() throws Exception {
        open(null);
        assertEquals(R.id.headerVIPLayout, host.activity().getWindow().getDecorView().findFocus().getId());
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.run(10_000, 2_000);
        assertEquals("PaymentFragment", host.page().getClass().getSimpleName());
    }

    @Test
    public void downOnTheHomeScreenGoesFromTheHeaderToThePagesTiles() throws Exception {
        open(null);
        host.press(KeyEvent.KEYCODE_DPAD_DOWN); // the page's, not the player's behind it
        assertTrue(host.activity().getWindow().getDecorView().findFocus() instanceof EpgItemView);
    }
}
