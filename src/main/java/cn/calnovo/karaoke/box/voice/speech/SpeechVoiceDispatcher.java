/*
 * Singleton dispatcher for speech results whose search callbacks re-serialize the VoiceResultBean
 * list with fastjson and pass it, with an empty string, to the inherited actorSearch or
 * voiceSearch.
 */
package cn.calnovo.karaoke.box.voice.speech;

import cn.calnovo.karaoke.box.voice.dispatch.VoiceDispatcher;
import cn.calnovo.karaoke.box.voice.model.VoiceResultBean;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class SpeechVoiceDispatcher extends VoiceDispatcher {
    
    private static SpeechVoiceDispatcher instance;
    
    private SpeechVoiceDispatcher() {
    }
    
    /**
     * The instance is built lazily on the first call, with a second null check inside the class
     * lock.
     */
    public static SpeechVoiceDispatcher getInstance() {
        if (instance == null) {
            synchronized (SpeechVoiceDispatcher.class) {
                if (instance == null) {
                    instance = new SpeechVoiceDispatcher();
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
