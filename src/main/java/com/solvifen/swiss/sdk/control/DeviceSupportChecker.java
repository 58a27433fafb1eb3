/*
 * Singleton that holds the connected device's name and checks it against fixed allowlists.
 * BaseDevice sets the name on connect; until then it is "". isUnsupported returns true only when
 * the given model has a list that lacks the name, so models without an entry always pass.
 * isDfuUnsupported returns true whenever the name is missing from the single firmware-upgrade
 * list.
 */
package com.solvifen.swiss.sdk.control;

import com.solvifen.swiss.provide.utils.SWLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceSupportChecker {

    private static DeviceSupportChecker instance = new DeviceSupportChecker();
    private String deviceName = "";
    /**
     * Keyed by model number; only 16, 100, 101 and 26 have entries.
     */
    private static Map<Integer, List<String>> supportedModels = new HashMap<>(4);
    private static List<String> dfuSupportedDevices = new ArrayList<>(4);

    static {
        dfuSupportedDevices.addAll(Arrays.asList("小米K歌"));

        supportedModels.put(16, Arrays.asList("Sabine SMIC", "Sabine SOLO", "小米K歌", "漫步者小漫美声W800K", "Edifier Xiaoman W800K"));
        supportedModels.put(100, Arrays.asList("Sabine SOLO", "小米K歌", "漫步者小漫美声W800K", "Edifier Xiaoman W800K"));
        supportedModels.put(101, Arrays.asList("Sabine SOLO", "小米K歌", "漫步者小漫美声W800K", "Edifier Xiaoman W800K"));
        supportedModels.put(26, Arrays.asList("Sabine SOLO", "小米K歌", "漫步者小漫美声W800K", "Edifier Xiaoman W800K"));
    }

    private DeviceSupportChecker() {
    }

    public static DeviceSupportChecker getInstance() {
        return instance;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    protected boolean isUnsupported(int model) {
        if (null == supportedModels || supportedModels.isEmpty()) {
            return false;
        }
        if (supportedModels.containsKey(model)) {
            List<String> supportedDevices = supportedModels.get(model);
            // Matching is exact and case-sensitive. For example, model 100 with the initial name
            // "" is unsupported, while model 5 passes with any name.
            if (!supportedDevices.contains(deviceName)) {
                SWLog.i("the device does not support !");
                return true;
            }
        }
        return false;
    }

    protected boolean isDfuUnsupported() {
        if (null == dfuSupportedDevices || dfuSupportedDevices.isEmpty()) {
            return false;
        }
        // With the initial empty name, firmware upgrade is always reported as unsupported.
        if (!dfuSupportedDevices.contains(deviceName)) {
            SWLog.i("the device does not support DfuUpgrade !");
            return true;
        }
        return false;
    }
}
