/*
 * Callback interface reporting an upgrade outcome and current-versus-total progress.
 */
package com.solvifen.swiss.provide.listeren;

import com.solvifen.swiss.provide.enums.UpgradeState;

public interface OnUpgradeListener {

    void onUpgrade(UpgradeState upgradeState);
    void onReceive(long current, long totalSize);
}
