/*
 * Decides whether the download and microphone functions are open, using a list of ForbiddenBean
 * entries held by a lazily created singleton. setControlFunctions replaces the in-memory list and
 * persists it as JSON. isOpen reloads from that JSON only while the in-memory list is null, then
 * matches entries by code.
 */
package cn.calnovo.karaoke.box.utils;

import android.text.TextUtils;

import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.consts.Preference;
import cn.calnovo.karaoke.box.model.net.ForbiddenBean;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 控档权限（controlFunctions）：云端为本渠道开通的功能，缓存在 CONTROL_FUC 下。
 * 未下发或未列出的功能视为未开通
 */
public class ControlFunctionUtil {
    private static volatile ControlFunctionUtil instance;
    /**
     * Null until it is set or loaded from preferences; once loaded, it is not reread.
     */
    private List<ForbiddenBean> functions;

    public static ControlFunctionUtil getInstance() {
        if (instance == null) {
            synchronized (ControlFunctionUtil.class) {
                if (instance == null) {
                    instance = new ControlFunctionUtil();
                }
            }
        }
        return instance;
    }

    public void setControlFunctions(List<ForbiddenBean> functions) {
        this.functions = functions;
        PreferenceStore.getInstance().put(Preference.CONTROL_FUC, JSON.toJSONString(functions));
    }

    private boolean isOpen(String code) {
        if (functions == null) {
            String json = PreferenceStore.getInstance().getString(Preference.CONTROL_FUC, null);
            if (!TextUtils.isEmpty(json)) {
                // An empty stored value leaves functions null, so the next call reads preferences
                // again.
                functions = JSON.parseArray(json, ForbiddenBean.class);
            }
        }
        if (functions != null) {
            for (ForbiddenBean bean : functions) {
                if (bean != null && code.equals(bean.code)) {
                    // The first entry with a matching code decides, and only status 1 counts as
                    // open; null entries are skipped.
                    return bean.status == 1;
                }
            }
        }
        return false;
    }

    public boolean isDownloadEnabled() {
        return isOpen("download");
    }

    public boolean isMicrophoneEnabled() {
        return isOpen("microphone");
    }
}
