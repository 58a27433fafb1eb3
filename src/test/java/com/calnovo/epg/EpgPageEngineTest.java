package com.calnovo.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import backend.KaraokeBackend;
import cn.calnovo.karaoke.box.model.net.EpgFrame;

import com.alibaba.fastjson.JSON;
import com.calnovo.epg.model.EpgPage;
import com.calnovo.epg.page.EpgGlideOptions;
import com.calnovo.epg.view.EpgItemView;
import com.calnovo.epg.view.FlipLayout;
import com.calnovo.sdk.view.bomb.BoundaryLessLayout;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A home tab of the backend stand-in's shape, asked for by the engine and laid out by it through PageAdapter. */
@RunWith(RobolectricTestRunner.class)
public class EpgPageEngineTest {

    private static <T> T data(KaraokeBackend backend, String path, Class<T> type) throws Exception {
        try (Scanner in = new Scanner(new URL(backend.baseUrl() + path).openStream(), "UTF-8")) {
            return JSON.parseObject(JSON.parseObject(in.useDelimiter("\\A").next()).getString("data"), type);
        }
    }

    @Test
    public void pageOfTheBackendIsLaidOutAndItsItemsClick() throws Exception {
        KaraokeBackend backend = new KaraokeBackend(0, Paths.get("stubs/backend/catalogue.tsv"));
        try {
            EpgPage tab = data(backend, "home/frame", EpgFrame.class).getTabNavs().get(0);
            Map<String, Object[]> calls = new HashMap<>();
            EpgGlideOptions.ItemCallback callback = (EpgGlideOptions.ItemCallback) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class[]{EpgGlideOptions.ItemCallback.class}, (p, m, args) -> {
                        calls.put(m.getName(), args);
                        return m.getReturnType() == boolean.class ? false : null;
                    });
            EpgGlideOptions engine = new EpgGlideOptions(tab);
            engine.setItemCallback(callback);
            List<EpgGlideOptions> pages = Collections.singletonList(engine);

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            new PageAdapter(activity, pages, null, null).instantiateItem(container, 0);
            // the tab comes without items: the engine asks for its page, as the screens then load it
            assertEquals(tab.getScreenId(), calls.get("onPageRequested")[0]);
            EpgPage page = data(backend, "home/frame/tab?tabId=" + URLEncoder.encode(tab.getScreenId(), "UTF-8"), EpgPage.class);
            engine.updatePage(page);

            BoundaryLessLayout layout = engine.getContentLayout();
            List<EpgPage.ItemsBean> items = page.getItems();
            assertTrue(items.size() > 1);
            assertEquals(items.size() + 1, layout.getChildCount()); // and the focus border
            for (int i = 0; i < items.size(); i++) {
                EpgItemView view = (EpgItemView) layout.getChildAt(i + 1);
                EpgPage.ItemsBean.LayoutBean at = items.get(i).getLayout();
                AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
                assertEquals(AutoSizeUtils.mm2px(activity, at.getX()), params.x);
                assertEquals(AutoSizeUtils.mm2px(activity, at.getW()), params.width);
                assertSame(items.get(i), view.getEpgItem());
                assertTrue(view.getBorderImageView() != null && view.isFocusable());
            }
            assertSame(engine.getFirstItemView(), layout.getChildAt(1));

            EpgItemView second = (EpgItemView) layout.getChildAt(2);
            second.performClick();
            assertSame(second, calls.get("onEpgItemClicked")[0]);
            assertEquals(items.get(1).getChildItem().getData(), second.getEpgChild().getData());
            assertTrue(second.getEpgChild().getData().contains("urlOpen"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aFlipThatComesWhileThePageBeforeStillTurnsStartsFromItsEnd() {
        FlipLayout flip = new FlipLayout(Robolectric.buildActivity(Activity.class).setup().get());
        for (int i = 0; i < 3; i++) flip.addView(new View(flip.getContext()));
        flip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        flip.layout(0, 0, 1000, 100);
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS); // the first flip: 1000 px in 4 s
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        flip.computeScroll();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS); // the second, 3 s after the first
        flip.computeScroll();
        assertEquals(2000, flip.getScrollX()); // the page the first flip brought, now second of three, in full
    }
}
