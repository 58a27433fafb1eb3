package com.calnovo.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UniversalDialogTest {

    /** DialogManager is one per JVM: forget the dialogs that earlier test classes' activities left registered. */
    @Before
    public void forgetEarlierDialogs() throws Exception {
        // The private static field is read by name, so renaming "dialogs" breaks this setup.
        java.lang.reflect.Field dialogs = DialogManager.class.getDeclaredField("dialogs");
        dialogs.setAccessible(true);
        ((java.util.Map<?, ?>) dialogs.get(null)).clear();
    }

    /**
     * Idling the main looper commits the fragment transaction before visibility is read.
     */
    private static UniversalDialog show(FragmentActivity activity, String tag) {
        UniversalDialog dialog = new UniversalDialog.Builder(activity.getSupportFragmentManager(), tag)
                .setMessage("voice search")
                .setDismissLifecycle(Lifecycle.Event.ON_STOP)
                .build();
        dialog.showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    // 语音搜索框：每次操作重新计时，静置满超时才关闭
    @Test
    public void dismissAfterRestartsOnEachCallAndClosesOnlyWhenIdle() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UniversalDialog dialog = show(activity, "voice");
        assertTrue(dialog.isVisibleNow());

        dialog.dismissAfter(8000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        // The restart moves the deadline from 8000 to 6000 + 8000 = 14000, so the dialog is still
        // shown at 12000.
        dialog.dismissAfter(8000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertTrue(dialog.isVisibleNow());

        // 12000 + 2500 = 14500 is past the 14000 deadline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(dialog.isVisibleNow());
        // Once closed, "voice" can be shown again.
        assertTrue(DialogManager.INSTANCE.canShow("voice", 0));
    }

    // 设了 ON_STOP 的对话框在宿主停止时关闭
    @Test
    public void dialogClosesWhenHostReachesItsDismissLifecycle() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        UniversalDialog dialog = show(host.get(), "stop");
        // A pause is not ON_STOP, so the dialog stays open.
        host.pause();
        assertTrue(dialog.isVisibleNow());
        host.stop();
        // Idling lets the dismissal complete before isDismissed is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isDismissed());
    }
}
