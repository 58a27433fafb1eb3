package cn.calnovo.karaoke.box.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.calnovo.karaoke.box.activity.MainActivity;
import cn.calnovo.karaoke.box.fragment.PaymentFragment;
import cn.calnovo.karaoke.box.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * E1/B22: the phone's "play mode" control (push fun 14, musicControl 12) is a VIP-only key function: for a
 * user who has paid nothing, MainActivity's gate refuses it and opens the payment page instead.
 */
@RunWith(RobolectricTestRunner.class)
public class VipKeyFunctionTest {

    @Test
    public void vipOnlyKeyFunctionFromThePhoneOpensThePaymentPage() {
        UserManager.getInstance().setCurrentUser(null);
        assertFalse(UserManager.getInstance().isVip());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();

        PushMessageHandler handler = new PushMessageHandler();
        String control = "\"fun\":14,\"target\":{\"model\":\"musicControl\",\"function\":12}}";
        // addressed to another box: dropped
        handler.handleMessage(RuntimeEnvironment.getApplication(), "{\"deviceId\":\"other-box\",\"messageId\":\"m1\"," + control);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getCurrentFragment() instanceof PaymentFragment);

        handler.handleMessage(RuntimeEnvironment.getApplication(), "{" + control);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PaymentFragment.class, activity.getCurrentFragment().getClass());
    }
}
