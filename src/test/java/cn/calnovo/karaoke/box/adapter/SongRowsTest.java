package cn.calnovo.karaoke.box.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.IFocusStateItemInnerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The song rows of the search/history and play lists, and of the list-play page: bound from a song, their buttons report the inner click. */
@RunWith(RobolectricTestRunner.class)
public class SongRowsTest {

    /**
     * Rows are inflated with this themed context, because AppCompat widgets read their attributes
     * from an AppCompat theme.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            androidx.appcompat.R.style.Theme_AppCompat);
    /**
     * Only passed to getView as the parent. No row is attached to it.
     */
    private final ListView parent = new ListView(context);

    private List<MusicListInfoBean.MusicInfo> song() {
        MusicListInfoBean.MusicInfo song = new MusicListInfoBean.MusicInfo();
        song.setSerialNo("S-row-1");
        song.setNameNorm("Row Song");
        song.setActorsName("Row Singer");
        // Marks the song hot, so the hot label is expected to be visible.
        song.is_hot = 1;
        // Wrapped in an ArrayList so the list can be changed, which Collections.singletonList does
        // not allow.
        return new ArrayList<>(Collections.singletonList(song));
    }

    @Test
    public void songRowsBindTheirViewsAndButtons() {
        for (MusicsAdapter.SongList list : new MusicsAdapter.SongList[]{MusicsAdapter.SongList.SEARCH, MusicsAdapter.SongList.PLAY}) {
            MusicsAdapter adapter = new MusicsAdapter(context, song(), list);
            final List<Integer> clicked = new ArrayList<>();
            adapter.setInnerViewClickListener((itemView, position, inner) -> clicked.add(inner.getId()));
            View row = adapter.getView(0, null, parent);

            assertEquals("Row Song", ((TextView) row.findViewById(R.id.tv_song_name)).getText().toString());
            // The name view's tag carries the song's serial number.
            assertEquals("S-row-1", row.findViewById(R.id.tv_song_name).getTag());
            assertEquals("Row Singer", ((TextView) row.findViewById(R.id.tv_song_singer)).getText().toString());
            // The index is shown 1-based: position 0 appears as "1".
            assertEquals("1", ((TextView) row.findViewById(R.id.item_fragment_index)).getText().toString());
            assertEquals(View.VISIBLE, row.findViewById(R.id.tv_song_hot).getVisibility());
            // A search row is checked through its add button, a play row through its top button.
            int button = list == MusicsAdapter.SongList.SEARCH ? R.id.fiv_song_add : R.id.fiv_song_top;
            assertEquals(View.VISIBLE, row.findViewById(R.id.fiv_song_star).getVisibility());
            if (list == MusicsAdapter.SongList.SEARCH) {
                assertFalse(((IFocusStateItemInnerView) row.findViewById(R.id.fiv_song_add)).isChecked());
            } else {
                assertEquals(View.GONE, row.findViewById(R.id.fiv_song_play).getVisibility());
            }
            row.findViewById(button).performClick();
            // Exactly one callback per click, carrying the clicked button's id.
            assertEquals(Collections.singletonList(button), clicked);
        }

        View playRow = new ListPlayAdapter(context, song()).getView(0, null, parent);
        assertEquals("Row Song", ((TextView) playRow.findViewById(R.id.tv_song_name)).getText().toString());
        // A list-play row's button is an image, checked only by type.
        assertTrue(playRow.findViewById(R.id.btn) instanceof ImageView);
    }
}
