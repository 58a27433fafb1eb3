package http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.calnovo.karaoke.box.api.cache.DiskCacheConverter;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.model.net.PayQrBean;
import cn.calnovo.karaoke.box.model.net.QrcodeBean;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's request classes against a local backend: paths, params, headers, parsing, cache and errors. */
@RunWith(RobolectricTestRunner.class)
public class AppRequestTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Each test sets up EasyHttp again with this server's /api/ base and a new temp cache
        // directory, so cached entries do not carry between tests.
        EasyHttp.init(RuntimeEnvironment.getApplication());
        EasyHttp.getInstance().setBaseUrl(server.url("/api/").toString())
                .setCacheDirectory(Files.createTempDirectory("request_cache").toFile())
                .setCacheDiskConverter(new DiskCacheConverter());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Runs the main looper until the callback has finished. */
    private static <T> Recorder<T> await(Recorder<T> recorder) throws InterruptedException {
        for (int i = 0; i < 1000 && !recorder.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("callback finished", recorder.done);
        return recorder;
    }

    /**
     * Keeps the value or the error. done is set by onCompleted or onError, because onSuccess alone
     * does not end a call.
     */
    static class Recorder<T> extends ApiCallback<T> {
        T value;
        ApiException error;
        boolean done;

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        @Override
        public void onError(ApiException e) {
            // The base handling still runs before the error is kept.
            super.onError(e);
            error = e;
            done = true;
        }

        @Override
        public void onCompleted() {
            done = true;
        }
    }

    @Test
    public void getWithParamsReachesPathWithHeadersAndParsesData() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"msg\":\"ok\",\"data\":{\"qrcode\":\"http://q/1\",\"uuid\":\"u1\"}}"));
        AppGetRequest request = new AppGetRequest("user/loginCode");
        HttpParams params = new HttpParams();
        params.put("pageSize", "9");
        HttpHeaders headers = new HttpHeaders();
        headers.put("deviceId", "dev-1");
        request.params(params).headers(headers);

        // The empty anonymous subclass keeps QrcodeBean as the superclass type argument, so it can
        // be read at runtime. A plain new Recorder<QrcodeBean>() would lose it to erasure.
        Recorder<QrcodeBean> callback = new Recorder<QrcodeBean>() {
        };
        request.execute(callback);
        await(callback);

        RecordedRequest recorded = server.takeRequest();
        assertEquals("GET", recorded.getMethod());
        // GET params are appended to the url after the base path.
        assertEquals("/api/user/loginCode?pageSize=9", recorded.getPath());
        assertEquals("dev-1", recorded.getHeader("deviceId"));
        assertNull(callback.error);
        assertEquals("u1", callback.value.uuid);
        assertEquals("http://q/1", callback.value.qrcode);
    }

    @Test
    public void postSendsFormParamsAndObjectDataCanBeReadAsText() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"data\":{\"uuid\":\"p1\",\"payCodeUrl\":\"http://pay\"}}"));
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"data\":{\"rechargeQrCode\":\"http://r\"}}"));

        AppPostRequest post = new AppPostRequest("pay/qrcode");
        post.params("productId", "vip-30");
        Recorder<PayQrBean> pay = new Recorder<PayQrBean>() {
        };
        post.execute(pay);
        await(pay);
        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST", recorded.getMethod());
        assertEquals("/api/pay/qrcode", recorded.getPath());
        // POST params go form-encoded in the body.
        assertEquals("productId=vip-30", recorded.getBody().readUtf8());
        assertEquals("http://pay", pay.value.getPayCodeUrl());

        // With String as the type, object data arrives as its JSON text.
        Recorder<String> text = new Recorder<String>() {
        };
        new AppPostRequest("recharge/rechargeQrCode").execute(text);
        await(text);
        assertEquals("http://r", com.alibaba.fastjson.JSON.parseObject(text.value).getString("rechargeQrCode"));
    }

    @Test
    public void firstRemoteFallsBackToTheDiskCacheWhenTheBackendFails() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"data\":{\"uuid\":\"cached\"}}"));
        // The second call gets a 500, which forces the fallback.
        server.enqueue(new MockResponse().setResponseCode(500));

        Recorder<CacheResult<QrcodeBean>> first = new Recorder<CacheResult<QrcodeBean>>() {
        };
        // Both calls use the same cache key, so the second finds what the first stored.
        new AppPostRequest("feedback/feedbackQrCode").cacheMode(CacheMode.FIRSTREMOTE).cacheKey("k1").execute(first);
        await(first);
        assertFalse(first.value.isFromCache);

        Recorder<CacheResult<QrcodeBean>> second = new Recorder<CacheResult<QrcodeBean>>() {
        };
        new AppPostRequest("feedback/feedbackQrCode").cacheMode(CacheMode.FIRSTREMOTE).cacheKey("k1").execute(second);
        await(second);
        assertNull(second.error);
        assertTrue(second.value.isFromCache);
        assertEquals("cached", second.value.data.uuid);
    }

    @Test
    public void backendErrorStatusReachesOnErrorWithItsCode() throws Exception {
        // Status 3010 reaches onError carrying that code and msg.
        server.enqueue(new MockResponse().setBody("{\"status\":3010,\"msg\":\"no right\"}"));
        Recorder<String> callback = new Recorder<String>() {
        };
        new AppPostRequest("activity/achieve/ch1").execute(callback);
        await(callback);
        // onSuccess never ran, so value stays null.
        assertNull(callback.value);
        assertEquals(3010, callback.error.getCode());
        assertEquals("no right", callback.error.getMessage());
    }

    @Test
    public void unparsedRequestHandsOnTheWholeBody() throws Exception {
        String body = "{\"status\":1,\"data\":{\"result\":[]},\"data1\":{\"favorited\":1}}";
        server.enqueue(new MockResponse().setBody(body));
        AppPostRequest request = new AppPostRequest("music/search");
        // parse(false) skips unwrapping, so the whole body, data1 included, arrives as the string.
        request.parse(false);
        String[] received = new String[1];
        request.execute(String.class).subscribe(json -> received[0] = json);
        // Polls the same way as await, since this path subscribes instead of using a callback.
        for (int i = 0; i < 1000 && received[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(body, received[0]);
    }
}
