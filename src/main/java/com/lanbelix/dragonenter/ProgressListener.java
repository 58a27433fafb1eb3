/*
 * Adds callbacks for verify failure, install failure and install success to the platform recovery
 * progress listener.
 */
package com.lanbelix.dragonenter;

import android.os.RecoverySystem;

public interface ProgressListener extends RecoverySystem.ProgressListener {
    public void onVerifyFailed(int step, Object object);

    public void onInstallFailed(int step, Object object);

    public void onInstallSucceed();

    @Override
    public void onProgress(int progress);
}
