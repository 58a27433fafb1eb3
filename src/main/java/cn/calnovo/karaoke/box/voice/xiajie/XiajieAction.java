/*
 * Maps voice-command action names to the control payload the app dispatches. Each constant pairs
 * an action name with a function code and a client context, and getAction looks a constant up by
 * its exact name. The voice service turns the match into a VoiceResultBean, whose context and
 * params come from getContext and getFunCode. Page-turn constants carry a serialized TurnPageBean
 * as their code instead of a numeric string.
 */
package cn.calnovo.karaoke.box.voice.xiajie;

import android.text.TextUtils;

import cn.calnovo.karaoke.box.voice.model.TurnPageBean;

import com.alibaba.fastjson.JSON;

public enum XiajieAction {
    NEXT_SONG("ToNext", "9", "MUSIC_CONTROL"),   //下一首
    REPLAY("Replay", "4", "MUSIC_CONTROL"),//重唱/重新播放
    PLAY("Play", "7", "MUSIC_CONTROL"),//播放
    PAUSE("Pause", "8", "MUSIC_CONTROL"),//暂停
    ORIGIN_TRACK("OriginTrack", "5", "MUSIC_CONTROL"),//原唱
    TRACK("Track", "6", "MUSIC_CONTROL"),//伴唱
    ADD_STAR("AddToFavorites", "14", "MUSIC_CONTROL"),//收藏
    /**
     * The page-turn codes are built once, while the enum constants initialize, as JSON of a
     * TurnPageBean. PRE_PAGE holds page -1 and NEXT_PAGE holds page 1, both with seasons false.
     */
    PRE_PAGE("PrePage", turnPageJson(-1, false), "TURN_PAGE"),//上一页
    NEXT_PAGE("NextPage", turnPageJson(1, false), "TURN_PAGE"),//下一页
    FULLSCREEN("Fullscreen", "0002", "PAGE_CHANGE"),
    EXIT_FULLSCREEN("ExitFullscreen", "17", "MUSIC_CONTROL"),
    RAND_MUSIC("Leaderboard", "0023", "PAGE_CHANGE"),//随机点歌
    HOT_MUSIC("Popular", "0023", "PAGE_CHANGE"),//最热
    HOT_STAR("MyFavorites", "0033", "PAGE_CHANGE"),//收藏
    RECORDER("StartRec", "11", "MUSIC_CONTROL"),//开始录制
    RECORDER_STOP("StopRec", "12", "MUSIC_CONTROL"),//停止录制
    ;

    private String fun;
    private String context;
    private String funCode;

    /**
     * Arguments come in the order name, code, context, which differs from the field declarations.
     * Swapping the last two in a new constant puts the context string into funCode.
     */
    XiajieAction(String fun, String funCode, String context) {
        this.fun = fun;
        this.funCode = funCode;
        this.context = context;
    }

    private static String turnPageJson(int page, boolean seasons) {
        TurnPageBean pageBean = new TurnPageBean();
        pageBean.page = page;
        pageBean.seasons = seasons;
        return JSON.toJSONString(pageBean);
    }

    /**
     * Compares the input case-sensitively against each constant's name in turn and returns the
     * first match. All sixteen names differ, so the order of checks does not change the result.
     * Null, empty or unknown input yields null; for example "pause" misses while "Pause" returns
     * PAUSE.
     */
    public static XiajieAction getAction(String action) {
        if (TextUtils.isEmpty(action)) {
            return null;
        } else if (NEXT_SONG.getFun().equals(action)) {
            return NEXT_SONG;
        } else if (REPLAY.getFun().equals(action)) {
            return REPLAY;
        } else if (PLAY.getFun().equals(action)) {
            return PLAY;
        } else if (PAUSE.getFun().equals(action)) {
            return PAUSE;
        } else if (ORIGIN_TRACK.getFun().equals(action)) {
            return ORIGIN_TRACK;
        } else if (TRACK.getFun().equals(action)) {
            return TRACK;
        } else if (ADD_STAR.getFun().equals(action)) {
            return ADD_STAR;
        } else if (PRE_PAGE.getFun().equals(action)) {
            return PRE_PAGE;
        } else if (NEXT_PAGE.getFun().equals(action)) {
            return NEXT_PAGE;
        } else if (FULLSCREEN.getFun().equals(action)) {
            return FULLSCREEN;
        } else if (RECORDER.getFun().equals(action)) {
            return RECORDER;
        } else if (RECORDER_STOP.getFun().equals(action)) {
            return RECORDER_STOP;
        } else if (RAND_MUSIC.getFun().equals(action)) {
            return RAND_MUSIC;
        } else if (HOT_MUSIC.getFun().equals(action)) {
            return HOT_MUSIC;
        } else if (HOT_STAR.getFun().equals(action)) {
            return HOT_STAR;
        }else if(EXIT_FULLSCREEN.getFun().equals(action)){
            return EXIT_FULLSCREEN;
        }
        return null;
    }

    public String getContext() {
        return context;
    }

    public String getFun() {
        return fun;
    }

    public String getFunCode() {
        return funCode;
    }
}
