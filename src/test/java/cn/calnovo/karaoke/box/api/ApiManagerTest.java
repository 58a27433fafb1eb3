package cn.calnovo.karaoke.box.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.model.net.KaraokeData;
import cn.calnovo.karaoke.box.model.net.MusicCategoryBean;
import cn.calnovo.karaoke.box.model.net.UserBean;
import cn.calnovo.karaoke.box.model.response.RechargeCardBean;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.UserManager;

import com.calnovo.epg.model.EpgPage;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.exception.ApiException;

import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ApiManager's calls against a local backend found through the app's setting (ApiConfig.baseUrl). */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // baseUrl is static. refreshApiService must come after it, so the service is rebuilt
        // against this server.
        ApiConfig.baseUrl = server.url("/").toString();
        ApiManager.getInstance().refreshApiService();
        UserBean user = new UserBean();
        user.uuid = "user-1";
        // This user's uuid is expected in the userUuid header of every call.
        UserManager.getInstance().setCurrentUser(user);
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so the next test does not start with this user.
        UserManager.getInstance().setCurrentUser(null);
        server.shutdown();
    }

    /**
     * done is set on both paths. onError keeps the base class's handling before recording.
     */
    static class Recorder<T> extends ApiCallback<T> {
        T value;
        ApiException error;
        boolean done;

        @Override
        public void onSuccess(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onError(ApiException e) {
            super.onError(e);
            error = e;
            done = true;
        }
    }

    /** Runs the main looper until the callback has been called. */
    private static <T> Recorder<T> await(Recorder<T> recorder) throws InterruptedException {
        // Up to 1000 rounds of looper work plus 5 ms. Results come back through the main looper,
        // which Robolectric runs only when asked.
        for (int i = 0; i < 1000 && !recorder.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("callback called", recorder.done);
        return recorder;
    }

    @Test
    public void getWithParamsReachesItsPathWithTheAppsHeaders() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"data\":{\"screenId\":\"s7\"}}"));
        // An anonymous subclass keeps the type argument in its generic superclass. A plain new
        // Recorder would erase it.
        Recorder<CacheResult<EpgPage>> page = new Recorder<CacheResult<EpgPage>>() {
        };
        ApiManager.getInstance().getEpgPage("tab7", null, page);
        await(page);

        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        // The null second argument adds nothing to the query.
        assertEquals("/home/frame/tab?tabId=tab7", request.getPath());
        assertEquals(DeviceIdProvider.getInstance().getModel(), request.getHeader("model"));
        assertEquals(String.valueOf(DeviceIdProvider.getInstance().getPlatformType()), request.getHeader("platformType"));
        assertEquals("user-1", request.getHeader("userUuid"));
        assertNull(page.error);
        assertEquals("s7", page.value.data.getScreenId());
    }

    @Test
    public void postSendsItsJsonBodyAndHandsOnTheParsedBean() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"msg\":\"saved\",\"data\":\"2\"}"));
        Recorder<KaraokeData> saved = new Recorder<KaraokeData>() {
        };
        ApiManager.getInstance().getKaraokeDataByIds(Arrays.asList(3L, 5L), saved);
        await(saved);

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/opera/genre/save", request.getPath());
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        // The id list goes out as a JSON array.
        assertEquals("[3,5]", request.getBody().readUtf8());
        assertEquals("user-1", request.getHeader("userUuid"));
        assertEquals("saved", saved.value.getMsg());
        assertEquals("2", saved.value.getData());
    }

    @Test
    public void aCachedCallAnswersFromTheDiskCacheWhenTheBackendFails() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"data\":{\"result\":[{\"id\":\"c1\",\"name\":\"京剧\"}]}}"));
        // Every request after the first fails with 500, so a result for the second call can only
        // come from what the first one cached.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));

        Recorder<CacheResult<MusicCategoryBean>> first = new Recorder<CacheResult<MusicCategoryBean>>() {
        };
        ApiManager.getInstance().getMusicCategory("category", "list", "home", first);
        await(first);
        // The "&isNew=1" part is removed so the check holds whether or not that parameter is
        // added.
        assertEquals("/category/list?id=home", server.takeRequest().getPath().replace("&isNew=1", ""));
        assertFalse(first.value.isFromCache);

        Recorder<CacheResult<MusicCategoryBean>> second = new Recorder<CacheResult<MusicCategoryBean>>() {
        };
        ApiManager.getInstance().getMusicCategory("category", "list", "home", second);
        await(second);
        assertNull(second.error);
        assertTrue(second.value.isFromCache);
        assertEquals("京剧", second.value.data.result.get(0).name);
    }

    @Test
    public void backendErrorsReachOnErrorAsApiException() throws Exception {
        // HTTP 200 with a status other than 1: the body's status and msg become the error's code
        // and message.
        server.enqueue(new MockResponse().setBody("{\"status\":3010,\"msg\":\"card used\"}"));
        Recorder<RechargeCardBean> recharge = new Recorder<RechargeCardBean>() {
        };
        ApiManager.getInstance().doRecharge("card-1", "pw", recharge);
        await(recharge);
        assertEquals("/recharge/doRecharge", server.takeRequest().getPath());
        assertNull(recharge.value);
        assertEquals(3010, recharge.error.getCode());
        assertEquals("card used", recharge.error.getMessage());

        // a call through the Retrofit service: an HTTP failure
        server.enqueue(new MockResponse().setResponseCode(404));
        Recorder<KaraokeData> saved = new Recorder<KaraokeData>() {
        };
        ApiManager.getInstance().getKaraokeDataByIds(Arrays.asList(1L), saved);
        await(saved);
        assertNull(saved.value);
        assertNotNull(saved.error);
        // Here the HTTP status itself becomes the error code.
        assertEquals(404, saved.error.getCode());
    }
}
