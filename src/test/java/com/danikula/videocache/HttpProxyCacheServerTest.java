package com.danikula.videocache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpProxyCacheServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The proxy reads these headers. FILE_NAME sets the cached file's name in the store, and
     * DISK_USAGE ends with the store directory.
     */
    private static byte[] get(String proxyUrl, String store, long from) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(proxyUrl).openConnection();
        connection.setRequestProperty("CACHE_STRATEGY", "CACHE");
        connection.setRequestProperty("FILE_NAME", "S0001");
        connection.setRequestProperty("DISK_USAGE", "FILE_COUNT&100&" + store);
        // A positive from asks for an open-ended range starting at that byte, and 0 asks for the
        // whole file.
        if (from > 0) connection.setRequestProperty("Range", "bytes=" + from + "-");
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    @Test
    public void songIsStreamedWhileCachedThenServedFromTheCacheFile() throws Exception {
        byte[] song = new byte[100_000];
        // Seed 7 gives the same 100 000 bytes on every run.
        new Random(7).nextBytes(song);
        MockWebServer source = new MockWebServer();
        source.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                return new MockResponse().setHeader("Content-Type", "video/MP2T").setBody(new Buffer().write(song));
            }
        });
        source.start();
        String url = source.url("/media/S0001.ts").toString();
        File store = folder.newFolder("CalnovoBox", "Music");

        // Unbounded size and file count keep eviction from removing the file during the test.
        HttpProxyCacheServer proxy = new HttpProxyCacheServer.Builder(RuntimeEnvironment.getApplication())
                .maxCacheSize(Long.MAX_VALUE).maxCacheFilesCount(Integer.MAX_VALUE).build();
        assertTrue(proxy.isAlive());
        CountDownLatch cached = new CountDownLatch(1);
        File[] cacheFile = new File[1];
        // Only the 100% event for this url records the file and releases the latch.
        proxy.registerCacheListener((file, cachedUrl, percents) -> {
            if (percents == 100 && url.equals(cachedUrl)) {
                cacheFile[0] = file;
                cached.countDown();
            }
        }, url);
        String proxyUrl = proxy.getProxyUrl(url, false);

        // The first read streams from the source while the proxy caches it.
        assertArrayEquals(song, get(proxyUrl, store.getPath(), 0));
        assertTrue(cached.await(5, TimeUnit.SECONDS));
        assertEquals(new File(store, "S0001"), cacheFile[0]);
        assertEquals(song.length, cacheFile[0].length());

        // With the source down, the second read can only be served from the cache file.
        source.shutdown();
        // Starting at 40 000 must return bytes 40 000 to 99 999, which is 60 000 bytes.
        byte[] tail = get(proxyUrl, store.getPath(), 40_000);
        byte[] expected = new byte[song.length - 40_000];
        System.arraycopy(song, 40_000, expected, 0, expected.length);
        assertArrayEquals(expected, tail);
        proxy.shutdown();
    }
}
