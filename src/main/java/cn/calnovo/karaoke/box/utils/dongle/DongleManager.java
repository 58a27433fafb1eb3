/*
 * Eager singleton built on UsbDongleHelper. On each checkDongle call, it turns the receiver audio
 * settings on or off to match what detectDongle finds. Its other action depends on whether
 * RecorderManager already reports the receiver as enabled: when a receiver appears and it is not
 * enabled, autoStopRecord runs; when none is found and it is enabled, releasePlayers runs.
 */
package cn.calnovo.karaoke.box.utils.dongle;

import android.content.Context;

import cn.calnovo.karaoke.box.connection.RecorderManager;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.utils.audio.AudioConfig;
import cn.calnovo.karaoke.box.utils.device.UsbDongleHelper;

/**
 * 麦克风接收器（dongle）：检测到已授权的接收器时启用接收器音效设置，拔出后停用
 */
public class DongleManager extends UsbDongleHelper {
    private static final DongleManager instance = new DongleManager();

    public static DongleManager getInstance() {
        return instance;
    }

    public void checkDongle(Context context) {
        if (usbManager == null) {
            // Initialises the helper once, with the application context, the first time usbManager
            // is still null.
            init(context.getApplicationContext());
        }
        // Read before detection, so it reflects the state from before this check.
        boolean enabled = RecorderManager.getInstance().isDongleEnabled();
        if (detectDongle()) {
            AudioConfig.getInstance().init(context);
            if (!enabled) {
                ConfigManager.getController().autoStopRecord(context);
            }
        } else if (state != 1) {
            AudioConfig.getInstance().release();
            if (enabled) {
                ConfigManager.getController().releasePlayers(context);
            }
        }
    }
}
