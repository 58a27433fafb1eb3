package cn.calnovo.karaoke.box.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import cn.calnovo.karaoke.box.view.pager.PageListener;
import cn.calnovo.karaoke.box.view.pager.UniformPageBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search screen's result pages: turning through loaded rows, asking the server for the next page, and rolling back when it fails. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultPagingTest {

    /**
     * JUnit makes a fresh instance per test, so each test starts with an empty log.
     */
    private final List<String> calls = new ArrayList<>();

    private UniformPageBar songBar() {
        Context context = RuntimeEnvironment.getApplication();
        UniformPageBar bar = new SearchPagerAdapter(context).getFirstPage().pageBar;
        // Six rows to a page. For example, 20 rows make pages 1 to 4, the last holding 2.
        bar.setPageSize(6);
        bar.setPageListener(new PageListener() {
            @Override
            public void onFirstPage(int currentPage, boolean requestChange) {
                calls.add("first " + currentPage);
            }

            @Override
            public void onPreviousPage(int currentPage, boolean requestChange) {
                calls.add("local " + currentPage);
            }

            @Override
            public void onRequestPage(int currentPage, int rowSize) {
                calls.add("request " + currentPage + "x" + rowSize);
            }
        });
        return bar;
    }

    @Test
    public void nextPageShowsLoadedRowsThenRequestsTheRest() {
        UniformPageBar bar = songBar();
        bar.setRequestCurrentPage(1);
        bar.setPageInfo(12, 20); // two request pages of 6 loaded, 20 rows on the server

        // Page 2 needs rows 7 to 12, which are already loaded, so it is turned locally.
        bar.getNextPageBtn().performClick();
        // Page 3 needs rows 13 to 18, beyond the 12 loaded, so it asks the server and the bar
        // stays turning until new info arrives.
        bar.getNextPageBtn().performClick();
        assertTrue(bar.isTurningPage());
        bar.setPageInfo(18, 20);
        // Page 4 needs rows 19 to 24, beyond the 18 loaded, so it asks again.
        bar.getNextPageBtn().performClick();
        bar.getNextPageBtn().performClick(); // still loading page 4
        bar.setPageInfo(20, 20);
        bar.getNextPageBtn().performClick(); // already on the last page (20 rows / 6)
        bar.getLastPageBtn().performClick();

        assertEquals("[local 2, request 3x6, request 4x6, local 3]", calls.toString());
        assertEquals(3, bar.getCurrentPage());
    }

    @Test
    public void failedRequestReturnsToThePageBefore() {
        UniformPageBar bar = songBar();
        bar.setRequestCurrentPage(1);
        bar.setPageInfo(6, 20);

        bar.getNextPageBtn().performClick();
        assertEquals(2, bar.getCurrentPage());
        // Stands in for a failed request. It clears the turning state and returns to page 1, so
        // the next click asks for page 2 again.
        bar.rollbackPage();

        assertFalse(bar.isTurningPage());
        assertEquals(1, bar.getCurrentPage());
        bar.getNextPageBtn().performClick();
        assertEquals("[request 2x6, request 2x6]", calls.toString());
    }

    @Test
    public void emptyResultHasNoPagesToTurn() {
        UniformPageBar bar = songBar();
        // Zero rows give no pages, so neither button calls the listener and the page stays 1.
        bar.setPageInfo(0, 0);

        bar.getNextPageBtn().performClick();
        bar.getLastPageBtn().performClick();

        assertTrue(calls.isEmpty());
        assertEquals(1, bar.getCurrentPage());
    }
}
