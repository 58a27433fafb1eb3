/*
 * Maps playback command names from a speech service to function codes and a context tag. Two
 * naming schemes, "mediacontrol.x.*" and "DUI.MediaController.*", coexist, so several constants
 * share one code; FULLSCREEN alone belongs to the PAGE_CHANGE context. getAction resolves a
 * received name by exact comparison.
 */
package cn.calnovo.karaoke.box.voice.speech;

public enum SpeechMusicControlAction {

    SINGLE("mediacontrol.x.singleloopplay", "1", "MUSIC_CONTROL"),
    ORDER("mediacontrol.x.listloopplay", "2", "MUSIC_CONTROL"),

    MUSIC_REPLAY("mediacontrol.x.replay", "4", "MUSIC_CONTROL"),
    TRACK_FIRST("DUI.MediaController.OpenOriginalSinging", "5", "MUSIC_CONTROL"),
    /**
     * Alias of TRACK_FIRST under another name; both resolve to code "5", so callers reading only
     * funCode cannot tell them apart.
     */
    TRACK_FIRST_SPEECH("DUI.MediaController.OpenOriginalSinger", "5", "MUSIC_CONTROL"),
    TRACK_SECOND("DUI.MediaController.OpenAccompaniment", "6", "MUSIC_CONTROL"),
    /**
     * PLAY_START and RESUME_PLAY share code "7", and NEXT_SONG, SWITCH and SWITCH_NEXT all give
     * "9".
     */
    PLAY_START("mediacontrol.x.play", "7", "MUSIC_CONTROL"),
    RESUME_PLAY("mediacontrol.x.resumeplay", "7", "MUSIC_CONTROL"),
    PLAY_PAUSE("mediacontrol.x.pause", "8", "MUSIC_CONTROL"),
    NEXT_SONG("mediacontrol.x.next", "9", "MUSIC_CONTROL"),
    SWITCH("mediacontrol.x.switch", "9", "MUSIC_CONTROL"),
    SWITCH_NEXT("DUI.MediaController.Next", "9", "MUSIC_CONTROL"),
    RECORDER("DUI.MediaController.StartRecord", "11", "MUSIC_CONTROL"),
    RECORDER_STOP("DUI.MediaController.StopRecord", "12", "MUSIC_CONTROL"),
    RECYCLE("mediacontrol.x.loopplay", "13", "MUSIC_CONTROL"),
    STAR("mediacontrol.x.favorite", "14", "MUSIC_CONTROL"),
    /**
     * STAR and STAR_SPEECH both give "14", and UNSTAR and UNSTAR_SPEECH both give "15".
     */
    STAR_SPEECH("DUI.MediaController.AddCollectionList", "14", "MUSIC_CONTROL"),
    UNSTAR("mediacontrol.x.cancelfavorite", "15", "MUSIC_CONTROL"),
    UNSTAR_SPEECH("DUI.MediaController.RemoveCollectionList", "15", "MUSIC_CONTROL"),
    /**
     * Only constant in the PAGE_CHANGE context; its four-digit code follows the page-code style of
     * SpeechPageAction, such as "0004".
     */
    FULLSCREEN("mediacontrol.x.fullscreen", "0002", "PAGE_CHANGE"),;
    
    /**
     * fun is the exact, case-sensitive command name matched by getAction.
     */
    private String fun;
    private String funCode;
    private String context;
    
    SpeechMusicControlAction(String fun, String funCode, String context) {
        this.fun = fun;
        this.funCode = funCode;
        this.context = context;
    }
    
    /**
     * Checks each constant in declaration order with equals on its name, so matching is exact and
     * case-sensitive; unknown names and null give null. The names are all distinct, so order never
     * changes the result, e.g. "DUI.MediaController.Next" gives SWITCH_NEXT with code "9".
     */
    public static SpeechMusicControlAction getAction(String fun) {
        if (SINGLE.getFun().equals(fun)) {
            return SINGLE;
        } else if (ORDER.getFun().equals(fun)) {
            return ORDER;
        } else if (MUSIC_REPLAY.getFun().equals(fun)) {
            return MUSIC_REPLAY;
        } else if (TRACK_FIRST.getFun().equals(fun)) {
            return TRACK_FIRST;
        } else if (TRACK_FIRST_SPEECH.getFun().equals(fun)) {
            return TRACK_FIRST_SPEECH;
        } else if (TRACK_SECOND.getFun().equals(fun)) {
            return TRACK_SECOND;
        } else if (PLAY_START.getFun().equals(fun)) {
            return PLAY_START;
        } else if (RESUME_PLAY.getFun().equals(fun)) {
            return RESUME_PLAY;
        } else if (PLAY_PAUSE.getFun().equals(fun)) {
            return PLAY_PAUSE;
        } else if (NEXT_SONG.getFun().equals(fun)) {
            return NEXT_SONG;
        } else if (SWITCH.getFun().equals(fun)) {
            return SWITCH;
        } else if (SWITCH_NEXT.getFun().equals(fun)) {
            return SWITCH_NEXT;
        } else if (RECORDER.getFun().equals(fun)) {
            return RECORDER;
        } else if (RECORDER_STOP.getFun().equals(fun)) {
            return RECORDER_STOP;
        } else if (RECYCLE.getFun().equals(fun)) {
            return RECYCLE;
        } else if (STAR.getFun().equals(fun)) {
            return STAR;
        } else if (STAR_SPEECH.getFun().equals(fun)) {
            return STAR_SPEECH;
        } else if (UNSTAR.getFun().equals(fun)) {
            return UNSTAR;
        } else if (UNSTAR_SPEECH.getFun().equals(fun)) {
            return UNSTAR_SPEECH;
        } else if (FULLSCREEN.getFun().equals(fun)) {
            return FULLSCREEN;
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
