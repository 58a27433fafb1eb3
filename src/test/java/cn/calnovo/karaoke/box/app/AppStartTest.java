package cn.calnovo.karaoke.box.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInstaller;
import android.widget.TextView;

import backend.KaraokeBackend;

import cn.calnovo.karaoke.box.activity.ActivityQuavaDorPullUp;
import cn.calnovo.karaoke.box.activity.ProductDetailActivity;
import cn.calnovo.karaoke.box.api.ApiConfig;
import cn.calnovo.karaoke.box.fragment.AppUpdateFragment;
import cn.calnovo.karaoke.box.fragment.ProductDetailFragment;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean.MusicInfo;
import cn.calnovo.karaoke.box.model.net.UserBean;
import cn.calnovo.karaoke.box.player.core.NormalPlayList;
import cn.calnovo.karaoke.box.service.AppInstallService;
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
import org.robolectric.shadows.ShadowLog;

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
        System.clearProperty("karaoke.backend.update");
        AppInstallService.running = false;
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

    /** With the stand-in offering an update, the start opens page 0030 with its version; OK downloads it and hands it to the installer. */
    @Test
    public void aFoundUpdateOpensTheUpdatePageAndOkDownloadsAndInstallsIt() throws Exception {
        System.setProperty("karaoke.backend.update", "true");
        open(null);
        assertEquals(AppUpdateFragment.class, host.page().getClass());
        TextView version = host.page().getView().findViewById(R.id.act_upgrade_net_latest_version);
        assertEquals("1.0.1", version.getText().toString());
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.run(20_000, 3_000);
        // the page hands the file on only once its md5 is the offered one; the installer service opens a session for it
        PackageInstaller.SessionInfo session = RuntimeEnvironment.getApplication().getPackageManager().getPackageInstaller().getAllSessions().get(0);
        assertEquals("cn.calnovo.karaoke.opera", session.getAppPackageName());
    }

    /** Another screen coming over the main one (the voice assistant's pull-up) pauses it: Umeng hears of the pause. */
    @Test
    public void thePauseOfTheMainScreenReachesUmeng() throws Exception {
        open(null);
        ShadowLog.clear();
        host.activity().startActivity(new Intent(host.activity(), ActivityQuavaDorPullUp.class));
        host.run(10_000, 2_000);
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("onPause")));
    }

    /** The product page's activity (its args as TargetOpenHelper gives page 0043) and the voice assistant's pull-up, from their intents. */
    @Test
    public void productDetailAndThePullUpStartFromTheirIntents() throws Exception {
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("MESSAGE_NS", "goods").putExtra("MESSAGE_TYPE", "item").putExtra("MESSAGE_ID", "vip_month");
        assertNotNull(detail.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0));
        host.launch(detail);
        host.run(10_000, 2_000);
        assertEquals(ProductDetailFragment.class, host.page().getClass());
        assertEquals("vip_month", host.page().getArguments().getString("MESSAGE_ID"));

        Intent pullUp = new Intent().setClassName("cn.calnovo.karaoke.opera", ActivityQuavaDorPullUp.class.getName());
        ActivityInfo info = pullUp.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0);
        assertTrue(info.exported);
        host.launch(pullUp);
        assertTrue(host.activity().isFinishing());
    }
}
