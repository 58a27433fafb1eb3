/*
 * Singleton dispatcher for SK voice results that turns actor and music search callbacks into calls
 * on the inherited search routines, re-serializing the result list to a JSON string with an empty
 * second argument.
 */
package cn.calnovo.karaoke.box.voice.sk;

import cn.calnovo.karaoke.box.voice.dispatch.VoiceDispatcher;
import cn.calnovo.karaoke.box.voice.model.VoiceResultBean;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class SkVoiceDispatcher extends VoiceDispatcher {
    
    private static SkVoiceDispatcher instance;
    
    private SkVoiceDispatcher() {
    }
    
    /**
     * Double-checked creation under the class lock builds the single instance on first call.
     */
    public static SkVoiceDispatcher getInstance() {
        if (instance == null) {
            synchronized (SkVoiceDispatcher.class) {
                if (instance == null) {
                    instance = new SkVoiceDispatcher();
                }
            }
        }
        return instance;
    }
    
    
    @Override
    public void onActorSearch(List<VoiceResultBean> data) {
        actorSearch(JSON.toJSONString(data), "");
    }
    
    @Override
    public void onMusicSearch(List<VoiceResultBean> data) {
        voiceSearch(JSON.toJSONString(data), "");
    }
}
