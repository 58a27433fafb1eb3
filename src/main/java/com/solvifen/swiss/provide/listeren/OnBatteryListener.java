/*
 * Callback interface that receives a battery reading as an int.
 */
package com.solvifen.swiss.provide.listeren;

public interface OnBatteryListener {

    void onBattery(int battery);
}
