package com.ralnenix.karaoke.micmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ralnenix.karaoke.mic.KaraokeService;
import com.ralnenix.karaoke.micmanager.api.EffectType;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KaraokeManagerTest {

    @Test
    public void bindsToTheMicServiceAndDrivesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device's mic service package, with the stand-in answering its binder
        PackageInfo micPackage = new PackageInfo();
        micPackage.packageName = "com.ralnenix.karaoke.micmanager";
        shadowOf(app.getPackageManager()).installPackage(micPackage);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(micPackage.packageName, "com.ralnenix.karaoke.KaraokeService"),
                Robolectric.setupService(KaraokeService.class).onBind(null));

        // a manager of its own: App's start already asked the singleton, before the mic package was installed
        Constructor<KaraokeManager> constructor = KaraokeManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        KaraokeManager manager = constructor.newInstance();
        manager.init(app);
        shadowOf(Looper.getMainLooper()).idle();

        manager.setVolume(70);
        manager.setEffect(EffectType.KTV);
        assertEquals(70, manager.getVolume());
        assertEquals(EffectType.KTV.getValue(), manager.getEffect());
    }
}
