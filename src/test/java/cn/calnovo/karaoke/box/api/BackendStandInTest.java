package cn.calnovo.karaoke.box.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.KaraokeBackend;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.model.net.FullFieldBean;
import cn.calnovo.karaoke.box.model.net.GenerateOrderBean;
import cn.calnovo.karaoke.box.model.net.KaraokeData;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.calnovo.sdk.http.model.RequestTaskWrapper;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;

import http.HttpManager;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Song search and payment against the backend stand-in, through the app's request classes as
 * ApiManager.searchMusic / verifyPayment / queryKaraokeData build them (ApiManager itself waits in
 * parked/ on ConfigManager and DeviceIdProvider), read the way MusicListPresenter and KaraokeBaseController read them.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendStandInTest {
    private KaraokeBackend backend;

    @Before
    public void start() throws Exception {
        backend = new KaraokeBackend(0, Paths.get("stubs/backend/catalogue.tsv"));
        ApiConfig.baseUrl = backend.baseUrl();
        EasyHttp.init(RuntimeEnvironment.getApplication());
        if (EasyHttp.getCallAdapterFactories().isEmpty()) {
            // as App sets it up
            EasyHttp.getInstance().setBaseUrl(ApiConfig.baseUrl)
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        }
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static <T> T await(Observable<T> observable) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        observable.subscribe(value::set);
        for (int i = 0; i < 1000 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull(value.get());
        return value.get();
    }

    private static RequestTaskWrapper task(String path, String... params) {
        RequestTaskWrapper task = new RequestTaskWrapper(path);
        task.setBaseUrl(ApiConfig.baseUrl);
        task.setCacheMode(CacheMode.NO_CACHE);
        for (int i = 0; i < params.length; i += 2) task.params(params[i], params[i + 1]);
        return task;
    }

    private List<String> search(String keyword) throws Exception {
        RequestTaskWrapper task = keyword.isEmpty()
                ? task("music/search", "currentPage", "1", "pageSize", "10", "type", SearchType.MEDIA.getType())
                : task("music/search", "currentPage", "1", "pageSize", "10", "type", SearchType.MEDIA.getType(), "keyword", keyword);
        task.parse(false);
        String json = await(HttpManager.getInstance().executeAs(task, String.class));
        FullFieldBean<MusicListInfoBean, MusicListInfoBean> model =
                JSON.parseObject(json, new TypeReference<FullFieldBean<MusicListInfoBean, MusicListInfoBean>>() {
                });
        List<String> names = new ArrayList<>();
        for (MusicListInfoBean.MusicInfo info : model.data.getResult()) names.add(info.getNameNorm());
        if (keyword.isEmpty()) assertEquals(36, model.data.getTotalCount());
        return names;
    }

    @Test
    public void searchByNameOrInitialsGivesTheMatchingSongsAndNoKeywordTheDefaultList() throws Exception {
        List<String> byName = search("花");
        assertTrue(byName.contains("茉莉花") && byName.contains("花木兰") && byName.contains("抬花轿"));
        for (String name : byName) assertTrue(name, name.contains("花"));
        List<String> byInitials = search("mlh");
        assertEquals(1, byInitials.size());
        assertEquals("茉莉花", byInitials.get(0));
        assertEquals(10, search("").size());
        assertTrue(search("不存在的歌").isEmpty());
    }

    @Test
    public void anOrderStaysUnpaid() throws Exception {
        AtomicReference<GenerateOrderBean> order = new AtomicReference<>();
        HttpManager.getInstance().executeWithCallback(task("pay/preorder", "productId", "vip_month"), new ApiCallback<GenerateOrderBean>() {
            @Override
            public void onSuccess(GenerateOrderBean bean) {
                order.set(bean);
            }
        });
        for (int i = 0; i < 1000 && order.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        String uuid = order.get().getUuid();
        assertEquals("0", await(HttpManager.getInstance().executeAs(task("music/verificationPay", "type", "pay", "uuid", uuid), String.class)));
        ApiService service = EasyHttp.custom().baseUrl(ApiConfig.baseUrl).build().create(ApiService.class);
        KaraokeData status = await(service.queryKaraokeData(uuid, "mix"));
        assertEquals("0", status.getData());
        backend.pay(uuid);
        assertEquals("1", await(HttpManager.getInstance().executeAs(task("music/verificationPay", "type", "pay", "uuid", uuid), String.class)));
    }
}
