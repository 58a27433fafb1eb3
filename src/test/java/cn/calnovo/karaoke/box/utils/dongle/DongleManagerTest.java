package cn.calnovo.karaoke.box.utils.dongle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.connection.RecorderManager;
import cn.calnovo.karaoke.box.consts.Preference;
import cn.calnovo.karaoke.box.receiver.UsbReceiver;
import cn.calnovo.karaoke.box.utils.audio.AudioConfig;

import com.raizlabs.android.dbflow.config.AppGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * A USB dongle counts only if it matches the stored vendor/product list and has permission.
 * Attaching and detaching it switch audio and the recorder on and off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // without App's start, which checks for the device's services first
public class DongleManagerTest {
    private Context context;
    private UsbManager usbManager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // App's start is skipped here, so DBFlow is set up by hand before the stores are used.
        FlowManager.init(new FlowConfig.Builder(context).addDatabaseHolder(AppGeneratedDatabaseHolder.class).build());
        // the dongle list MainService stores from the server
        PreferenceStore.getInstance().put(Preference.DONGLE_INFO, "[{\"vendorId\":4660,\"productId\":22136}]");
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        DongleManager.getInstance().init(context);
        // The manager is a singleton, so each test starts from a reset state with no dongle
        // detected.
        DongleManager.getInstance().resetState();
    }

    private UsbDevice device(int vendorId, int productId) {
        // The device name includes productId, so each device gets its own path.
        return new UsbDevice.Builder("/dev/bus/usb/001/" + productId, vendorId, productId, 0, 0, 0,
                "maker", "dongle", "1.0", new UsbConfiguration[0], "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
    }

    @Test
    public void attachedDongleIsDetectedAndGivesTheRecorderTillRemoved() {
        UsbDevice dongle = device(4660, 22136);
        // true grants permission for this device.
        shadowOf(usbManager).addOrUpdateUsbDevice(dongle, true);
        // Detection is driven through the receiver, as the system broadcast would drive it.
        new UsbReceiver().onReceive(context, new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        assertTrue(DongleManager.getInstance().detectDongle());
        assertTrue(AudioConfig.getInstance().isEnabled());
        assertTrue(RecorderManager.getInstance().isDongleEnabled());
        // The recorder is available only while the dongle is enabled. The detach below turns both
        // off.
        assertTrue(RecorderManager.getInstance().isAvailable(context));

        // The device is removed before the broadcast, so the receiver finds it gone.
        shadowOf(usbManager).removeUsbDevice(dongle);
        new UsbReceiver().onReceive(context, new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        assertFalse(AudioConfig.getInstance().isEnabled());
        assertFalse(RecorderManager.getInstance().isDongleEnabled());
        assertFalse(RecorderManager.getInstance().isAvailable(context));
    }

    @Test
    public void unknownDeviceOrMissingPermissionIsNotADongle() {
        // Permission is granted, but the ids are not on the list.
        shadowOf(usbManager).addOrUpdateUsbDevice(device(1, 2), true);
        new UsbReceiver().onReceive(context, new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        assertFalse(DongleManager.getInstance().detectDongle());
        assertFalse(RecorderManager.getInstance().isAvailable(context));

        // a listed dongle without permission: asked for once, not taken until granted
        shadowOf(usbManager).addOrUpdateUsbDevice(device(4660, 22136), false);
        assertFalse(DongleManager.getInstance().detectDongle());
        // A permission broadcast while permission is still not granted leaves audio disabled.
        new UsbReceiver().onReceive(context, new Intent("com.android.example.USB_PERMISSION"));
        assertFalse(AudioConfig.getInstance().isEnabled());
    }
}
