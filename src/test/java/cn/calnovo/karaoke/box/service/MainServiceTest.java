package cn.calnovo.karaoke.box.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import backend.KaraokeBackend;
import cn.calnovo.karaoke.box.api.ApiConfig;
import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.consts.Preference;
import cn.calnovo.karaoke.box.model.event.EventUserInfo;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.UserManager;

import com.alibaba.fastjson.JSON;
import com.calnovo.sdk.util.HashUtils;
import com.zhouyou.http.EasyHttp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * MainService's ACTION_REGISTER_DEVICE against the backend stand-in: the sn/tid it answers become the
 * device's (and its saved hardware info), then the user is fetched, not a VIP since nothing was paid; a second
 * registration leaves the device id as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {
    private KaraokeBackend backend;
    /**
     * volatile because the subscriber writes it and the await loop reads it. It holds the event
     * type last seen.
     */
    private volatile int userState;

    @Subscribe
    public void onUserInfo(EventUserInfo e) {
        // Only type 20 is kept, and both waits below end on it.
        if (e.mEventType == 20) userState = 20;
    }

    @Before
    public void start() throws Exception {
        backend = new KaraokeBackend(0, Paths.get("stubs/backend/catalogue.tsv"));
        ApiConfig.baseUrl = backend.baseUrl();
        // EasyHttp keeps its own base URL, so it is pointed at the backend as well as ApiConfig.
        EasyHttp.getInstance().setBaseUrl(ApiConfig.baseUrl);
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about 10 s, idling the main looper so posted callbacks
        // run. It returns quietly, and the asserts after it report a timeout.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void register() {
        // The intent is delivered through startCommand with flags 0 and startId 1, as for a
        // started service.
        Robolectric.buildService(MainService.class, new Intent(RuntimeEnvironment.getApplication(), MainService.class)
                .setAction("ACTION_REGISTER_DEVICE")).create().startCommand(0, 1);
    }

    @Test
    public void registerDeviceStoresTheDeviceTheBackendGivesAndASecondRegistrationKeepsIt() throws Exception {
        DeviceIdProvider.getInstance().getDeviceInfo().deviceId = "box-main";
        // An empty sn means not yet registered. The first wait watches for it to be filled in.
        DeviceIdProvider.getInstance().getDeviceInfo().sn = "";
        UserManager.getInstance().setCurrentUser(null);
        EventBus.getDefault().register(this);
        try {
            register();
            await(() -> !DeviceIdProvider.getInstance().getSn().isEmpty() && userState == 20);

            String sn = DeviceIdProvider.getInstance().getSn();
            assertFalse(sn.isEmpty());
            // tid equals sn and the device id becomes md5(sn), replacing the "box-main" set above.
            assertEquals(sn, DeviceIdProvider.getInstance().getTid());
            assertEquals(HashUtils.md5(sn), DeviceIdProvider.getInstance().getDeviceId());
            String hard = PreferenceStore.getInstance().getString(Preference.DEVICE_HARD_INFO, "");
            // The saved hardware info is JSON holding the same sn.
            assertEquals(sn, JSON.parseObject(hard).getString("sn"));
            assertEquals(20, userState);
            assertFalse(UserManager.getInstance().isVip());

            userState = 0; // the next start registers again, as the same device
            register();
            await(() -> userState == 20);
            assertEquals(20, userState);
            // The second registration must keep both the sn and the derived device id.
            assertEquals(sn, DeviceIdProvider.getInstance().getSn());
            assertEquals(HashUtils.md5(sn), DeviceIdProvider.getInstance().getDeviceId());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
