/*
 * Replacement for the dragonenter OTA kit's OtaUpgradeUtils (outside code): verifies a system update
 * package and hands it to RecoverySystem, off the main thread, reporting to the caller's ProgressListener.
 */
package com.lanbelix.dragonenter;

import android.content.Context;
import android.os.RecoverySystem;

import java.io.File;

public class OtaUpgradeUtils {
    public static final int STEP_VERIFY = 1;
    public static final int STEP_INSTALL = 2;

    public void upgredeFromOta(final Context context, final File packageFile, final ProgressListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RecoverySystem.verifyPackage(packageFile, listener, null);
                } catch (Exception e) {
                    listener.onVerifyFailed(STEP_VERIFY, e);
                    return;
                }
                try {
                    RecoverySystem.installPackage(context, packageFile);
                    listener.onInstallSucceed();
                } catch (Exception e) {
                    listener.onInstallFailed(STEP_INSTALL, e);
                }
            }
        }, "ota-upgrade").start();
    }
}
