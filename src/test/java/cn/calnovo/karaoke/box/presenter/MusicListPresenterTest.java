package cn.calnovo.karaoke.box.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.KaraokeBackend;
import cn.calnovo.karaoke.box.api.ApiConfig;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.SearchType;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.model.net.GenerateOrderBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;

import io.reactivex.Observable;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The song search job through the app's MusicListPresenter, and an order's payment status through ApiManager,
 * against the backend stand-in found through the app's setting.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicListPresenterTest {
    private KaraokeBackend backend;

    @Before
    public void start() throws Exception {
        backend = new KaraokeBackend(0, Paths.get("stubs/backend/catalogue.tsv"));
        ApiConfig.baseUrl = backend.baseUrl();
        ApiManager.getInstance().refreshApiService();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** A search screen: the counts and the page the presenter hands it, as MusicSearchMixFragment shows them. */
    static class SearchScreen implements MusicListView {
        final MusicListPresenter<SearchScreen> presenter = new MusicListPresenter<>();
        List<String> names;
        /**
         * -1 tells "no count given yet" apart from a count of 0.
         */
        int total = -1;
        String failure;

        SearchScreen() {
            presenter.attachView(this);
        }

        @Override
        public void showResultCount(int curr, int total) {
            this.total = total;
            // Page 1 is loaded from the count callback, so the song names arrive only after the
            // total.
            presenter.loadLocalPage(1, 10);
        }

        @Override
        public void showMusicList(List<MusicListInfoBean.MusicInfo> list) {
            names = new ArrayList<>();
            for (MusicListInfoBean.MusicInfo info : list) names.add(info.getNameNorm());
        }

        @Override
        public void onRequestPrepared(boolean isFirstPage) {
        }

        @Override
        public void onRequestSuccess() {
        }

        @Override
        public void onRequestFailed(int code, String msg) {
            failure = msg;
        }

        SearchScreen await() throws InterruptedException {
            // Stops on either outcome, a list or a failure. About 1000 × 5 ms at most.
            for (int i = 0; i < 1000 && names == null && failure == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertTrue("search answered", names != null || failure != null);
            return this;
        }
    }

    @Test
    public void aNameOrInitialsGiveTheMatchingSongsAndNoKeywordTheDefaultList() throws Exception {
        SearchScreen byName = new SearchScreen();
        byName.presenter.searchByName(true, SearchType.MEDIA, "花", 1, 10);
        byName.await();
        assertTrue(byName.names.containsAll(List.of("茉莉花", "花木兰", "抬花轿")));
        // Every name returned contains the keyword, not just the three expected ones.
        for (String name : byName.names) assertTrue(name, name.contains("花"));

        SearchScreen byInitials = new SearchScreen();
        byInitials.presenter.searchByAbbr(true, SearchType.MEDIA, "MLH", 1, 10);
        assertEquals(Collections.singletonList("茉莉花"), byInitials.await().names);

        SearchScreen all = new SearchScreen();
        all.presenter.searchByAbbr(true, SearchType.MEDIA, "", 1, 10);
        all.await();
        // An empty abbreviation gives the default list: 36 songs in all, 10 on the first page.
        assertEquals(36, all.total);
        assertEquals(10, all.names.size());

        // nothing found: the screen is told so, and the stand-in's recommendations are kept
        SearchScreen none = new SearchScreen();
        none.presenter.searchByAbbr(true, SearchType.MEDIA, "不存在的歌", 1, 10);
        none.await();
        // On a miss the list callback is never reached, so names stays null while the failure is
        // set.
        assertNull(none.names);
        assertNotNull(none.failure);
        assertFalse(none.presenter.getRecommendList().isEmpty());
    }

    /** VoiceSearchMusicView hands the voice results themselves to searchByName. */
    @Test
    public void aVoiceSearchFindsTheSongAndTheSingerItNames() throws Exception {
        SearchScreen bySong = new SearchScreen();
        // The keyword is the voice result as a JSON array. MUSIC_SEARCH looks up a song and
        // ACTOR_SEARCH a singer, with a page size of 15.
        bySong.presenter.searchByName(true, SearchType.MEDIA, "[{\"clientContext\":\"MUSIC_SEARCH\",\"params\":\"锁麟囊\"}]", 1, 15);
        assertEquals(Collections.singletonList("锁麟囊"), bySong.await().names);

        SearchScreen bySinger = new SearchScreen();
        bySinger.presenter.searchByName(true, SearchType.MEDIA, "[{\"clientContext\":\"ACTOR_SEARCH\",\"params\":\"马连升\"}]", 1, 15);
        assertEquals(4, bySinger.await().total);
    }

    /**
     * The value is delivered on the main thread, so the looper is idled until it arrives. If
     * nothing arrives within about 5 s, assertNotNull fails.
     */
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

    @Test
    public void anOrdersPaymentStatusStaysUnpaid() throws Exception {
        AtomicReference<GenerateOrderBean> order = new AtomicReference<>();
        ApiManager.getInstance().createOrder(Collections.singletonMap("productId", "vip_month"), new ApiCallback<GenerateOrderBean>() {
            @Override
            public void onSuccess(GenerateOrderBean bean) {
                order.set(bean);
            }
        });
        // If onSuccess never comes, order.get() stays null and the getUuid call below throws.
        for (int i = 0; i < 1000 && order.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        String uuid = order.get().getUuid();
        // as PayQrDialog and the controller's payment polling read it
        assertEquals("0", await(ApiManager.getInstance().verifyPayment("pay", uuid)));
        assertEquals("0", await(ApiManager.getInstance().queryKaraokeData(uuid, "mix")).getData());

        // The status changes only after the backend marks this uuid paid. After that verifyPayment
        // reads "1".
        backend.pay(uuid); // only the test's own call pays
        assertEquals("1", await(ApiManager.getInstance().verifyPayment("pay", uuid)));
    }
}
