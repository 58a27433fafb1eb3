/*
 * Maps spoken page names, given as Chinese labels, to four-digit page codes in the PAGE_CHANGE
 * context, which every constant shares. getAction finds the constant whose label equals the
 * recognized text exactly.
 */
package cn.calnovo.karaoke.box.voice.speech;

public enum SpeechPageAction {
    
    /**
     * Codes are strings with leading zeros, which would be lost if they were parsed as numbers.
     */
    PLAY_LIST("已点歌曲", "0004", "PAGE_CHANGE"),
    PLAY_HISTORY("历史歌单", "0005", "PAGE_CHANGE"),
    MINE_MSG("消息列表", "0007", "PAGE_CHANGE"),
    MINE("个人中心", "0009", "PAGE_CHANGE"),
    MINE_RECORDS("我的录音", "0010", "PAGE_CHANGE"),
    /**
     * SETTING_ABOUT_BOX and SETTING_ABOUT_BOX2 are two labels with different codes, "0012" and
     * "0011".
     */
    SETTING_ABOUT_BOX("关于本机", "0012", "PAGE_CHANGE"),
    SETTING_ABOUT_BOX2("关于我们", "0011", "PAGE_CHANGE"),
    MINE_PAY("充值", "0013", "PAGE_CHANGE"),
    MINE_MUSIC_LOCAL("本地歌曲", "0014", "PAGE_CHANGE"),
    /**
     * SONG_CHANNEL and MUSIC_SEARCH carry the same code "0015", so both labels yield one funCode.
     */
    SONG_CHANNEL("点歌台", "0015", "PAGE_CHANGE"),
    MUSIC_SEARCH("拼音点歌", "0015", "PAGE_CHANGE"),
    ACTOR_CATE("歌星分类", "0017", "PAGE_CHANGE"),
    ACTORS_SEARCH("歌星搜索", "0018", "PAGE_CHANGE"),
    MUSIC_CATE("音乐分类", "0019", "PAGE_CHANGE"),
    MUSIC_RANK("歌曲排行", "0023", "PAGE_CHANGE"),
    MINE_FEEDBACK("意见反馈", "0029", "PAGE_CHANGE"),
    MUSIC_STAR("歌曲收藏页", "0033", "PAGE_CHANGE"),
    ALI_MINE_MUSIC("歌曲页面", "0034", "PAGE_CHANGE"),
    /**
     * Codes are not in declaration order: "0041" is listed before "0040".
     */
    MINE_MY_CARD_RECHARGE("充值卡充值", "0041", "PAGE_CHANGE"),
    MINE_MY_PRIZE("我的奖品", "0040", "PAGE_CHANGE"),
    PURCHASE_RECORD("会员记录", "0049", "PAGE_CHANGE");

    /**
     * fun holds the label text matched verbatim; a label with extra spaces or other wording gives
     * no match.
     */
    private String fun;
    private String funCode;
    private String context;

    SpeechPageAction(String fun, String funCode, String context) {
        this.fun = fun;
        this.funCode = funCode;
        this.context = context;
    }

    /**
     * Walks the constants in declaration order with exact equals; since the labels are all
     * distinct the first match is the only match, e.g. "歌曲排行" gives MUSIC_RANK and code "0023",
     * while an unknown label or null gives null.
     */
    public static SpeechPageAction getAction(String fun) {
        if (PLAY_LIST.getFun().equals(fun)) {
            return PLAY_LIST;
        } else if (PLAY_HISTORY.getFun().equals(fun)) {
            return PLAY_HISTORY;
        } else if (MINE_MSG.getFun().equals(fun)) {
            return MINE_MSG;
        } else if (MINE.getFun().equals(fun)) {
            return MINE;
        } else if (MINE_RECORDS.getFun().equals(fun)) {
            return MINE_RECORDS;
        } else if (SETTING_ABOUT_BOX.getFun().equals(fun)) {
            return SETTING_ABOUT_BOX;
        } else if (SETTING_ABOUT_BOX2.getFun().equals(fun)) {
            return SETTING_ABOUT_BOX2;
        }else if (MINE_PAY.getFun().equals(fun)) {
            return MINE_PAY;
        } else if (MINE_MUSIC_LOCAL.getFun().equals(fun)) {
            return MINE_MUSIC_LOCAL;
        } else if (SONG_CHANNEL.getFun().equals(fun)) {
            return SONG_CHANNEL;
        } else if (MUSIC_SEARCH.getFun().equals(fun)) {
            return MUSIC_SEARCH;
        }  else if (ACTOR_CATE.getFun().equals(fun)) {
            return ACTOR_CATE;
        } else if (ACTORS_SEARCH.getFun().equals(fun)) {
            return ACTORS_SEARCH;
        } else if (MUSIC_CATE.getFun().equals(fun)) {
            return MUSIC_CATE;
        } else if (MUSIC_RANK.getFun().equals(fun)) {
            return MUSIC_RANK;
        } else if (MINE_FEEDBACK.getFun().equals(fun)) {
            return MINE_FEEDBACK;
        } else if (MUSIC_STAR.getFun().equals(fun)) {
            return MUSIC_STAR;
        } else if (ALI_MINE_MUSIC.getFun().equals(fun)) {
            return ALI_MINE_MUSIC;
        } else if (MINE_MY_CARD_RECHARGE.getFun().equals(fun)) {
            return MINE_MY_CARD_RECHARGE;
        } else if (MINE_MY_PRIZE.getFun().equals(fun)) {
            return MINE_MY_PRIZE;
        } else if (PURCHASE_RECORD.getFun().equals(fun)) {
            return PURCHASE_RECORD;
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
