package cn.calnovo.karaoke.box.player.core;

import static cn.calnovo.karaoke.box.player.core.NormalPlayListTest.order;
import static cn.calnovo.karaoke.box.player.core.NormalPlayListTest.serials;
import static cn.calnovo.karaoke.box.player.core.NormalPlayListTest.song;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import backend.KaraokeBackend;
import cn.calnovo.karaoke.box.api.ApiConfig;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.model.dao.TablePlayList;
import cn.calnovo.karaoke.box.player.advise.CreatePlayInfo;
import cn.calnovo.karaoke.box.receiver.HeadsetButtonReceiver;
import cn.calnovo.karaoke.box.storage.MusicFileManager;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;

import com.raizlabs.android.dbflow.sql.language.Delete;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The player (job B10) and the song cache (job H1): PlayerController over KaraokePlayerView, whose video
 * view plays through AndroidMediaPlayer (the decode mode the settings default to) on android's MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerControllerTest.StreamingMediaPlayer.class)
public class PlayerControllerTest {

    /** The device's decoder: streams its data source with the headers the player gives it, as MediaPlayer does. */
    @Implements(MediaPlayer.class)
    public static class StreamingMediaPlayer extends ShadowMediaPlayer {
        static final Map<String, byte[]> streamed = new ConcurrentHashMap<>();

        @Implementation
        @Override
        protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
            streamed.put(uri.toString(), get(uri.toString(), headers));
            super.setDataSource(context, uri, headers);
        }
    }

    private KaraokeBackend backend;
    private PlayerController controller;

    static byte[] get(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    /** Runs the main thread, its clock moving on (twice as fast as the wall clock), until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private boolean playing(String serialNo) {
        return controller.isPlaying() && serialNo.equals(controller.getCurrentMusicInfo().getSerialNo());
    }

    /** The bytes the decoder read for the song playing now. */
    private byte[] streamedNow() {
        return StreamingMediaPlayer.streamed.get(controller.getCurrentPlayInfo().getFilePath());
    }

    @Before
    public void setUp() throws Exception {
        backend = new KaraokeBackend(0, Paths.get("stubs/backend/catalogue.tsv"));
        ApiConfig.baseUrl = backend.baseUrl();
        ApiManager.getInstance().refreshApiService();
        // the app's own reset: the player, the queues and the proxy are released
        controller = PlayerController.getInstance();
        controller.release();
        Delete.table(TablePlayList.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KaraokePlayerView view = new KaraokePlayerView(activity, null);
        activity.setContentView(view);
        controller.init(view);
    }

    @After
    public void tearDown() {
        controller.release();
        backend.stop();
        ApiConfig.baseUrl = ApiConfig.BASE_URL;
        ApiManager.getInstance().refreshApiService();
    }

    /** Orders songs into the queue and starts it, as the home page does once the queue is loaded. */
    private void playQueue(int duration, String... serialNos) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(duration, 100));
        for (String serialNo : serialNos) {
            order(song(serialNo));
        }
        await(() -> NormalPlayList.getInstance().getMusicList().size() == serialNos.length);
        controller.playDefault(); // as MainActivity.eventListUpdate: the queue is the source when nothing else plays
        controller.replayCurrent();
    }

    @Test
    public void aSongIsFetchedPreparedAndStartedAndItsCompletionPlaysTheNextOrderedSong() throws Exception {
        playQueue(3000, "100001", "100003");
        await(() -> playing("100001"));
        assertArrayEquals(get(backend.baseUrl() + "media/100001.wav", Map.of()), streamedNow());

        await(() -> playing("100003"));
        assertArrayEquals(get(backend.baseUrl() + "media/100003.wav", Map.of()), streamedNow());
        assertEquals(List.of("100003"), serials(NormalPlayList.getInstance().getMusicList()));
        // the song sung to its end went into the play history
        await(() -> serials(PlayHistoryLoader.getInstance().getMusicList()).contains("100001"));
    }

    @Test
    public void aSongCachedOnItsFirstPlayIsHandedToThePlayerFromTheCacheFileOnTheSecond() throws Exception {
        // the box's storage, as the splash page finds it: a volume with room for the cache
        Context app = RuntimeEnvironment.getApplication();
        for (File volume : app.getExternalFilesDirs("")) {
            ShadowStatFs.registerStats(volume, 1_000_000, 900_000, 900_000);
        }
        MusicFileManager.getInstance().storageInitial(app, false);
        byte[] media = get(backend.baseUrl() + "media/100001.wav", Map.of());

        playQueue(600_000, "100001");
        await(() -> playing("100001"));
        assertArrayEquals(media, streamedNow());
        await(() -> MusicFileManager.getInstance().getPlayPath("100001") != null);
        File cached = new File(MusicFileManager.getInstance().getPlayPath("100001"));
        assertEquals(media.length, cached.length());

        // played again (KaraokePlayerView.play): the player is given the cached file
        CreatePlayInfo first = controller.getCurrentPlayInfo();
        controller.playSerialNo("100001");
        await(() -> controller.getCurrentPlayInfo() != first && playing("100001"));
        assertEquals(cached.getPath(), Uri.parse(controller.getCurrentPlayInfo().getFilePath()).getLastPathSegment());
        assertArrayEquals(media, streamedNow());
    }

    @Test
    public void aHeadsetsNextKeyInTheSingleSongLoopPlaysTheNextOrderedSong() throws Exception {
        playQueue(600_000, "100001", "100003");
        await(() -> playing("100001"));
        controller.getNextModel(); // the play-mode key: order to single-song loop
        DeviceIdProvider.getInstance().setReceiverRegistered(true); // as MainActivity does when it resumes
        Thread.sleep(1100); // the player takes a choice a second (by the wall clock)
        new HeadsetButtonReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        await(() -> playing("100003"));
    }
}
