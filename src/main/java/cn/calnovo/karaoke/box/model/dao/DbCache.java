/*
 * Name, table-name and version constants for the cache database; VERSION is package-private.
 */
package cn.calnovo.karaoke.box.model.dao;

/**
 * desc   : 缓存数据库
 */
public class DbCache {

    public static final String NAME = "cache_db";
    public static final String MUSIC_IDS = "music_ids";
    static final int VERSION = 1;
}
