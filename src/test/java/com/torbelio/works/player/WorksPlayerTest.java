package com.torbelio.works.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import cn.calnovo.karaoke.box.app.AppHost;

import com.torbelio.works.PathManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The works player (com.torbelio.works), started by an explicit intent, played with the remote. */
@RunWith(RobolectricTestRunner.class)
public class WorksPlayerTest {
    private AppHost host;
    private File recording;

    @Before
    public void start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4_000, 0)); // the TV's decoder
        MediaPlayerService.PLAYFLAG = MediaPlayerService.PlayState.START; // as a new process loads it
        recording = new File(PathManager.getWorksPath(), "rec1.wav");
        recording.getParentFile().mkdirs();
        Files.write(recording.toPath(), new byte[44]);
        host = new AppHost(System.out);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), WorksActivity.class));
    }

    /** OK on the listed recording opens its player; OK plays it, OK again pauses it. */
    @Test
    public void okPlaysAndPausesAListedRecording() throws Exception {
        assertTrue(host.run(10_000, 1_000).contains("rec1.wav"));
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(host.until(10_000, () -> host.screens().get(host.screens().size() - 1).contains("00:04")));
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(MediaPlayerService.PlayState.PAUSE, MediaPlayerService.PLAYFLAG); // playing: the next OK pauses
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(MediaPlayerService.PlayState.RESUME, MediaPlayerService.PLAYFLAG);
    }

    /** A long OK on a recording shares it through the app's file provider, readable by the app it goes to. */
    @Test
    public void aLongOkSharesARecordingAsAReadableContentUri() throws Exception {
        assertTrue(host.run(10_000, 1_000).contains("rec1.wav"));
        long now = SystemClock.uptimeMillis();
        host.activity().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS); // held
        host.activity().dispatchKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        Intent share = shadowOf(host.activity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor file = host.activity().getContentResolver().query(stream, null, null, null, null)) { // as the target reads it
            assertTrue(file.moveToFirst());
            assertEquals("rec1.wav", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(44, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** MusicActivity.open() hands its file to the player: its length shows, and OK plays it. */
    @Test
    public void musicActivityOpenedByOpenPlaysItsFile() throws Exception {
        host.run(10_000, 1_000);
        new MusicActivity().open(host.activity(), recording.getPath());
        assertTrue(host.until(10_000, () -> host.activity() instanceof MusicActivity
                && host.screens().get(host.screens().size() - 1).contains("00:04")));
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(MediaPlayerService.PlayState.PAUSE, MediaPlayerService.PLAYFLAG);
    }
}
