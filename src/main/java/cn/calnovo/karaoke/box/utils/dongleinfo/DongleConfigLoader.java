/*
 * Eager singleton that parses the stored receiver list JSON into BeanDongleInfo objects on every
 * call, with no caching.
 */
package cn.calnovo.karaoke.box.utils.dongleinfo;

import android.content.Context;
import android.text.TextUtils;

import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.consts.Preference;
import cn.calnovo.karaoke.box.model.dongle.BeanDongleInfo;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 读取服务端下发并保存的接收器（dongle）列表：厂商号与产品号
 */
public class DongleConfigLoader {
    private static final DongleConfigLoader instance = new DongleConfigLoader();

    public static DongleConfigLoader getInstance() {
        return instance;
    }

    public List<BeanDongleInfo> loadDongleInfos(Context context) {
        String json = PreferenceStore.getInstance().getString(Preference.DONGLE_INFO, "");
        if (TextUtils.isEmpty(json)) {
            // Absent or empty storage returns null, not an empty list, so callers must check for
            // null; the context argument is not used.
            return null;
        }
        // Malformed JSON is not caught here and throws from fastjson.
        return JSON.parseArray(json, BeanDongleInfo.class);
    }
}
