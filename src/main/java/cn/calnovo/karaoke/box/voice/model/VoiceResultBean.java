/*
 * Mutable holder for one voice result entry, filled by fastjson from a JSON array and serialized
 * back to JSON for the dispatchers.
 */
package cn.calnovo.karaoke.box.voice.model;

/**
 * @description: 第三方语音返回结果
 */
public class VoiceResultBean {
    /**
     * Context tag of the result, such as "ACTOR_SEARCH" or "MUSIC_SEARCH", which SKReceiver checks
     * to decide whether to relaunch the app with data.
     */
    private String clientContext;
    private String params;
    private String extra;
    
    
    public String getClientContext() {
        return clientContext;
    }
    
    public void setClientContext(String clientContext) {
        this.clientContext = clientContext;
    }
    
    public String getParams() {
        return params;
    }
    
    public void setParams(String params) {
        this.params = params;
    }
    
    public String getExtra() {
        return extra;
    }
    
    public void setExtra(String extra) {
        this.extra = extra;
    }
    
    @Override
    public String toString() {
        return "VoiceResultBean{" +
                "clientContext='" + clientContext + '\'' +
                ", params='" + params + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
