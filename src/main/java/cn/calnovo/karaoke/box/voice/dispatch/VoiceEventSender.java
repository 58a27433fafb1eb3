/*
 * Converts voice commands into EventBus posts. Each post method checks its input, builds one event
 * object and posts it on the default bus; VoiceDispatcher is the caller shown. postKeyFunction
 * maps a numbered command either to a key-function code or to the recorder dialog start and stop
 * events. postVoiceSearch takes a JSON array of results and keeps at most one music entry and one
 * actor entry. It then posts a music search if a music entry was found, and an actor search if
 * only an actor entry was found.
 */
package cn.calnovo.karaoke.box.voice.dispatch;

import android.text.TextUtils;

import cn.calnovo.karaoke.box.model.event.EventActorSearch;
import cn.calnovo.karaoke.box.model.event.EventDialog;
import cn.calnovo.karaoke.box.model.event.EventKeyFunction;
import cn.calnovo.karaoke.box.model.event.EventOpenApp;
import cn.calnovo.karaoke.box.model.event.EventPage;
import cn.calnovo.karaoke.box.model.event.EventVoiceSearch;
import cn.calnovo.karaoke.box.model.event.EventVoiceTransport;
import cn.calnovo.karaoke.box.voice.model.MediaSeasonsBean;
import cn.calnovo.karaoke.box.voice.model.TurnPageBean;
import cn.calnovo.karaoke.box.voice.model.VoiceResultBean;

import com.alibaba.fastjson.JSON;
import com.calnovo.sdk.util.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VoiceEventSender {
    private static VoiceEventSender instance;

    private VoiceEventSender() {

    }

    /**
     * Lazy creation with double-checked locking, so concurrent first calls build the sender only
     * once.
     */
    public static VoiceEventSender getInstance() {
        if(instance == null) {
            synchronized (VoiceEventSender.class) {
                if(instance == null) {
                    instance = new VoiceEventSender();
                }
            }
        }
        return instance;
    }

    public void postActorSearch(String params, String extra) {
        // An empty or null params posts nothing.
        if(TextUtils.isEmpty(params)) {
            return;
        }
        EventBus.getDefault().post(new EventActorSearch(params));
    }

    public void postMediaSeasons(int position,boolean topPlay) {
        MediaSeasonsBean bean = new MediaSeasonsBean();
        bean.position = position;
        bean.topPlay = topPlay;
        // The bean itself is the event, so subscribers must listen for MediaSeasonsBean.
        EventBus.getDefault().post(bean);
    }

    public void postKeyFunction(String params, String extra) {
        // Empty params post nothing; text that is not a decimal integer makes Integer.parseInt
        // throw NumberFormatException.
        if(TextUtils.isEmpty(params)) {
            return;
        }

        // 语音指令编号映射为按键功能或对话框事件
        switch (Integer.parseInt(params)) {
            case 1:
                EventBus.getDefault().post(new EventKeyFunction(33));
                break;
            case 2:
                EventBus.getDefault().post(new EventKeyFunction(34));
                break;
            case 3:
                EventBus.getDefault().post(new EventKeyFunction(9));
                break;
            case 4:
                EventBus.getDefault().post(new EventKeyFunction(10));
                break;
            case 5:
                EventBus.getDefault().post(new EventKeyFunction(3));
                break;
            case 6:
                EventBus.getDefault().post(new EventKeyFunction(4));
                break;
            case 7:
                EventBus.getDefault().post(new EventKeyFunction(27));
                break;
            case 8:
                EventBus.getDefault().post(new EventKeyFunction(28));
                break;
            case 9:
                EventBus.getDefault().post(new EventKeyFunction(1));
                break;
            case 10:
                EventBus.getDefault().post(new EventKeyFunction(16));
                break;
            case 11:
                EventBus.getDefault().post(new EventDialog(EventDialog.DIALOG_RECORDER));
                break;
            case 12:
                EventBus.getDefault().post(new EventDialog(EventDialog.DIALOG_RECORDER_STOP));
                break;
            case 13:
                EventBus.getDefault().post(new EventKeyFunction(39));
                break;
            case 14:
                EventBus.getDefault().post(new EventKeyFunction(40));
                break;
            case 15:
                EventBus.getDefault().post(new EventKeyFunction(41));
                break;
            case 16:
                EventBus.getDefault().post(new EventKeyFunction(2));
                break;
            case 17:
                EventBus.getDefault().post(new EventKeyFunction(49));
                break;
        }
    }

    public void postVoiceSearch(String params, String extra) {

        // Params here is itself a JSON array of VoiceResultBean, not a single value.
        List<VoiceResultBean> list = JSON.parseArray(params,VoiceResultBean.class);

        VoiceResultBean musicBean = null;
        VoiceResultBean actorBean = null;
        // A later entry with the same context and non-empty params replaces an earlier one, so the
        // last match wins.
        for (VoiceResultBean bean: list) {
            if("MUSIC_SEARCH".equals(bean.getClientContext())){
                if(StringUtil.isNotEmpty(bean.getParams())) {
                    musicBean = bean;
                }
            }

            if("ACTOR_SEARCH".equals(bean.getClientContext())){
                if(StringUtil.isNotEmpty(bean.getParams())) {
                    actorBean = bean;
                }
            }
        }

        // The parsed list is reused to hold the result: the music entry first, then the actor
        // entry.
        list.clear();

        if(musicBean != null) {
            list.add(musicBean);
        }

        if(actorBean != null) {
            list.add(actorBean);
        }

        // Music wins: with both entries, EventVoiceSearch carries a two-element array; with only
        // an actor entry, EventActorSearch gets a one-element JSON array rather than raw params as
        // in postActorSearch; with neither, nothing is posted.
        if(musicBean != null) {
            EventBus.getDefault().post(new EventVoiceSearch(JSON.toJSONString(list)));
        } else if(actorBean != null) {
            EventBus.getDefault().post(new EventActorSearch(JSON.toJSONString(list)));
        }

    }

    public void postOpenApp(String params, String extra) {
        if(TextUtils.isEmpty(params)) {
            return;
        }
        EventBus.getDefault().post(new EventOpenApp(params));
    }

    public void postPage(String params, String extra) {
        if(TextUtils.isEmpty(params)) {
            return;
        }
        // Every page event from this path carries the fixed second argument "VOICE_FLAG".
        EventBus.getDefault().post(new EventPage(params,"VOICE_FLAG"));
    }

    public void postVoiceTransport(String params) {
        if(TextUtils.isEmpty(params)) {
            return;
        }
        EventBus.getDefault().post(new EventVoiceTransport(params));
    }

    public void postTurnPage(int page, boolean seasons) {
        TurnPageBean bean = new TurnPageBean();
        bean.page = page;
        bean.seasons = seasons;
        // The bean is posted directly as the event, as in postMediaSeasons.
        EventBus.getDefault().post(bean);
    }
}
