/*
 * Lazily created singleton that receives voice results and forwards actor and music searches to
 * the search routines inherited from VoiceDispatcher, passing the result list serialized back to
 * JSON.
 */
package cn.calnovo.karaoke.box.voice.jhz;

import cn.calnovo.karaoke.box.voice.dispatch.VoiceDispatcher;
import cn.calnovo.karaoke.box.voice.model.VoiceResultBean;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JhzVoiceDispatcher extends VoiceDispatcher {
    
    
    private static JhzVoiceDispatcher instance;
    
    private JhzVoiceDispatcher() {
    }
    
    /**
     * The null check is repeated inside the class lock, so concurrent first calls construct only
     * one instance.
     */
    public static JhzVoiceDispatcher getInstance() {
        if (instance == null) {
            synchronized (JhzVoiceDispatcher.class) {
                if (instance == null) {
                    instance = new JhzVoiceDispatcher();
                }
            }
        }
        return instance;
    }
    
    
    @Override
    public void onActorSearch(List<VoiceResultBean> data) {
        // The list is re-serialized with fastjson and passed with an empty string as the second
        // argument.
        actorSearch(JSON.toJSONString(data), "");
    }
    
    @Override
    public void onMusicSearch(List<VoiceResultBean> data) {
        voiceSearch(JSON.toJSONString(data), "");
    }
}
