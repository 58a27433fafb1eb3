/*
 * Name, version and table-name constants for the main database; the table-name values match what
 * the adapter classes return, such as music_ids, loop_info and music_collection.
 */
package cn.calnovo.karaoke.box.model.dao;

/**
 * desc   : 数据库定义
 */
public class DbCalnovo {

    public static final String NAME = "calnovo_db";
    public static final String MUSIC_IDS = "music_ids";
    public static final String PLAY_LIST = "play_list";
    public static final String PLAY_HISTORY = "play_history";
    /**
     * The constant is called MUSIC_INFO but its value is media_info.
     */
    public static final String MUSIC_INFO = "media_info";
    public static final String OFFLINE_VERSION = "offline_version";
    public static final String MUSIC_COLLECTION = "music_collection";
    public static final String LOOP_INFO = "loop_info";

    public static final int VERSION = 8;

}
