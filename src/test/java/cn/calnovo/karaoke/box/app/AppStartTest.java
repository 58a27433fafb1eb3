package cn.calnovo.karaoke.box.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInstaller;
import android.widget.TextView;
import android.content.IntentFilter;

import backend.KaraokeBackend;

import cn.calnovo.karaoke.box.activity.ActivityQuavaDorPullUp;
import cn.calnovo.karaoke.box.activity.ProductDetailActivity;
import cn.calnovo.karaoke.box.api.ApiConfig;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.model.net.GenerateOrderBean;
import cn.calnovo.karaoke.box.fragment.AppUpdateFragment;
import cn.calnovo.karaoke.box.fragment.ProductDetailFragment;
import cn.calnovo.karaoke.box.fragment.HomeFragment;
import cn.calnovo.karaoke.box.fragment.MediaEffectFragment;
import cn.calnovo.karaoke.box.fragment.MineFragment;
import cn.calnovo.karaoke.box.fragment.MusicListPlayFragment;
import cn.calnovo.karaoke.box.fragment.CommonVideoFragment;
import cn.calnovo.karaoke.box.fragment.MyRecordsFragment;
import cn.calnovo.karaoke.box.fragment.MusicsFragment;
import cn.calnovo.karaoke.box.activity.base.BaseActivity;
import cn.calnovo.karaoke.box.connection.RecorderManager;
import cn.calnovo.karaoke.box.model.event.EventKeyFunction;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean.MusicInfo;
import cn.calnovo.karaoke.box.model.lang.PlayerControlBean;
import cn.calnovo.karaoke.box.model.net.UserBean;
import cn.calnovo.karaoke.box.player.core.NormalPlayList;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.box.player.core.PlayerEffect;
import cn.calnovo.karaoke.box.service.AppInstallService;
import cn.calnovo.karaoke.box.service.CalnovoMessageService;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.view.PlayerControlBar;
import cn.calnovo.karaoke.opera.R;

import cn.calnovo.karaoke.box.model.dao.TablePlayList;

import com.alibaba.fastjson.JSON;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.alibaba.fastjson.JSONObject;
import com.calnovo.epg.view.EpgItemView;
import com.mpush.api.push.MsgType;
import com.ralnenix.karaoke.micmanager.KaraokeManager;
import com.ralnenix.karaoke.micmanager.api.EffectType;

import com.zhouyou.http.EasyHttp;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.Shadows;

/**
 * The app's own start, from its launcher activity against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private KaraokeBackend backend;
    private AppHost host;

    @Before
    public void start() throws Exception {
        backend = new KaraokeBackend(0, Paths.get("stubs/backend/catalogue.tsv"));
        // Both base URLs are set before any app code runs. Every request then goes to the backend
        // started here.
        ApiConfig.baseUrl = backend.baseUrl();
        EasyHttp.getInstance().setBaseUrl(ApiConfig.baseUrl);
        host = new AppHost(System.out);
    }

    @After
    public void stop() {
        // The app's singletons and the database outlive a test in this runner's JVM. Each piece of
        // state a test may change is reset here, so the next test starts signed out, with an empty
        // playlist and no update offered.
        System.clearProperty("karaoke.backend.update");
        AppInstallService.running = false;
        UserManager.getInstance().setCurrentUser(null);
        NormalPlayList.getInstance().reset();
        Delete.table(TablePlayList.class);
        // The backend stops last, after nothing more should reach it.
        backend.stop();
    }

    /** Starts the app and agrees to the privacy dialog of a first start, as a user does: down to its buttons, then OK. */
    private String open(String data) throws Exception {
        // The data extra is put only when data is given. A plain start and one with an empty extra
        // are not the same launch.
        host.launch(data == null ? host.launcherIntent() : host.launcherIntent().putExtra("data", data));
        String screen = host.run(30_000, 3_000);
        // The dump holds a dialog line only while a dialog is up, which is the privacy dialog on a
        // first start. DOWN reaches its buttons and CENTER agrees. A later start with no dialog
        // skips both presses.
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
        // This is the first recorded screen's first line, with everything up to the last "> "
        // dropped, leaving the fragment's name.
        assertEquals("SplashFragment", host.screens().get(0).split("\n")[0].replaceAll(".*> ", ""));
        assertEquals("MainActivity", host.activity().getClass().getSimpleName());
        assertEquals("HomeFragment", host.page().getClass().getSimpleName());
        // Column 8 of each line of the catalogue that is neither blank nor a # comment is a
        // category. Each distinct one must appear on the home screen.
        List<String> categories = Files.readAllLines(Paths.get("stubs/backend/catalogue.tsv")).stream()
                .filter(l -> !l.startsWith("#") && !l.isEmpty()).map(l -> l.split("\t")[7]).distinct()
                .collect(Collectors.toList());
        for (String category : categories) {
            assertTrue(category + " in " + screen, screen.contains(category));
        }
    }

    /** A launch's data opens its page; Umeng's page events log the page's start, and its end once BACK leaves it. */
    @Test
    public void aLaunchWithDataOpeningAPageLandsOnThatPage() throws Exception {
        open("{\"version\":0,\"function\":\"openPage\",\"data\":\"{\\\"pageCode\\\":\\\"0008\\\"}\"}");
        assertEquals("MainActivity", host.activity().getClass().getSimpleName());
        assertEquals("SettingsFragment", host.page().getClass().getSimpleName());
        assertEquals("onPageStart SettingsFragment", lastPageEvent("SettingsFragment"));
        host.press(KeyEvent.KEYCODE_BACK);
        host.run(10_000, 2_000);
        assertEquals("onPageEnd SettingsFragment", lastPageEvent("SettingsFragment"));
    }

    private static String lastPageEvent(String page) {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            // The last matching message wins, so this is the page's latest event. It is null when
            // there is none.
            if (item.msg.endsWith(" " + page)) last = item.msg;
        }
        return last;
    }

    /**
     * The TV maker's mic service answers the app's own bind (KaraokeManager, at the app's start); MainActivity's start
     * plays to it with the KTV effect, and so again when the user opens the app anew (MainActivity paused and resumed).
     */
    @Test
    public void theTvsMicServiceAnswersTheAppsOwnBind() throws Exception {
        open(null);
        KaraokeManager mic = KaraokeManager.getInstance();
        mic.setVolume(70);
        assertEquals(70, mic.getVolume());
        playsWithTheKtvEffect();
        ((TestApp) RuntimeEnvironment.getApplication()).mic.setEffect(0); // the TV's own mic settings turn the effect off
        android.app.Activity main = host.activity();
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK.
        RuntimeEnvironment.getApplication().startActivity(host.launcherIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Waiting for the same instance shows MainActivity was brought back and resumed, not
        // created anew.
        until(() -> host.activity() == main);
        playsWithTheKtvEffect();
    }

    /** The app has set the mic app's KTV effect and plays to it at the audio's pace: a second of its 44.1 kHz takes a second. */
    private void playsWithTheKtvEffect() throws Exception {
        KaraokeManager mic = KaraokeManager.getInstance();
        until(() -> mic.getEffect() == EffectType.KTV.getValue() && mic.getPlaybackHeadPosition() > 0);
        int from = mic.getPlaybackHeadPosition();
        long start = System.nanoTime();
        // 44,100 frames are one second of 44.1 kHz audio. The head must advance that far, and the
        // next line checks that this took at least 0.95 s. That shows the app plays at the audio's
        // pace rather than as fast as it can.
        until(() -> mic.getPlaybackHeadPosition() >= from + 44_100);
        // The bound is 950 ms, not a full second, to leave slack for when the first frame count
        // was read.
        assertTrue(System.nanoTime() - start > 950_000_000L);
    }

    /**
     * A launch with a song to add (as the voice assistant or a deep link starts the app) while the app runs reaches the
     * running MainActivity (singleTask), which lists the song, a VIP's, and plays it after the song playing (5 s here).
     */
    @Test
    public void aSecondLaunchAddingASongReachesTheRunningAppAndPlaysIt() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5_000, 100));
        open(null);
        signInAsVip();
        android.app.Activity main = host.activity();
        PlayerController player = PlayerController.getInstance();
        // a song just begun, not loading: MainActivity's onStop (the launch) keeps a playing song to resume, not a loading one
        until(() -> player.isPlaying() && !player.isLocked() && player.getPitch() < 2_000);
        RuntimeEnvironment.getApplication().startActivity(host.launcherIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("data", "{\"version\":0,\"function\":\"musicAdd\",\"data\":\"{\\\"id\\\":\\\"100010\\\"}\"}"));
        until(() -> NormalPlayList.getInstance().containsSerialNo("100010"));
        // The same instance means the second launch was delivered to the running activity.
        assertSame(main, host.activity());
        // the song playing plays on, the added one is next
        until(() -> player.isPlaying() && player.getCurrentMusicInfo() != null && "100010".equals(player.getCurrentMusicInfo().getSerialNo()));
    }

    @Test
    public void aLaunchOpeningProductDetailShowsThePage() throws Exception {
        String screen = open("{\"version\":0,\"function\":\"openPage\",\"data\":\"{\\\"pageCode\\\":\\\"0043\\\",\\\"ns\\\":\\\"goods\\\",\\\"type\\\":\\\"item\\\",\\\"id\\\":\\\"vip_month\\\"}\"}");
        assertEquals(screen, "ProductDetailFragment", host.page().getClass().getSimpleName());
        assertTrue(screen, screen.contains("VIP 月卡") && screen.contains("30 天 VIP")); // the product, its header's image drawn
        assertNotNull(((android.widget.ImageView) host.page().getView().findViewById(R.id.fragment_product_detail_item_header_iv)).getDrawable());
    }

    /** The video page (0026) hides its error text while the video loads; the player's error shows it. */
    @Test
    public void theVideoPageShowsItsErrorTextOnlyAfterAnError() throws Exception {
        open("{\"version\":0,\"function\":\"openVideo\",\"data\":\"{\\\"pageCode\\\":\\\"0026\\\",\\\"url\\\":\\\"" + backend.baseUrl() + "media/100003.wav\\\"}\"}");
        View error = host.page().getView().findViewById(R.id.play_common_video_error);
        assertFalse(error.isShown());
        ((CommonVideoFragment) host.page()).onError(null, 1, 0);
        assertTrue(error.isShown());
    }

    /** A push from the phone (fun 4 orders, fun 21 "sing now") with a free song, as the push service receives it. */
    private void push(int fun, String serialNo) {
        MusicInfo song = new MusicInfo();
        song.setSerialNo(serialNo);
        song.setCharge(MusicInfo.CHARGE_FREE);
        // The song's JSON sits as a string inside params. The whole message then sits as a string
        // in content. Each level is serialised on its own, as the push service receives it.
        String message = new JSONObject().fluentPut("fun", fun).fluentPut("target", new JSONObject().fluentPut("jumpuri",
                new JSONObject().fluentPut("params", JSON.toJSONString(song)))).toJSONString();
        String pushed = new JSONObject().fluentPut("msgType", MsgType.MESSAGE.getValue()).fluentPut("content", message).toJSONString();
        // The push arrives as UTF-8 bytes in the push_message extra of a service start, not
        // through the push connection.
        RuntimeEnvironment.getApplication().startService(new Intent("com.mpush.MESSAGE_RECEIVED")
                .setClass(RuntimeEnvironment.getApplication(), CalnovoMessageService.class)
                .putExtra("push_message", pushed.getBytes(StandardCharsets.UTF_8)));
    }

    /** A song ordered from the phone (push fun 4, as the push service receives it) for a signed-in user. */
    @Test
    public void aPushedOrderOfAFreeSongReachesThePlaylist() throws Exception {
        open(null);
        UserBean user = new UserBean();
        user.uuid = "user-push";
        UserManager.getInstance().setCurrentUser(user);
        push(4, "100003");
        host.run(5_000, 1_000);
        assertTrue(NormalPlayList.getInstance().containsSerialNo("100003"));
    }

    /** Runs until the player plays the song (the one it was given to play, not only the one its list has chosen). */
    private boolean playing(String serialNo) throws Exception {
        PlayerController player = PlayerController.getInstance();
        return host.until(30_000, () -> player.isPlaying() && player.getCurrentPlayInfo() != null
                && serialNo.equals(player.getCurrentPlayInfo().getSerialNo()));
    }

    /**
     * Ordered songs take over from the idle playbill at once; MainActivity's key functions (as the player's buttons
     * send them) skip to the next (1) and pause and resume (5); "sing now" plays its song at once.
     */
    @Test
    public void orderedSongsPlayAndTheKeyFunctionsSkipPauseAndSingNow() throws Exception {
        // The 4-minute length keeps each song playing through the whole test, so only the key
        // functions change songs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(240_000, 100)); // the TV's decoder: any song, 4 minutes
        open(null);
        UserBean user = new UserBean();
        user.uuid = "user-keys";
        UserManager.getInstance().setCurrentUser(user);
        assertTrue(host.untilPlaySettled());
        push(4, "100003");
        push(4, "100005");
        assertTrue(playing("100003"));
        host.run(1_500, 1_500); // a second between choices: the player takes no quicker switch
        EventBus.getDefault().post(new EventKeyFunction(1));
        assertTrue(playing("100005"));
        PlayerController player = PlayerController.getInstance();
        EventBus.getDefault().post(new EventKeyFunction(5));
        assertTrue(host.until(5_000, () -> !player.isPlaying()));
        int paused = player.getPitch(); // the player's position
        host.run(1_000, 1_000);
        // An unchanged position after a second shows playback is paused.
        assertEquals(paused, player.getPitch());
        EventBus.getDefault().post(new EventKeyFunction(5));
        // The position passing the paused one shows playback resumed from where it stopped.
        assertTrue(host.until(5_000, () -> player.isPlaying() && player.getPitch() > paused));
        push(21, "100007");
        assertTrue(playing("100007"));
    }

    /** The effects page (0050) works on the song playing: after the song changes, RIGHT on a band sets the new song's. */
    @Test
    public void theEffectsPageSetsTheEffectOfTheSongPlayingNow() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(240_000, 100));
        open(null);
        PlayerController player = PlayerController.getInstance();
        until(() -> player.getPlayerEffect() != null);
        ((BaseActivity<?>) host.activity()).startPage(MediaEffectFragment.class);
        until(() -> "MediaEffectFragment".equals(host.page().getClass().getSimpleName()));
        PlayerEffect first = player.getPlayerEffect();
        host.run(1_500, 1_500); // a second between choices: the player takes no quicker switch
        EventBus.getDefault().post(new EventKeyFunction(1)); // the next song
        // This waits for a new PlayerEffect object, since each song gets its own. The band is then
        // read from the new song's equalizer.
        until(() -> player.getPlayerEffect() != null && player.getPlayerEffect() != first);
        int level = player.getPlayerEffect().getEqualizer().getBandLevel((short) 0);
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT); // the first band's bar has the focus
        // The level must rise on the new song's effect. A change to the old effect would leave
        // this unchanged.
        assertTrue(player.getPlayerEffect().getEqualizer().getBandLevel((short) 0) > level);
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

    /** The tile of the page shown whose target names itemId. */
    private EpgItemView tile(String itemId) {
        List<View> tiles = new java.util.ArrayList<>();
        collect(host.page().getView(), tiles);
        for (View tile : tiles) {
            EpgItemView item = (EpgItemView) tile;
            // Only tiles on screen with data are matched, and their data must be JSON with an
            // itemId. Hidden tiles, such as those on other tabs, are skipped.
            if (item.isShown() && item.getEpgChild() != null && item.getEpgChild().getData() != null
                    && itemId.equals(JSON.parseObject(item.getEpgChild().getData()).getString("itemId"))) {
                return item;
            }
        }
        throw new AssertionError("no tile " + itemId);
    }

    private static void collect(View view, List<View> tiles) {
        if (view instanceof EpgItemView) tiles.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), tiles);
        }
    }

    /** Focuses the tile and presses OK; then BACK to where it was, when a page opened. */
    private String ok(String itemId) throws Exception {
        EpgItemView tile = tile(itemId);
        tile.requestFocus();
        assertTrue(itemId, tile.isFocused());
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        return host.run(20_000, 2_000);
    }

    /**
     * OK on the served tiles: a category's page, its singer's page, the ranking, the singers' screen (a secondary EPG
     * whose tiles open singers); its top song is ordered, and a song's tile plays it.
     */
    @Test
    public void okOnTheHomeTilesOpensTheirPagesAndPlaysTheirSongs() throws Exception {
        open(null);
        // Each pair is an itemId and text its opened page must show.
        for (String[] tile : new String[][]{{"京剧", "京剧("}, {"S02", "马连升("}, {"rank", "排行("}}) {
            String screen = ok(tile[0]);
            assertEquals("MusicCardFragment", host.page().getClass().getSimpleName());
            assertTrue(screen, screen.contains(tile[1]));
            host.press(KeyEvent.KEYCODE_BACK);
            host.run(10_000, 2_000);
            assertEquals("HomeFragment", host.page().getClass().getSimpleName());
        }
        ok("singers");
        assertEquals("CommonEpgFragment", host.page().getClass().getSimpleName());
        ok("S01");
        assertEquals("MusicCardFragment", host.page().getClass().getSimpleName());
        // Two BACKs are needed: the first leaves the singer's page, the second the singers'
        // screen.
        host.press(KeyEvent.KEYCODE_BACK);
        host.press(KeyEvent.KEYCODE_BACK);
        host.run(10_000, 2_000);
    }

    /**
     * OK on the order tile asks a signed-out user to sign in (the login QR, scanned by the phone); signed in as a VIP
     * (the device's order paid at the stand-in, as only a test can), the tile orders its song.
     */
    @Test
    public void theOrderTileOrdersItsSongForASignedInVip() throws Exception {
        open(null);
        signInAsVip();
        ok("order100006");
        assertTrue(NormalPlayList.getInstance().containsSerialNo("100006"));
    }

    /** The header's 我的 opens Mine, which shows a paid, signed-in user's VIP line (a month's VIP: until its date). */
    @Test
    public void mineShowsTheVipLineOfAPaidSignedInUser() throws Exception {
        open(null);
        signInAsVip();
        View mine = host.activity().findViewById(R.id.fragment_maintitle_minelay);
        mine.requestFocus();
        assertTrue(mine.isFocused());
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> host.page() instanceof MineFragment);
        TextView line = host.page().getView().findViewById(R.id.fragment_karaokemine_vipinfo);
        until(() -> line.isShown() && line.getText().toString().startsWith("会员有效期至"));
    }

    /** The ranking page (0023, as a launch opens it) lists the stand-in's rankings; OK on a song of one, signed in, orders it. */
    @Test
    public void aSongOfARankingIsOrderedFromTheRankingPage() throws Exception {
        String screen = open("{\"version\":0,\"function\":\"openPage\",\"data\":\"{\\\"pageCode\\\":\\\"0023\\\",\\\"ns\\\":\\\"rank\\\",\\\"type\\\":\\\"album\\\",\\\"id\\\":\\\"home\\\"}\"}");
        assertTrue(screen, screen.contains("热歌榜") && screen.contains("京剧榜"));
        host.press(KeyEvent.KEYCODE_DPAD_DOWN); // 免费榜: its top song 秦香莲
        host.run(10_000, 2_000);
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        signInAsVip(() -> {
            host.press(KeyEvent.KEYCODE_DPAD_CENTER);
            return null;
        });
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> NormalPlayList.getInstance().containsSerialNo("100024"));
    }

    /**
     * A song album as a list to play (0060, opened as MainActivity opens EventOpenSongListPage), for a VIP: OK on the
     * first row plays its song, and once it has played a second, OK on the next row plays that one; BACK asks, 确定 leaves.
     */
    @Test
    public void aSongAlbumsRowsPlayOnOkAndBackLeavesIt() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(240_000, 100));
        open(null);
        signInAsVip();
        assertTrue(host.untilPlaySettled());
        host.openSongAlbum("single3", "list", "黄梅戏");
        until(() -> host.page() instanceof MusicListPlayFragment && focused() instanceof AdapterView
                && ((AdapterView<?>) focused()).getCount() > 1);
        AdapterView<?> rows = (AdapterView<?>) focused();
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // This is checked straight after the press, with no wait. The row's song is chosen at once
        // rather than a playbill song first.
        assertEquals(((MusicInfo) rows.getItemAtPosition(0)).getSerialNo(), PlayerController.getInstance().getCurrentMusicInfo().getSerialNo()); // chosen at once, no playbill song first
        assertTrue(playing(((MusicInfo) rows.getItemAtPosition(0)).getSerialNo()));
        host.run(1_500, 1_500); // a second between choices: the player takes no quicker switch
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        until(() -> rows.getSelectedItemPosition() == 1);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(playing(((MusicInfo) rows.getItemAtPosition(1)).getSerialNo()));
        host.press(KeyEvent.KEYCODE_BACK);
        until(() -> host.screens().get(host.screens().size() - 1).contains("确定退出歌单吗？"));
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT); // from 取消 to 确定
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> host.page() instanceof HomeFragment);
    }

    /** The device's order paid at the stand-in (as only a test can); OK on the order tile shows the login QR, which the phone scans. */
    private void signInAsVip() throws Exception {
        signInAsVip(() -> ok("order100006"));
    }

    /** The same, the login QR shown by what the user does (the order tile's OK, or another song's). */
    private void signInAsVip(java.util.concurrent.Callable<?> showLoginQr) throws Exception {
        // The callback may run off the test thread, so the order is handed over through an
        // AtomicReference and polled.
        AtomicReference<GenerateOrderBean> order = new AtomicReference<>();
        ApiManager.getInstance().createOrder(Collections.singletonMap("productId", "vip_month"), new ApiCallback<GenerateOrderBean>() {
            @Override
            public void onSuccess(GenerateOrderBean bean) {
                order.set(bean);
            }
        });
        until(() -> order.get() != null);
        // The order is paid before the QR is scanned. The user is VIP from the moment of sign-in.
        backend.pay(order.get().getUuid());
        showLoginQr.call();
        // The QR's uuid is read from what is on screen. The showLoginQr step must have shown it
        // first.
        backend.signIn(host.loginQrUuid());
        // This waits for the QR dialog to close as well. The next key then goes to the page, not
        // the dialog.
        until(() -> UserManager.getInstance().isVip() && !host.screens().get(host.screens().size() - 1).contains("\n  dialog: ")); // the QR closed
    }

    /**
     * A song full screen by remote (OK on a song tile, signed in as a VIP): once the control bar shown at the start hides,
     * OK pauses (the position holds) and OK again resumes; DOWN shows the bar and DOWN again the suggestions, where OK
     * orders one; BACK hides them; the bar's 切歌 skips to the ordered song; BACK hides the bar, BACK again leaves. The
     * focus stays on the home screen's views after LEFT from the header's 搜索, when the login QR closes and when the
     * full screen is left.
     */
    @Test
    public void theSongFullScreenTakesTheRemotesKeys() throws Exception {
        open(null); // no song has played yet: the decoder is given its songs below
        // The presses are bounded at 10. A header that never reaches 搜索 fails at the assert
        // instead of looping forever.
        for (int i = 0; i < 10 && focused().getId() != R.id.fragment_maintitle_search; i++) {
            host.press(KeyEvent.KEYCODE_DPAD_LEFT); // along the header to 搜索, its leftmost
        }
        assertEquals(R.id.fragment_maintitle_search, focused().getId());
        host.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertFocusOnPage();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(240_000, 100));
        signInAsVip();
        assertFocusOnPage();
        PlayerControlBar bar = openSongFullScreen();
        PlayerController player = PlayerController.getInstance();
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> !player.isPlaying());
        int paused = player.getPitch(); // the player's position
        host.run(1_000, 1_000);
        assertEquals(paused, player.getPitch());
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> player.isPlaying() && player.getPitch() > paused);
        RecyclerView suggestions = showSuggestions(R.id.suggestSongView);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Two songs are expected: the one playing full screen and the ordered suggestion.
        until(() -> NormalPlayList.getInstance().getMusicList().size() == 2);
        host.press(KeyEvent.KEYCODE_BACK);
        until(() -> !suggestions.isShown() && !bar.isExpanded());
        pressBarButton(R.string.videoplay_controllay_nextone); // to the ordered suggestion
        // 100001 is the tile's song. Any other song playing means the skip reached the ordered
        // one.
        until(() -> player.isPlaying() && !"100001".equals(player.getCurrentMusicInfo().getSerialNo()));
        host.press(KeyEvent.KEYCODE_BACK);
        until(() -> !bar.isExpanded());
        host.press(KeyEvent.KEYCODE_BACK);
        until(() -> "HomeFragment".equals(host.page().getClass().getSimpleName()));
        assertFocusOnPage();
    }

    /**
     * Below the song full screen's suggested songs, albums of the song's category (music/recommend's songList): DOWN
     * reaches them, OK opens the first (0022), where OK on a song sings it.
     */
    @Test
    public void anAlbumSuggestedInTheSongFullScreenOpensAndItsSongIsSung() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(240_000, 100));
        open(null);
        signInAsVip();
        openSongFullScreen();
        showSuggestions(R.id.suggestSongListView);
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> host.page() instanceof MusicsFragment && host.page().getView().findViewById(R.id.fsm_content).hasFocus());
        String first = ((MusicInfo) ((android.widget.AdapterView<?>) host.page().getView().findViewById(R.id.fsm_content)).getItemAtPosition(0)).getSerialNo();
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(playing(first));
    }

    /** OK on the song tile (signed in as a VIP): its full screen, playing, once the control bar shown at the start hides. */
    private PlayerControlBar openSongFullScreen() throws Exception {
        ok("100001");
        PlayerController player = PlayerController.getInstance();
        PlayerControlBar bar = host.activity().findViewById(R.id.player_layout_control_bar);
        until(() -> "PlayerFragment".equals(host.page().getClass().getSimpleName()) && player.isPlaying() && !bar.isExpanded());
        return bar;
    }

    /** In the song full screen, DOWN shows the control bar and DOWN again the suggestions: this row of them, once filled. */
    private RecyclerView showSuggestions(int row) throws Exception {
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        untilBarShown();
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        RecyclerView suggestions = host.activity().findViewById(row);
        until(() -> suggestions.isShown() && suggestions.getChildCount() > 0);
        return suggestions;
    }

    /** The remote's focus is on a view of the page shown, not of the player's overlay behind it. */
    private void assertFocusOnPage() throws Exception {
        host.run(5_000, 1_000);
        View focus = focused();
        // This walks up from the focused view to the page's root. The root view's parent is not a
        // View, so focus outside the page reaches it, and the assertion fails there before the
        // cast would throw.
        for (View view = focus; view != host.page().getView(); view = (View) view.getParent()) {
            assertTrue(String.valueOf(focus), view.getParent() instanceof View);
        }
    }

    /** Runs until the song full screen's control bar has come up whole, as a user sees it before the next key. */
    private void untilBarShown() throws Exception {
        PlayerControlBar bar = host.activity().findViewById(R.id.player_layout_control_bar);
        until(() -> bar.isShown() && bar.isExpanded() && !bar.isScrolling());
    }

    /** UP shows the song full screen's control bar; RIGHT moves along it to the button with this title, OK presses it. */
    private void pressBarButton(int title) throws Exception {
        host.press(KeyEvent.KEYCODE_DPAD_UP);
        untilBarShown();
        GridView buttons = host.activity().findViewById(R.id.player_layout_bottom_control);
        int button = 0;
        while (((PlayerControlBean) buttons.getAdapter().getItem(button)).getTitle() != title) button++;
        while (buttons.getPositionForView(buttons.getSelectedView()) != button) {
            View from = buttons.getSelectedView();
            host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
            // This waits for the selection to move before the next press. Without it, the loop
            // could press again before the bar lays out, overshooting the button.
            until(() -> buttons.getSelectedView() != from); // the bar laid out with the next button selected
        }
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** Runs the main thread until the condition holds (or 30 seconds pass). */
    private void until(BooleanSupplier condition) throws Exception {
        // The last screen dump is the failure message, so a timeout shows what was on screen.
        assertTrue(host.screens().get(host.screens().size() - 1), host.until(30_000, condition));
    }

    /**
     * With a listed USB mic receiver plugged in and a VIP user, the control bar's 录音 button on a song playing full
     * screen records; stopping mixes the song's track into an mp3, "share and save"
     * uploads it to the backend, the share QR shows, and My recordings lists it.
     */
    @Test
    public void aSongRecordedWithTheDongleIsUploadedSharedAndListed() throws Exception {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // The sleep paces reads like a real mic. At 48 kHz, 16-bit mono, a second is
                    // 96,000 bytes, so 96 bytes take a millisecond. A 9,600-byte read takes 100
                    // ms. Returning the full size means every read is filled.
                    Thread.sleep(size / 96); // a mic's pace: 48 kHz, 16-bit mono
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        // These ids must match a receiver the app accepts, or the 录音 button does nothing.
        host.plugUsbDevice(4660, 22136);
        open(null);
        signInAsVip();
        // This gives songs 60 seconds long with no preparation delay, set after sign-in. Songs
        // then play at once when the tile is pressed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0)); // songs play
        // This polls until the tile exists. The catch turns a missing tile into false.
        until(() -> { try { tile("100001"); return true; } catch (AssertionError e) { return false; } });
        ok("100001");
        until(() -> "PlayerFragment".equals(host.page().getClass().getSimpleName()));
        until(() -> RecorderManager.getInstance().isAvailable(host.activity()));
        pressBarButton(R.string.videoplay_controllay_recorder);
        // Two seconds of recording gives the mix an audible length.
        until(() -> RecorderManager.getInstance().getRecordedDuration() >= 2000);
        host.press(KeyEvent.KEYCODE_DPAD_DOWN); // from the dialog's close button down to "stop"
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> host.screens().get(host.screens().size() - 1).contains(host.activity().getString(R.string.dialog_recorder_over) + " | "));
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT); // the buttons were disabled while saving: the arrow focuses "share and save"
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> host.screens().get(host.screens().size() - 1).contains(host.activity().getString(R.string.qrcode_shared)));
        ((BaseActivity<?>) host.activity()).startPage(MyRecordsFragment.class);
        until(() -> host.screens().get(host.screens().size() - 1).contains("贵妃醉酒"));
        // The dongle is switched off so later tests start without it.
        RecorderManager.getInstance().disableDongle();
    }

    /** The last home tab lists the TV's installed apps (AppListPage); OK on one launches it. */
    @Test
    public void theAppsTabLaunchesAnInstalledApp() throws Exception {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = "tv.example.weather";
        activity.name = "tv.example.weather.Main";
        ComponentName component = new ComponentName(activity.packageName, activity.name);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, launcher);
        open(null);
        HomeFragment home = (HomeFragment) host.page();
        // This goes to the last tab without smooth scrolling, so there is no animation to wait
        // out.
        home.getBinding().viewPager.setCurrentItem(home.getBinding().viewPager.getAdapter().getCount() - 1, false);
        host.run(10_000, 2_000);
        List<View> tiles = new java.util.ArrayList<>();
        collect(home.getBinding().viewPager, tiles);
        EpgItemView app = null;
        for (View tile : tiles) {
            // An installed app's tile carries a ResolveInfo as its data object.
            if (((EpgItemView) tile).getEpgChild().dataObject instanceof android.content.pm.ResolveInfo) app = (EpgItemView) tile;
        }
        app.requestFocus();
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The runner records the started activity instead of launching the other package.
        Intent started = Shadows.shadowOf(host.activity()).getNextStartedActivity();
        assertEquals(component, started.getComponent());
    }

    /** BACK on the home screen asks before leaving, with the served recommendations (bootConfig's exitRecommend). */
    @Test
    public void backOnTheHomeScreenShowsTheExitDialog() throws Exception {
        open(null);
        host.press(KeyEvent.KEYCODE_BACK); // from the header to the tabs
        host.press(KeyEvent.KEYCODE_BACK);
        String screen = host.run(10_000, 2_000);
        assertTrue(screen, screen.contains("\n  dialog: "));
        assertTrue(((androidx.fragment.app.FragmentActivity) host.activity()).getSupportFragmentManager()
                .findFragmentByTag("ExitAppDialog") != null);
    }

    @Test
    public void downOnTheHomeScreenGoesFromTheHeaderToThePagesTiles() throws Exception {
        open(null);
        host.press(KeyEvent.KEYCODE_DPAD_DOWN); // the header's down goes to the tabs
        host.press(KeyEvent.KEYCODE_DPAD_DOWN); // the page's, not the player's behind it
        assertTrue(focused() instanceof EpgItemView);
    }

    /** The arrows change the tab (and the page), and reach every header button, also after BACK from a tile. */
    @Test
    public void theRemoteChangesTheHomeTabsAndReachesEveryHeaderButton() throws Exception {
        open(null);
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.run(5_000, 1_000);
        ViewPager pager = host.activity().findViewById(R.id.fragment_karaokmain_viewPager);
        assertEquals(1, pager.getCurrentItem());
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(focused() instanceof EpgItemView);
        host.press(KeyEvent.KEYCODE_BACK); // back to the tab
        assertTrue(focused() instanceof RadioButton && ((RadioButton) focused()).isChecked());
        host.press(KeyEvent.KEYCODE_DPAD_UP);
        Set<Integer> reached = new HashSet<>();
        // Six reads with five LEFT presses in between cover the five header buttons from the
        // starting one.
        for (int i = 0; i < 6; i++) {
            reached.add(focused().getId());
            host.press(KeyEvent.KEYCODE_DPAD_LEFT);
        }
        assertTrue(reached.containsAll(List.of(R.id.headerVIPLayout, R.id.fragment_maintitle_setlay,
                R.id.fragment_maintitle_minelay, R.id.fragment_maintitle_songchoose, R.id.fragment_maintitle_search)));
    }

    private View focused() {
        return host.activity().getWindow().getDecorView().findFocus();
    }

    /** With the stand-in offering an update, the start opens page 0030 with its version; OK downloads it and hands it to the installer. */
    @Test
    public void aFoundUpdateOpensTheUpdatePageAndOkDownloadsAndInstallsIt() throws Exception {
        // This is cleared in stop(), so only this test is offered an update.
        System.setProperty("karaoke.backend.update", "true");
        open(null);
        assertTrue(host.screens().toString(), host.until(30_000, () -> host.page() instanceof AppUpdateFragment)); // MainService's config may come after home
        TextView version = host.page().getView().findViewById(R.id.act_upgrade_net_latest_version);
        assertEquals("1.0.1", version.getText().toString());
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // the page hands the file on only once its md5 is the offered one; the installer service opens a session for it
        PackageInstaller installer = RuntimeEnvironment.getApplication().getPackageManager().getPackageInstaller();
        // The installer session is opened asynchronously after the download, so this waits for it.
        assertTrue(host.until(30_000, () -> !installer.getAllSessions().isEmpty()));
        assertEquals("cn.calnovo.karaoke.opera", installer.getAllSessions().get(0).getAppPackageName());
    }

    /** Another screen coming over the main one (the voice assistant's pull-up) pauses it: Umeng hears of the pause. */
    @Test
    public void thePauseOfTheMainScreenReachesUmeng() throws Exception {
        open(null);
        // Earlier events are cleared. Only a pause caused by the pull-up counts.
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

        // The pull-up is started by class name in the app's package, as another app would start
        // it.
        Intent pullUp = new Intent().setClassName("cn.calnovo.karaoke.opera", ActivityQuavaDorPullUp.class.getName());
        ActivityInfo info = pullUp.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0);
        // It must be exported for other apps to start it.
        assertTrue(info.exported);
        host.launch(pullUp);
        // It finishes itself as soon as it is started.
        assertTrue(host.activity().isFinishing());
    }
}
