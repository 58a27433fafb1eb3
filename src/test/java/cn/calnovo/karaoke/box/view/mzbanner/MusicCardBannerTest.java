package cn.calnovo.karaoke.box.view.mzbanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.calnovo.karaoke.box.adapter.MusicCardHolder;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean.MusicInfo;
import cn.calnovo.karaoke.opera.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The song-card banner: one card a song, more pages appended, and the card's two buttons order the song or sing it now. */
@RunWith(RobolectricTestRunner.class)
public class MusicCardBannerTest {

    /**
     * Each song gets an empty actor list rather than leaving it unset.
     */
    private static MusicInfo song(String id, String name) {
        MusicInfo info = new MusicInfo();
        info.setId(id);
        info.setNameNorm(name);
        info.setActor(new ArrayList<>());
        return info;
    }

    @Test
    public void cardsShowSongsAndButtonsOrderOrSing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MZBannerView<MusicInfo> banner = new MZBannerView<>(activity, null);
        activity.setContentView(banner);
        List<String> actions = new ArrayList<>();
        List<MusicInfo> clicked = new ArrayList<>();

        // The factory makes one holder per card, and each holder records the action and the song
        // it was clicked for.
        banner.setPages(Arrays.asList(song("1", "Song A"), song("2", "Song B")), () -> {
            MusicCardHolder holder = new MusicCardHolder();
            holder.setOnItemClickListener((action, view, info) -> {
                actions.add(String.valueOf(action));
                clicked.add(info);
            });
            return holder;
        });
        // Appended after setPages, so a count of 3 shows that addPages extends the list instead of
        // replacing it.
        banner.addPages(Arrays.asList(song("3", "Song C")));
        // The pager creates its first card only after an exact 1920x1080 measure and layout and an
        // idle looper.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1920, 1080);
        ShadowLooper.idleMainLooper();

        assertEquals(3, banner.getCount());
        View card = banner.getViewPager().getChildAt(0);
        // The add button carries the song id as its tag, which marks the first child as the card
        // for song "1".
        assertSame(card.findViewById(R.id.item_add_layout), card.findViewWithTag("1"));
        assertEquals("Song A", ((TextView) card.findViewById(R.id.item_name)).getText().toString());
        card.findViewById(R.id.item_add_layout).performClick();
        card.findViewById(R.id.item_sing_layout).performClick();
        // Add reports action 0 and sing reports action 1, in the order of the clicks.
        assertEquals(Arrays.asList("0", "1"), actions);
        assertSame(banner.getDatas().get(0), clicked.get(0));

        // clear leaves no pages, so the count drops to 0.
        banner.clear();
        assertEquals(0, banner.getCount());
    }
}
