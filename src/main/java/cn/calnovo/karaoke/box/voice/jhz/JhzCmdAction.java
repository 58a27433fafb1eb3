/*
 * Enumerates voice commands from one voice source, pairing each command name with a numeric
 * function code and a context tag; getAction turns a received name back into its constant.
 */
package cn.calnovo.karaoke.box.voice.jhz;

public enum JhzCmdAction {
    
    MUSIC_REPLAY("sing_again", "4", "MUSIC_CONTROL"),
    TRACK_FIRST("original_sing", "5", "MUSIC_CONTROL"),
    TRACK_SECOND("accompany_sing", "6", "MUSIC_CONTROL"),
    RESUME_PLAY("resume_play", "7", "MUSIC_CONTROL"),
    PLAY_PAUSE("pause", "8", "MUSIC_CONTROL"),
    NEXT_SONG("play_next", "9", "MUSIC_CONTROL"),
    PREV_PAGE("page_prev", "", "TURN_PAGE"),
    NEXT_PAGE("page_next", "", "TURN_PAGE"),
    SONG_NAME_ORDER("song_by_name", "", "MUSIC_SEARCH"),
    SINGER_NAME_ORDER("song_by_singer", "", "ACTOR_SEARCH"),
    SINGER_SONG_ORDER("song_by_combine", "", ""),
    CHOOSE_SONG("choose_song", "", "MEDIA_SEASONS");
    
    /**
     * Command name as received, e.g. "pause"; funCode is empty for the page, search and choose
     * entries, and context is empty for SINGER_SONG_ORDER.
     */
    private String fun;
    private String funCode;
    private String context;
    
    JhzCmdAction(String fun, String funCode, String context) {
        this.fun = fun;
        this.funCode = funCode;
        this.context = context;
    }
    
    /**
     * Compares fun against the six MUSIC_CONTROL names in turn; any other string, including the
     * page and search names, or null yields null, e.g. "pause" gives PLAY_PAUSE with code "8".
     */
    public static JhzCmdAction getAction(String fun) {
        if (MUSIC_REPLAY.getFun().equals(fun)) {
            return MUSIC_REPLAY;
        } else if (TRACK_FIRST.getFun().equals(fun)) {
            return TRACK_FIRST;
        } else if (TRACK_SECOND.getFun().equals(fun)) {
            return TRACK_SECOND;
        } else if (RESUME_PLAY.getFun().equals(fun)) {
            return RESUME_PLAY;
        } else if (PLAY_PAUSE.getFun().equals(fun)) {
            return PLAY_PAUSE;
        } else if (NEXT_SONG.getFun().equals(fun)) {
            return NEXT_SONG;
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
