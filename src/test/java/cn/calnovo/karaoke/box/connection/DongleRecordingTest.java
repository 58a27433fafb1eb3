package cn.calnovo.karaoke.box.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import cn.calnovo.karaoke.box.connection.record.RecordCallback;

import com.calnovo.sdk.util.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * F1/F2 with the USB dongle: RecorderController's calls into RecorderManager (startRecording from the
 * mic, getRecordFile on stop, pushMusicInfo when the share dialog opens) turn the shadowed microphone's
 * PCM, mixed with the song's extracted track, into <recording>.mp3, reported by onProgress(100, path).
 */
@RunWith(RobolectricTestRunner.class)
public class DongleRecordingTest {

    private static CompletableFuture<String> record(Application app, String serial, int[] elapsed) throws Exception {
        CompletableFuture<String> done = new CompletableFuture<>();
        String path = PathUtils.getStoragePath(app, "/CalnovoBox/Recorder/") + File.separator
                + System.currentTimeMillis() + "_" + serial;
        RecorderManager.getInstance().startRecording(app, path, new RecordCallback() {
            public void onStart() {}
            public void onElapsed(long millis) { elapsed[0] = (int) millis; }
            public void onVolume(int volume) {}
            public void onFailed(int code) { done.complete("failed " + code); }
            public void onProgress(int progress, String p) { if (progress == 100 && p != null) done.complete(p); }
            public void onError(int errCode) { done.complete("error " + errCode); }
        });
        for (int i = 0; i < 500 && RecorderManager.getInstance().getRecordedDuration() < 1000; i++) Thread.sleep(10);
        File raw = RecorderManager.getInstance().getRecordFile(app);
        assertEquals(path, raw.getPath());
        RecordMusicInfo music = new RecordMusicInfo();
        music.url = "http://127.0.0.1/none.ts";
        music.audioIndex = 1;
        RecorderManager.getInstance().pushMusicInfo(music);
        return done;
    }

    @Test
    public void micRecordingMixedWithTheTrackLandsAsMp3() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            int t = 0;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2, t++) {
                    short s = (short) (8000 * Math.sin(t / 10.0));
                    data[offset + i] = (byte) s;
                    data[offset + i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
        RecorderManager.getInstance().enableDongle();
        assertTrue(RecorderManager.getInstance().isDongleActive());

        // the song's track, as an earlier extraction left it: <dir>/track/<serialNo>_<audioIndex>_<channels>
        File track = new File(PathUtils.getStoragePath(app, "/CalnovoBox/Recorder/track"), "S0001_1_1");
        Files.write(track.toPath(), new byte[96000 * 3]);
        int[] elapsed = {0};
        String mp3Path = record(app, "S0001", elapsed).get(20, TimeUnit.SECONDS);

        assertTrue(elapsed[0] >= 1000);
        assertTrue(mp3Path, mp3Path.endsWith("_S0001.mp3"));
        assertFalse(new File(mp3Path.substring(0, mp3Path.length() - 4)).exists());
        byte[] mp3 = Files.readAllBytes(new File(mp3Path).toPath());
        assertTrue(mp3.length > 4000);
        assertEquals(0xFF, mp3[0] & 0xFF);
        assertEquals(0xE0, mp3[1] & 0xE0);

        // no extracted track and a song the decoder cannot read: the share step reports the error, no MP3
        assertTrue(record(app, "S0002", elapsed).get(20, TimeUnit.SECONDS).startsWith("error "));
        RecorderManager.getInstance().disableDongle(); // the singleton as the next test class expects it
    }
}
