package cn.calnovo.karaoke.box.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import cn.calnovo.karaoke.box.view.RecyclerTabLayout;
import cn.calnovo.karaoke.opera.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The effect screen's preset tabs: a click picks the preset and tells the screen; a reset leaves none picked. */
@RunWith(RobolectricTestRunner.class)
public class PresetReverbTabsTest {

    @Test
    public void clickPicksPresetAndResetClearsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerTabLayout tabs = new RecyclerTabLayout(activity, null);
        activity.setContentView(tabs);
        TabPresetReverbAdapter adapter = new TabPresetReverbAdapter(Arrays.asList("Normal", "Pop", "Rock"));
        tabs.setUpWithAdapter(adapter);
        List<Integer> picked = new ArrayList<>();
        tabs.setTabItemSelectedListener((view, position) -> picked.add(position));
        // Robolectric lays nothing out on its own. Measuring and laying out at 1920x200 makes the
        // tab list create its child views, and idling the main looper runs the work they post.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 1920, 200);
        ShadowLooper.idleMainLooper();

        RadioButton first = tabs.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("Normal", first.getText().toString());
        first.performClick();
        // Lays out again so the rebound tabs show the new check state.
        relayout(tabs);

        assertEquals(Arrays.asList(0), picked);
        assertEquals(0, adapter.getSelectedIndex());
        // The child is found again after the relayout, since the earlier view may have been
        // rebound.
        assertTrue(((RadioButton) tabs.getChildAt(0).findViewById(R.id.tv_title)).isChecked());

        // Index -1 clears the selection. The assertion below checks that the listener is not
        // called for this reset: picked still holds only the click.
        tabs.setSelectedTabIndex(-1, false);
        relayout(tabs);
        assertEquals(-1, adapter.getSelectedIndex());
        assertFalse(((RadioButton) tabs.getChildAt(0).findViewById(R.id.tv_title)).isChecked());
        assertEquals(1, picked.size());
    }

    private static void relayout(RecyclerTabLayout tabs) {
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 1920, 200);
        ShadowLooper.idleMainLooper();
    }
}
