/*
 * Provides one shared, lazily created preferences object built on PrefsBase; getInstance rechecks
 * for null inside a lock so that concurrent first calls create it only once.
 */
package cn.calnovo.karaoke.box.utils;

import cn.calnovo.karaoke.box.utils.device.PrefsBase;

public class ConfigHolder extends PrefsBase {
    private static ConfigHolder instance;

    /**
     * 获取ConfigHolder实例
     *
     * @return ConfigHolder实例
     */
    public static ConfigHolder getInstance() {
        if (instance == null) {
            synchronized (ConfigHolder.class) {
                if (instance == null) {
                    instance = new ConfigHolder();
                }
            }
        }
        return instance;
    }


}
