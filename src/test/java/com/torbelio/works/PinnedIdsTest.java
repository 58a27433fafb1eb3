package com.torbelio.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks that ids referenced in code resolve to the expected entries, including the umeng module's
 * R$color and R$id.
 */
@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {
    @Test
    public void handWrittenIdsReachTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("K歌盒子", res.getString(R.string.app_name));
        assertEquals("white", res.getResourceEntryName(R.color.white));
        // white must be the opaque value 0xFFFFFFFF.
        assertEquals(0xFFFFFFFF, res.getColor(R.color.white, null));
        assertEquals("selector_play", res.getResourceEntryName(R.drawable.selector_play));
        // The drawable must load, not just resolve.
        assertNotNull(res.getDrawable(R.mipmap.release_av_play_bt, null));
        assertEquals("upush_notification_title_color",
                res.getResourceEntryName(cn.calnovo.umeng.R$color.upush_notification_title_color));
        assertEquals("layout_paly", res.getResourceEntryName(R.layout.layout_paly));
        assertEquals("play_state_sb", res.getResourceEntryName(R.id.play_state_sb));
        assertEquals("upush_notification_title", res.getResourceEntryName(cn.calnovo.umeng.R$id.upush_notification_title));
    }
}
