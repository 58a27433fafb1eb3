/* Stand-in for the edeviceid SDK's DeviceEidHelper (an outside device-id service): the device's Android id. */
package com.dalsaria.edeviceid;

import android.content.Context;
import android.provider.Settings;

public class DeviceEidHelper {
    public static String getDeviceEid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
