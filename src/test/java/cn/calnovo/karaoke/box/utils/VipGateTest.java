package cn.calnovo.karaoke.box.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import backend.KaraokeBackend;
import cn.calnovo.karaoke.box.api.ApiConfig;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.model.net.GenerateOrderBean;
import cn.calnovo.karaoke.box.model.net.UserBean;
import cn.calnovo.karaoke.box.service.MainService;
import cn.calnovo.karaoke.box.service2.ConfigManager;

import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The VIP gates read the user the app fetched from the backend stand-in: one who has not paid is refused. */
@RunWith(RobolectricTestRunner.class)
public class VipGateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private KaraokeBackend backend;
    /**
     * The controller is kept so requests can be fed to this one service and it can be destroyed
     * after.
     */
    private ServiceController<MainService> service;

    @Before
    public void start() throws Exception {
        backend = new KaraokeBackend(0, Paths.get("stubs/backend/catalogue.tsv"));
        ApiConfig.baseUrl = backend.baseUrl();
        // ApiManager is rebuilt so its calls use the new baseUrl.
        ApiManager.getInstance().refreshApiService();
        service = Robolectric.buildService(MainService.class).create();
    }

    @After
    public void stop() {
        // Cleared so no later test starts with a user left from this one.
        UserManager.getInstance().setCurrentUser(null);
        service.destroy();
        backend.stop();
    }

    /** The controller asks MainService for the user, as after a login or a payment; runs until the user is stored. */
    private UserBean fetchUser() throws Exception {
        // Cleared first so the wait below ends only on a freshly fetched user.
        UserManager.getInstance().setCurrentUser(null);
        ConfigManager.getInstance().requestUserInfo(app);
        Intent request = shadowOf(app).getNextStartedService();
        // Skips any other queued intents until the user request is found.
        while (request != null && !"ACTION_GETUSER".equals(request.getAction())) {
            request = shadowOf(app).getNextStartedService(); // services App's start asked for
        }
        assertNotNull(request);
        // Runs the request on the service created in start().
        service.withIntent(request).startCommand(0, 1);
        // At most 1000 × 5 ms, idling the main looper so the posted response can store the user.
        for (int i = 0; i < 1000 && UserManager.getInstance().getCurrentUser() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull(UserManager.getInstance().getCurrentUser());
        return UserManager.getInstance().getCurrentUser();
    }

    @Test
    public void aUserWhoHasNotPaidIsRefusedUntilTheirOrderIsPaid() throws Exception {
        assertEquals(-1, fetchUser().vipStatus); // never a VIP
        assertFalse(UserManager.getInstance().isVip());
        // While the user is not a VIP, play is limited.
        assertTrue(ConfigManager.getInstance().isPlayLimited());

        // an order alone changes nothing
        AtomicReference<GenerateOrderBean> order = new AtomicReference<>();
        ApiManager.getInstance().createOrder(Collections.singletonMap("productId", "vip_month"), new ApiCallback<GenerateOrderBean>() {
            @Override
            public void onSuccess(GenerateOrderBean bean) {
                order.set(bean);
            }
        });
        // The callback is posted on the main looper, hence the idling while waiting for the order.
        for (int i = 0; i < 1000 && order.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // The user is fetched again after the order. Without payment, nothing changes.
        fetchUser();
        assertFalse(UserManager.getInstance().isVip());
        assertTrue(ConfigManager.getInstance().isPlayLimited());

        backend.pay(order.get().getUuid()); // only the test's own call pays
        // After payment, vipStatus is 1, isVip is true and play is no longer limited.
        assertEquals(1, fetchUser().vipStatus);
        assertTrue(UserManager.getInstance().isVip());
        assertFalse(ConfigManager.getInstance().isPlayLimited());
    }
}
