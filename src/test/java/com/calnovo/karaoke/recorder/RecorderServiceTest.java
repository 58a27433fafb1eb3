package com.calnovo.karaoke.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.calnovo.karaoke.recorder.service.RecorderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RecorderServiceTest {

    @Test
    public void microphoneRecordingThroughServiceLandsAsMp3() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The fake microphone fills every request with a sine of amplitude 8000. t carries across
        // reads, so the wave has no jumps between buffers.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int t = 0;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, t++) data[offset + i] = (short) (8000 * Math.sin(t / 10.0));
                return size;
            }
        });
        File file = new File(app.getFilesDir(), "records/take.mp3");
        CountDownLatch finished = new CountDownLatch(1);
        // This is an array so the anonymous callback can write the error code into it.
        int[] errors = {0};

        // as RecorderServiceController does once the service is bound
        RecorderService service = Robolectric.setupService(RecorderService.class);
        service.new RecorderBinder().attachRecorder(DefaultRecorder.class);
        service.startRecording(DefaultRecorder.class, file.getPath(), new Recorder.Callback() {
            public void onStarted() {}
            public void onPaused() {}
            public void onStopped() {}
            public void onFinished(int time) { finished.countDown(); }
            public void onLevelChanged(int level) {}
            public void onSizeChanged(long size) {}
            public void onError(int code) { errors[0] = code; }
        });
        while (service.getRecordedTime() < 500) Thread.sleep(20);
        service.stop(false);

        // Encoding ends after stop, so the test waits up to 10 s for onFinished.
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertEquals(0, errors[0]);
        assertTrue(Recorder.get(DefaultRecorder.class).isEncodeDone());
        byte[] mp3 = Files.readAllBytes(file.toPath());
        assertTrue(mp3.length > 1000);
        // An MPEG audio frame starts with the sync byte 0xFF, so the file opens with a frame.
        assertEquals(0xFF, mp3[0] & 0xFF);
    }
}
