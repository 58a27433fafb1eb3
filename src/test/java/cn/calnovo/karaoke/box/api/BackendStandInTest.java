package cn.calnovo.karaoke.box.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.KaraokeBackend;
import cn.calnovo.karaoke.box.model.net.FullFieldBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The song search and payment jobs against the backend stand-in, read with the beans the app reads
 * them with (MusicListPresenter parses music/search into FullFieldBean of MusicListInfoBean).
 * ApiManager and the HTTP layer are not in the build yet: requests go out as the RxEasyHttp
 * replacement sends them (POST form, the deviceId header).
 */
public class BackendStandInTest {
    private KaraokeBackend backend;
    private final OkHttpClient client = new OkHttpClient();

    @Before
    public void start() throws Exception {
        backend = new KaraokeBackend(0, Paths.get("stubs/backend/catalogue.tsv"));
    }

    @After
    public void stop() {
        backend.stop();
    }

    private String post(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        Request request = new Request.Builder().url(backend.baseUrl() + path).header("deviceId", "box-1").post(form.build()).build();
        return client.newCall(request).execute().body().string();
    }

    private List<String> search(String keyword) throws Exception {
        String json = keyword.isEmpty() ? post("music/search", "currentPage", "1", "pageSize", "10", "type", "media")
                : post("music/search", "currentPage", "1", "pageSize", "10", "type", "media", "keyword", keyword);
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
        String uuid = JSON.parseObject(post("pay/preorder", "productId", "vip_month")).getJSONObject("data").getString("uuid");
        JSONObject status = JSON.parseObject(post("music/verificationPay", "type", "pay", "uuid", uuid));
        assertEquals("0", status.getString("data"));
        assertEquals("0", JSON.parseObject(post("pay/query", "uuid", uuid, "type", "mix")).getString("data"));
        backend.pay(uuid);
        assertEquals("1", JSON.parseObject(post("music/verificationPay", "type", "pay", "uuid", uuid)).getString("data"));
    }
}
