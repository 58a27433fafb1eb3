package cn.calnovo.karaoke.box.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.calnovo.karaoke.box.api.ApiConfig;
import cn.calnovo.track.Track;
import cn.calnovo.track.TrackType;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tracked event is queued in the track store and flushed as an upload to the backend. */
@RunWith(RobolectricTestRunner.class)
public class TrackManagerTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Every request made by the tracker in this test, including the uploads checked below,
        // reaches this server.
        ApiConfig.baseUrl = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void awaitCount(long expected) throws Exception {
        // At most 400 × 5 ms, about 2 s. The assert then reports the count actually reached.
        for (int i = 0; i < 400 && Track.getInstance().count() != expected; i++) {
            Thread.sleep(5);
        }
        assertEquals(expected, Track.getInstance().count());
    }

    @Test
    public void aTrackedEventIsQueuedAndFlushedAsAnUpload() throws Exception {
        // The store may already hold events, so every count is taken relative to this one.
        long before = Track.getInstance().count();
        TrackManager.getInstance().trackEvent("search", TrackType.media_search, "MLH");
        // Waits behind an empty task queued after the save. awaitCount still polls in case the
        // write lands later.
        Transaction.QUEUE.submit(() -> { }).get(); // the save runs on the transaction queue
        awaitCount(before + 1);

        // the backend fails: the events stay queued for the next upload
        server.enqueue(new MockResponse().setResponseCode(500));
        TrackManager.getInstance().flush();
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        // A failed upload gives nothing to wait on, so the sleep gives the failure handling time
        // before the count is checked.
        Thread.sleep(200);
        assertEquals(before + 1, Track.getInstance().count());

        // isClean is true here, and the store is emptied after this upload.
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"data\":{\"uploadCount\":50,\"timeGap\":60,\"isClean\":true}}"));
        TrackManager.getInstance().flush();
        RecordedRequest upload = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", upload.getMethod());
        assertEquals("/track/info", upload.getPath());
        JSONArray events = JSON.parseArray(upload.getBody().readUtf8());
        // One upload carries every queued event, older ones included.
        assertEquals(before + 1, events.size());
        // The event tracked by this test is the last in the array.
        String sent = events.getJSONObject(events.size() - 1).toJSONString();
        assertTrue(sent, sent.contains("\"event\":\"media_search\"") && sent.contains("\"location\":\"search\"") && sent.contains("MLH"));
        awaitCount(0); // uploaded and cleaned
    }
}
