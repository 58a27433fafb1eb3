/*
 * Holds one shared VoiceDispatcher, created lazily with double-checked locking, to which the voice
 * service hands JSON through dispatch. Its two overrides turn actor and music search result lists
 * back into JSON and pass them, with an empty second argument, to the inherited actorSearch and
 * voiceSearch.
 */
package cn.calnovo.karaoke.box.voice.xiajie;

import cn.calnovo.karaoke.box.voice.dispatch.VoiceDispatcher;
import cn.calnovo.karaoke.box.voice.model.VoiceResultBean;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class XiajieVoiceSender extends VoiceDispatcher {

    private static XiajieVoiceSender instance;

    private XiajieVoiceSender() {

    }

    public static XiajieVoiceSender getInstance() {
        if (instance == null) {
            synchronized (XiajieVoiceSender.class) {
                if (instance == null) {
                    instance = new XiajieVoiceSender();
                }
            }
        }
        return instance;
    }


    @Override
    public void onActorSearch(List<VoiceResultBean> vrbs) {
        actorSearch(JSON.toJSONString(vrbs), "");
    }

    @Override
    public void onMusicSearch(List<VoiceResultBean> vrbs) {
        voiceSearch(JSON.toJSONString(vrbs), "");
    }

}
