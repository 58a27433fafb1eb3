/*
 * Static DBFlow query helpers for the karaoke song tables: local music IDs, play history, play
 * list, collections and the song info table. Most song queries start from musicInfoFrom, which
 * forces the serial-number index, and then inner-join a side table on serial number to pick the
 * songs. Paged searches keep only songs whose mediaSrc is not 4 or is null, and they share a
 * 1-based page number. Writes to the play history trim it and then refresh PlayHistoryLoader, so
 * the loader sees the trimmed table. Several counting and search methods lock on MusicDao.class.
 */
package cn.calnovo.karaoke.box.config;

import android.text.TextUtils;

import cn.calnovo.karaoke.box.model.dao.TableLoopInfo;
import cn.calnovo.karaoke.box.model.dao.TableLoopInfo_Table;
import cn.calnovo.karaoke.box.model.dao.TableMusicCollection;
import cn.calnovo.karaoke.box.model.dao.TableMusicCollection_Table;
import cn.calnovo.karaoke.box.model.dao.TableMusicIds;
import cn.calnovo.karaoke.box.model.dao.TableMusicIds_Table;
import cn.calnovo.karaoke.box.model.dao.TablePlayHistory;
import cn.calnovo.karaoke.box.model.dao.TablePlayHistory_Table;
import cn.calnovo.karaoke.box.model.dao.TablePlayList;
import cn.calnovo.karaoke.box.model.dao.TablePlayList_Table;
import cn.calnovo.karaoke.box.model.response.MusicInfo_Table;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.player.core.PlayHistoryLoader;

import com.calnovo.sdk.util.StringUtil;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.util.List;

public class MusicDao {
    public static void clearMusicCollection() {
        SQLite.delete(TableMusicCollection.class).execute();
    }

    // Once the history holds more than 80 entries, drop everything past the 60 newest.
    private static void trimPlayHistory() {
        // The count decides whether to trim at all, and it also sets how many rows lie past the
        // kept window.
        final long count = SQLite.select(Method.count(TablePlayHistory_Table.serialNo)).from(TablePlayHistory.class).count();
        if (count > 80) {
            // Example: with 85 rows this reads 25 rows starting at position 60 of the newest-first
            // order. Ties on updateTime are broken by singTimes, higher first.
            final List<TablePlayHistory> list = SQLite.select().from(TablePlayHistory.class).orderBy(TablePlayHistory_Table.updateTime, false).orderBy(TablePlayHistory_Table.singTimes, false).limit((int) (count - 60)).offset(60).queryList();
            for (TablePlayHistory tablePlayHistory : list) {
                tablePlayHistory.delete();
            }
        }
    }

    public static <T extends BaseModel> void deleteWhere(Class<T> table, SQLOperator... ops) {
        // Runs asynchronously, so the rows may still exist when this method returns.
        SQLite.delete(table).where(ops).async().execute();
    }

    public static From<MusicListInfoBean.MusicInfo> musicInfoFrom() {
        // Every song query built from here gets INDEXED BY on the serial_no index.
        return new IndexedSelect().indexedFrom(MusicListInfoBean.MusicInfo.class, MusicInfo_Table.index_index_serial_no);
    }

    private static From<TablePlayList> playListFrom() {
        return SQLite.select().from(TablePlayList.class);
    }

    public static AsyncQuery<MusicListInfoBean.MusicInfo> recentlyPlayed(QueryTransaction.QueryResultListCallback<MusicListInfoBean.MusicInfo> callback) {
        // Newest-played first because playHistoryQuery orders by updateTime descending; at most 60
        // rows, the same number trimPlayHistory keeps.
        return playHistoryQuery().limit(60).async().queryListResultCallback(callback);
    }

    public static AsyncQuery<MusicListInfoBean.MusicInfo> topPlayList(QueryTransaction.QueryResultListCallback<MusicListInfoBean.MusicInfo> callback) {
        // Ordering comes from playListQuery: rows with a later topTime come first, then rows added
        // earlier.
        return playListQuery().limit(100).async().queryListResultCallback(callback);
    }

    public static List<MusicListInfoBean.MusicInfo> mostPlayed() {
        List<MusicListInfoBean.MusicInfo> list;
        try {
            // Ordered by singTimes ascending, at most 500 rows.
            list = musicInfoFrom().innerJoin(TablePlayHistory.class).on(TablePlayHistory_Table.serialNo.is(MusicInfo_Table.serial_no)).orderBy(TablePlayHistory_Table.singTimes, true).limit(500).queryList();
        } catch (Exception e) {
            e.printStackTrace();
            // Any query failure gives null instead of an empty list, so callers must check for
            // null.
            list = null;
        }
        return list;
    }

    // Upper-cases the prefix and bumps its last character, giving an exclusive upper bound for a prefix range.
    private static String nextPrefix(String prefix) {
        char[] charArray = prefix.toUpperCase().toCharArray();
        // Precondition: prefix is not empty, or this index is -1. countSearch calls it only with a
        // non-empty keyword. Example: "ab" becomes "AB" and then "AC", so the range is AB <=
        // abbr_norm < AC.
        charArray[charArray.length - 1] = (char) (charArray[charArray.length - 1] + 1);
        return String.valueOf(charArray);
    }

    public static void addMusicId(String musicId) {
        if (!TextUtils.isEmpty(musicId)) {
            // Inserts only when no row with this id exists, so repeated calls do not add
            // duplicates.
            if (SQLite.select(TableMusicIds_Table.ids).from(TableMusicIds.class).where(TableMusicIds_Table.ids.is(musicId)).querySingle() == null) {
                TableMusicIds tableMusicIds = new TableMusicIds();
                tableMusicIds.ids = musicId;
                tableMusicIds.insert();
            }
        }
    }

    public static void toggleHistory(String serialNo) {
        if (StringUtil.isEmpty(serialNo)) {
            return;
        }
        // Either way toggleData() is applied before writing, so a new row and an existing row are
        // handled alike.
        TablePlayHistory tablePlayHistory = (TablePlayHistory) SQLite.select().from(TablePlayHistory.class).where(TablePlayList_Table.serialNo.is(serialNo)).querySingle();
        if (tablePlayHistory == null) {
            TablePlayHistory newHistory = new TablePlayHistory();
            newHistory.serialNo = serialNo;
            newHistory.toggleData();
            newHistory.insert();
        } else {
            tablePlayHistory.toggleData();
            tablePlayHistory.update();
        }
        // The trim runs after the write so the new or updated row counts toward the limit, and the
        // loader refreshes only after the trim.
        trimPlayHistory();
        PlayHistoryLoader.getInstance().refresh();
    }

    public static boolean hasMusicId(String musicId) {
        // True only when musicId is non-empty and a matching row exists.
        return (TextUtils.isEmpty(musicId) || SQLite.select(TableMusicIds_Table.ids).from(TableMusicIds.class).where(TableMusicIds_Table.ids.is(musicId)).querySingle() == null) ? false : true;
    }

    public static List<TableMusicCollection> recentCollections() {
        // Up to 200 collections, newest updateTime first.
        return SQLite.select().from(TableMusicCollection.class).limit(200).orderBy(TableMusicCollection_Table.updateTime, false).queryList();
    }

    /**
     * Local songs (joined to TableMusicIds) that are not on the play list, ordered by play_times
     * and then down_time, both ascending.
     */
    public static synchronized List<MusicListInfoBean.MusicInfo> songsNotInPlayList(int limit) {
        return musicInfoFrom().innerJoin(TableMusicIds.class).on(TableMusicIds_Table.ids.is(MusicInfo_Table.serial_no)).where(MusicInfo_Table.serial_no.notIn(SQLite.select(TablePlayList_Table.serialNo).from(TablePlayList.class))).orderBy(MusicInfo_Table.play_times, true).orderBy(MusicInfo_Table.down_time, true).limit(limit).queryList();
    }

    public static synchronized long countAvailableMusic() {
        // Counts with the same join and not-in-playlist filter as songsNotInPlayList, but it
        // starts from TableMusicIds with no index hint.
        return SQLite.selectCountOf(TableMusicIds_Table.ids).from(TableMusicIds.class).innerJoin(MusicListInfoBean.MusicInfo.class).on(TableMusicIds_Table.ids.is(MusicInfo_Table.serial_no)).where(MusicInfo_Table.serial_no.notIn(SQLite.select(TablePlayList_Table.serialNo).from(TablePlayList.class))).count();
    }

    public static long countCollections() {
        return SQLite.select(Method.count(TableMusicCollection_Table.serialNo)).from(TableMusicCollection.class).count();
    }

    public static From<MusicListInfoBean.MusicInfo> musicInfoWithLoop() {
        return musicInfoFrom().innerJoin(TableLoopInfo.class).on(TableLoopInfo_Table.serialNo.is(MusicInfo_Table.serial_no));
    }

    public static Where<MusicListInfoBean.MusicInfo> playHistoryQuery() {
        return musicInfoFrom().innerJoin(TablePlayHistory.class).on(TablePlayHistory_Table.serialNo.is(MusicInfo_Table.serial_no)).orderBy(TablePlayHistory_Table.updateTime, false);
    }

    private static Where<MusicListInfoBean.MusicInfo> playListQuery() {
        return musicInfoFrom().innerJoin(TablePlayList.class).on(TablePlayList_Table.serialNo.is(MusicInfo_Table.serial_no)).orderBy(TablePlayList_Table.topTime, false).orderBy(TablePlayList_Table.addTime, true);
    }

    public static List<MusicListInfoBean.MusicInfo> searchPageByAbbr(String abbr, int pageSize, int page) {
        List<MusicListInfoBean.MusicInfo> list;
        synchronized (MusicDao.class) {
            if (!TextUtils.isEmpty(abbr)) {
                // Prefix match on abbr_norm; ordering by length puts shorter abbreviations, the
                // ones closest to the typed text, first. The isNull branch is needed because
                // "mediaSrc != 4" is not true for NULL in SQL, so those rows would otherwise be
                // dropped.
                list = musicInfoFrom().innerJoin(TableMusicIds.class).on(TableMusicIds_Table.ids.is(MusicInfo_Table.serial_no)).where(MusicInfo_Table.abbr_norm.like(abbr + "%")).and(OperatorGroup.clause().and(MusicInfo_Table.mediaSrc.isNot(4)).or(MusicInfo_Table.mediaSrc.isNull())).orderBy(OrderBy.fromString("LENGTH(" + MusicInfo_Table.abbr_norm + ")").ascending()).limit(pageSize).offset((page - 1) * pageSize).queryList();
            } else {
                // With no abbreviation, every local song that passes the mediaSrc filter is
                // listed, ordered by charge ascending.
                list = musicInfoFrom().innerJoin(TableMusicIds.class).on(TableMusicIds_Table.ids.is(MusicInfo_Table.serial_no)).where(OperatorGroup.clause().and(MusicInfo_Table.mediaSrc.isNot(4)).or(MusicInfo_Table.mediaSrc.isNull())).orderBy(MusicInfo_Table.charge, true).limit(pageSize).offset((page - 1) * pageSize).queryList();
            }
        }
        return list;
    }

    public static List<MusicListInfoBean.MusicInfo> searchPageByName(String name, int pageSize, int page) {
        Where and;
        if (TextUtils.isEmpty(name)) {
            // An empty name lists every local song that passes the mediaSrc filter, with no
            // ordering clause.
            and = musicInfoFrom().innerJoin(TableMusicIds.class).on(TableMusicIds_Table.ids.is(MusicInfo_Table.serial_no)).where(OperatorGroup.clause().and(MusicInfo_Table.mediaSrc.isNot(4)).or(MusicInfo_Table.mediaSrc.isNull()));
        } else {
            // Substring match on name_norm, without the lock that the other search methods take.
            and = musicInfoFrom().innerJoin(TableMusicIds.class).on(TableMusicIds_Table.ids.is(MusicInfo_Table.serial_no)).where(MusicInfo_Table.name_norm.like("%" + name + "%")).and(OperatorGroup.clause().and(MusicInfo_Table.mediaSrc.isNot(4)).or(MusicInfo_Table.mediaSrc.isNull()));
        }
        // page is 1-based: page 3 with pageSize 20 gives offset 40; page 1 gives offset 0.
        return and.limit(pageSize).offset((page - 1) * pageSize).queryList();
    }

    public static long countSearch(String keyword, boolean byName) {
        long count;
        synchronized (MusicDao.class) {
            if (!TextUtils.isEmpty(keyword)) {
                if (byName) {
                    count = new IndexedSelect(Method.count(MusicInfo_Table.serial_no)).indexedFrom(MusicListInfoBean.MusicInfo.class, MusicInfo_Table.index_index_serial_no).innerJoin(TableMusicIds.class).on(TableMusicIds_Table.ids.is(MusicInfo_Table.serial_no)).where(MusicInfo_Table.name_norm.like("%" + keyword + "%")).and(OperatorGroup.clause().and(MusicInfo_Table.mediaSrc.isNot(4)).or(MusicInfo_Table.mediaSrc.isNull())).count();
                } else {
                    // The abbreviation count uses a range between the upper-cased keyword and
                    // nextPrefix, unlike the LIKE prefix in searchPageByAbbr. It compares against
                    // an upper-cased keyword, so it matches the same rows as the search only if
                    // abbr_norm is stored in upper case.
                    count = new IndexedSelect(Method.count(MusicInfo_Table.serial_no)).indexedFrom(MusicListInfoBean.MusicInfo.class, MusicInfo_Table.index_index_serial_no).innerJoin(TableMusicIds.class).on(TableMusicIds_Table.ids.is(MusicInfo_Table.serial_no)).where(MusicInfo_Table.abbr_norm.lessThan(nextPrefix(keyword))).and(MusicInfo_Table.abbr_norm.greaterThanOrEq(keyword.toUpperCase())).and(OperatorGroup.clause().and(MusicInfo_Table.mediaSrc.isNot(4)).or(MusicInfo_Table.mediaSrc.isNull())).count();
                }
            } else {
                count = new IndexedSelect(Method.count(MusicInfo_Table.serial_no)).indexedFrom(MusicListInfoBean.MusicInfo.class, MusicInfo_Table.index_index_serial_no).innerJoin(TableMusicIds.class).on(TableMusicIds_Table.ids.is(MusicInfo_Table.serial_no)).where(OperatorGroup.clause().and(MusicInfo_Table.mediaSrc.isNot(4)).or(MusicInfo_Table.mediaSrc.isNull())).count();
            }
        }
        return count;
    }

    public static void removeMusicId(String musicId) {
        if (!TextUtils.isEmpty(musicId)) {
            SQLite.delete(TableMusicIds.class).where(TableMusicIds_Table.ids.is(musicId)).execute();
        }
    }

    public static void updateCharge(String serialNo, int charge) {
        MusicListInfoBean.MusicInfo musicInfo = (MusicListInfoBean.MusicInfo) musicInfoFrom().where(MusicInfo_Table.serial_no.is(serialNo)).querySingle();
        // Skips the write when the song is missing or its charge already matches.
        if (musicInfo == null || musicInfo.getCharge() == charge) {
            return;
        }
        musicInfo.setCharge(charge);
        musicInfo.update();
    }

    public static void pinPlayList(String serialNo) {
        TablePlayList tablePlayList = (TablePlayList) playListFrom().where(TablePlayList_Table.serialNo.is(serialNo)).querySingle();
        if (tablePlayList != null) {
            // Calls topTime() on the row and then saves it; playListQuery sorts by topTime
            // descending.
            tablePlayList.topTime();
            tablePlayList.update();
        }
    }
}
