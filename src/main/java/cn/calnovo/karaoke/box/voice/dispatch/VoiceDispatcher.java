/*
 * Turns a voice-recognition result into app actions. dispatch parses a JSON array of
 * VoiceResultBean and lets the clientContext of the first element pick a handler. Most handlers
 * forward the first element's params to the VoiceEventSender singleton, which posts EventBus
 * events. The music and actor search contexts go to the abstract callbacks that subclasses must
 * implement.
 */
package cn.calnovo.karaoke.box.voice.dispatch;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.voice.model.MediaSeasonsBean;
import cn.calnovo.karaoke.box.voice.model.TurnPageBean;
import cn.calnovo.karaoke.box.voice.model.VoiceResultBean;

import com.alibaba.fastjson.JSON;

import java.util.List;

public abstract class VoiceDispatcher {
    /**
     * Shared singleton, so every dispatcher subclass posts through the same sender.
     */
    private VoiceEventSender sender = VoiceEventSender.getInstance();

    public void actorSearch(String params,String extra) {
        sender.postActorSearch(params,extra);
    }

    public abstract void onActorSearch(List<VoiceResultBean> result);

    public void mediaSeasons(int position,boolean topPlay) {
        sender.postMediaSeasons(position,topPlay);
    }

    public void keyFunction(String params,String extra) {
        sender.postKeyFunction(params,extra);
    }

    public void musicControl(List<VoiceResultBean> result) {
        // Only the first element's params and extra are used; called from dispatch, the list is
        // never empty.
        keyFunction(result.get(0).getParams(),result.get(0).getExtra());
    }

    public void voiceSearch(String params,String extra) {
        sender.postVoiceSearch(params,extra);
    }

    public abstract void onMusicSearch(List<VoiceResultBean> result);

    public void openApp(String params,String extra) {
        sender.postOpenApp(params,extra);
    }

    public void openAppList(List<VoiceResultBean> result) {
        openApp(result.get(0).getParams(),result.get(0).getExtra());
    }

    public void page(String params,String extra) {
        sender.postPage(params,extra);
    }

    public void pageList(List<VoiceResultBean> result) {
        page(result.get(0).getParams(),result.get(0).getExtra());
    }

    public void dispatch(String voiceResult) {
        Logger.d("s_k_test--" + "voiceResult:" + voiceResult);
        if(TextUtils.isEmpty(voiceResult)) {
            return;
        }
        // A null or empty parse result ends dispatch without any action.
        List<VoiceResultBean> voiceList = JSON.parseArray(voiceResult,VoiceResultBean.class);
        if(voiceList == null || voiceList.size() == 0) {
            return;
        }

        Logger.d("s_k_test--" + voiceList.toString());

        // Only the first element chooses the branch, but list-based handlers still receive the
        // whole list.
        VoiceResultBean result = voiceList.get(0);

        String clientContext = result.getClientContext();
        if(TextUtils.isEmpty(clientContext)) {
            return;
        }
        // Any clientContext not listed here is ignored.
        switch (clientContext) {
            case "MEDIA_SEASONS":
                // Params hold a JSON object; for example {"position":2,"topPlay":true} leads to
                // mediaSeasons(2, true).
                MediaSeasonsBean mediaSeasonsBean = JSON.parseObject(result.getParams(),MediaSeasonsBean.class);
                mediaSeasons(mediaSeasonsBean.position,mediaSeasonsBean.topPlay);
                break;
            case "MUSIC_CONTROL":
                musicControl(voiceList);
                break;
            case "MUSIC_SEARCH":
                onMusicSearch(voiceList);
                break;
            case "ACTOR_SEARCH":
                onActorSearch(voiceList);
                break;
            case "OPEN_APK":
                openAppList(voiceList);
                break;
            case "PAGE_CHANGE":
                pageList(voiceList);
                break;
            case "TRANSPORT":
                // Passes the whole original JSON text on, not just the params of the first
                // element.
                voiceTransport(voiceResult);
                break;
            case "TURN_PAGE":
                // For example {"page":3,"seasons":false} leads to turnPage(3, false).
                TurnPageBean turnPage = JSON.parseObject(result.getParams(),TurnPageBean.class);
                turnPage(turnPage.page,turnPage.seasons);
                break;
        }
    }

    public void voiceTransport(String result) {
        sender.postVoiceTransport(result);
    }

    public void turnPage(int page,boolean seasons) {
        sender.postTurnPage(page,seasons);
    }
}
