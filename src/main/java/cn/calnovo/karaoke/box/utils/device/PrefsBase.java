/*
 * Answers whether model functions such as track switching, replay, next, pause and speech are
 * allowed. The answer comes from a ForbiddenBean list that setModelFunctions stores in memory and
 * persists as JSON. getFunctions loads that JSON lazily while the in-memory list is null. isOpen
 * matches by code but uses the opposite default to ControlFunctionUtil: an unlisted code counts as
 * open. Each instance keeps its own in-memory list, while the stored JSON is shared between them.
 */
package cn.calnovo.karaoke.box.utils.device;

import android.text.TextUtils;

import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.consts.Preference;
import cn.calnovo.karaoke.box.model.net.ForbiddenBean;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 云端下发的机型功能开关（modelFunctions），缓存在 FORBIDDEN_FUC 下；
 * 列表中未出现的功能默认开通，出现且 status 不为 1 的功能关闭
 */
public class PrefsBase {
    /**
     * Null until it is set or read from preferences; after that, the stored copy is not reread.
     */
    private List<ForbiddenBean> functions;

    public void setModelFunctions(List<ForbiddenBean> functions) {
        this.functions = functions;
        PreferenceStore.getInstance().put(Preference.FORBIDDEN_FUC, JSON.toJSONString(functions));
    }

    private List<ForbiddenBean> getFunctions() {
        if (functions == null) {
            String json = PreferenceStore.getInstance().getString(Preference.FORBIDDEN_FUC, null);
            if (!TextUtils.isEmpty(json)) {
                // With no stored value the list stays null, so each later call checks preferences
                // again until something is saved.
                functions = JSON.parseArray(json, ForbiddenBean.class);
            }
        }
        return functions;
    }

    /**
     * @return 功能开关是否已下发过
     */
    public boolean isReady() {
        // Lets callers tell "nothing received yet", where every check returns true, apart from a
        // real list.
        return getFunctions() != null;
    }

    protected boolean isOpen(String code) {
        List<ForbiddenBean> list = getFunctions();
        if (list != null) {
            for (ForbiddenBean bean : list) {
                if (bean != null && code.equals(bean.code)) {
                    // The first entry with this code decides, and only status 1 is open. With a
                    // list holding only pause at status 0, isPauseEnabled is false and
                    // isNextEnabled is true.
                    return bean.status == 1;
                }
            }
        }
        // Reached for an unlisted code and also when no list exists at all.
        return true;
    }

    public boolean isTrackSwitchEnabled() {
        return isOpen("track");
    }

    public boolean isReplayEnabled() {
        return isOpen("replay");
    }

    public boolean isNextEnabled() {
        return isOpen("next");
    }

    public boolean isPauseEnabled() {
        return isOpen("pause");
    }

    public boolean canPlayPause() {
        return isPauseEnabled();
    }

    public boolean isPointedEnabled() {
        return isOpen("pointed");
    }

    public boolean isChooseSongEnabled() {
        return isOpen("choose_song");
    }

    public boolean isCycleEnabled() {
        return isOpen("cycle");
    }

    public boolean isRecorderEnabled() {
        return isOpen("recorder");
    }

    public boolean isDefinitionEnabled() {
        return isOpen("definition");
    }

    public boolean isDefinitionSupported() {
        return isDefinitionEnabled();
    }

    public boolean isEffectEnabled() {
        return isOpen("effect");
    }

    public boolean isEffectSupported() {
        return isEffectEnabled();
    }

    public boolean isSpeechDisabled() {
        // Inverted check: speech counts as disabled only when it is listed with a status other
        // than 1.
        return !isOpen("speech");
    }
}
