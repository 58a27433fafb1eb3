/*
 * Runs the app through its phone layout from a first start, by touch alone, against a
 * KaraokeBackend that reads stubs/backend/catalogue.tsv. walk goes through the privacy dialog, the
 * home page, five header pages and back, the phone QR dialog, the second tab and the exit dialog,
 * calling assertControlsShown on each. until turns a timed-out wait into a failure that prints the
 * screens reached so far.
 */
package cn.calnovo.karaoke.box.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import backend.KaraokeBackend;
import cn.calnovo.karaoke.box.api.ApiConfig;
import cn.calnovo.karaoke.opera.R;
import com.zhouyou.http.EasyHttp;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app on a phone of 360 x 740 dp, run by touch from the start: each screen within three touches (the privacy
 * dialog, the home page's header, tabs and exit dialog, the pages and dialogs the header opens) shows every control
 * with a size and on the screen (or in a list or row that scrolls), and a touch at a control's centre does its job.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi-finger")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneWalkTest {
    private AppHost host;

    @Test
    public void eachScreenWithinThreeTouchesShowsItsControlsOnThePhoneAndTakesTheirTouch() throws Exception {
        KaraokeBackend backend = new KaraokeBackend(0, Paths.get("stubs/backend/catalogue.tsv"));
        // Both URLs are set before launch, which rebuilds the app's API service.
        ApiConfig.baseUrl = backend.baseUrl();
        EasyHttp.getInstance().setBaseUrl(ApiConfig.baseUrl);
        host = new AppHost(System.out);
        // The backend is stopped even when the walk fails.
        try {
            walk();
        } finally {
            backend.stop();
        }
    }

    private void walk() throws Exception {
        host.launch(host.launcherIntent());
        // A first start shows the privacy dialog before anything else, so the first wait is for a
        // dialog.
        until(() -> host.topDialog() != null);
        assertControlsShown(); // the privacy dialog of a first start
        host.tap(text(R.string.privacy_dialog_agree));
        until(() -> page().equals("HomeFragment") && host.topDialog() == null);
        assertControlsShown();
        // The header buttons and the pages they open correspond index for index; each page is
        // opened, checked, then left with BACK.
        int[] buttons = {R.id.fragment_maintitle_search, R.id.fragment_maintitle_songchoose, R.id.fragment_maintitle_minelay,
                R.id.fragment_maintitle_setlay, R.id.headerVIPLayout};
        String[] pages = {"MusicSearchFragment", "PlayListFragment", "MineFragment", "SettingsFragment", "PaymentFragment"};
        for (int i = 0; i < buttons.length; i++) {
            host.tap(host.activity().findViewById(buttons[i]));
            // Copied to an effectively final local so the lambda can use it.
            String expected = pages[i];
            until(() -> page().equals(expected));
            host.run(3_000, 1_000); // the page's list or QR comes from the backend
            assertControlsShown();
            host.press(KeyEvent.KEYCODE_BACK);
            until(() -> page().equals("HomeFragment"));
        }
        host.tap(host.activity().findViewById(R.id.fragment_maintitle_phone));
        until(() -> host.topDialog() != null); // the phone's song ordering QR
        assertControlsShown();
        host.press(KeyEvent.KEYCODE_BACK);
        until(() -> host.topDialog() == null);

        ViewPager tabs = host.activity().findViewById(R.id.fragment_karaokmain_viewPager);
        // The radio group's second child selects tab 1 of the pager.
        host.tap(((ViewGroup) host.activity().findViewById(R.id.fragment_maintitle_radiogroup)).getChildAt(1));
        until(() -> tabs.getCurrentItem() == 1);
        assertControlsShown();
        // BACK on the home page is expected to bring up the exit dialog rather than leave.
        host.press(KeyEvent.KEYCODE_BACK);
        until(() -> host.topDialog() != null); // the exit dialog
        assertControlsShown();
        host.tap(text(R.string.cancle));
        until(() -> host.topDialog() == null);
        assertEquals("HomeFragment", page());
    }

    private String page() {
        // An empty string when there is no page, so the waits' equals never meets null.
        return host.page() == null ? "" : host.page().getClass().getSimpleName();
    }

    private void until(BooleanSupplier condition) throws Exception {
        // The failure message is the screen history, showing how far the walk got.
        assertTrue(String.valueOf(host.screens()), host.until(30_000, condition));
    }

    /** The shown view of the window on top with the string's text. */
    private View text(int string) {
        View view = find(window(), host.activity().getString(string));
        assertNotNull(host.activity().getString(string), view);
        return view;
    }

    private static View find(View view, String text) {
        // Matches the full text exactly, depth-first, so the first shown match wins.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View window() {
        // A showing dialog's window takes precedence, as it is the one that gets the touches.
        return host.topDialog() != null ? host.topDialog().getWindow().getDecorView() : host.activity().getWindow().getDecorView();
    }

    /** Every shown control of the window on top has a size and lies on the screen, unless a list or row that scrolls holds it. */
    private void assertControlsShown() {
        View root = window();
        // The screen is the root's own size from 0,0. At xhdpi, 360 x 740 dp makes the root at
        // most 720 x 1480 px.
        check(root, new Rect(0, 0, root.getWidth(), root.getHeight()));
    }

    private void check(View view, Rect screen) {
        if (!view.isShown()) {
            return;
        }
        // Only clickable, enabled views are checked, but the children of every shown view are
        // walked.
        if (view.isClickable() && view.isEnabled()) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            // Ids whose top byte is 0x7f are named by their resource entry. Others, including
            // NO_ID, whose shift gives 0xff, are named by class.
            String name = ((view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName())
                    + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "") + " on " + page();
            assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            // For example, a 40 px button at x 700 ends at 740, past 720, and fails unless an
            // ancestor scrolls.
            assertTrue(name + " is off the screen at " + at[0] + "," + at[1], scrolls(view)
                    || screen.contains(new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight())));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            check(((ViewGroup) view).getChildAt(i), screen);
        }
    }

    private static boolean scrolls(View view) {
        // Walks the ancestors up to the view root, whose parent is not a View.
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            View scroller = (View) parent;
            // Either direction counts, so a list at its start still scrolls; an AdapterView or
            // ViewPager counts even when it cannot scroll now.
            if (scroller.canScrollHorizontally(1) || scroller.canScrollHorizontally(-1) || scroller.canScrollVertically(1)
                    || scroller.canScrollVertically(-1) || scroller instanceof android.widget.AdapterView || scroller instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }
}
