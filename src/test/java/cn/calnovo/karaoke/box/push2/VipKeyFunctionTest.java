package cn.calnovo.karaoke.box.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.calnovo.karaoke.box.activity.MainActivity;
import cn.calnovo.karaoke.box.fragment.PaymentFragment;
import cn.calnovo.karaoke.box.model.event.EventKeyFunction;
import cn.calnovo.karaoke.box.utils.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's "play mode" control (push fun 14, musicControl 12) is the VIP-only key function 8: for a
 * user who has paid nothing, MainActivity's gate refuses it and opens the payment page instead. A push
 * addressed to another box is dropped. (The activity is only created: its start waits on the app-start work.)
 */
@RunWith(RobolectricTestRunner.class)
public class VipKeyFunctionTest {
    /**
     * Holds every EventKeyFunction posted while the test is subscribed. It is read only after
     * unsubscribing, so later posts cannot change it.
     */
    private final List<EventKeyFunction> keys = new ArrayList<>();

    @Subscribe
    public void onKey(EventKeyFunction e) {
        keys.add(e);
    }

    @Test
    public void vipOnlyKeyFunctionFromThePhoneOpensThePaymentPage() {
        // With no current user, isVip is false, which is the case where the gate refuses the key.
        UserManager.getInstance().setCurrentUser(null);
        assertFalse(UserManager.getInstance().isVip());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // Runs what the activity's create posted to the main looper before the test takes its
        // place on the bus.
        shadowOf(Looper.getMainLooper()).idle();
        // the key reaches the activity as EventBus hands it over on the main thread
        EventBus.getDefault().unregister(activity);
        // The test becomes the subscriber so the key is captured here. It is handed to the
        // activity by hand below.
        EventBus.getDefault().register(this);
        try {
            PushMessageHandler handler = new PushMessageHandler();
            // The message body without its opening brace, so each call can put its own head in
            // front.
            String control = "\"fun\":14,\"target\":{\"model\":\"musicControl\",\"function\":12}}";
            // The deviceId names another box, so this push must post nothing.
            handler.handleMessage(RuntimeEnvironment.getApplication(), "{\"deviceId\":\"other-box\",\"messageId\":\"m1\"," + control);
            assertTrue(keys.isEmpty());
            // With no deviceId, the push is handled by this box and posts exactly one key.
            handler.handleMessage(RuntimeEnvironment.getApplication(), "{" + control);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, keys.size());
        // fun 14 with musicControl function 12 arrives as key function 8.
        assertEquals(8, keys.get(0).keyFunctionCode);

        // Delivered on the test's main thread, as the bus would deliver it. The idle then runs the
        // fragment change.
        activity.eventKeyFuction(keys.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PaymentFragment.class, activity.getCurrentFragment().getClass());
    }
}
