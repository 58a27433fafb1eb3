package cn.calnovo.karaoke.box.model.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.calnovo.karaoke.box.config.IndexedSelect;
import cn.calnovo.karaoke.box.config.MusicDao;
import cn.calnovo.karaoke.box.model.response.MusicInfo_Table;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean.MusicInfo;

import com.raizlabs.android.dbflow.config.AppGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.TrackGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test builds its own rows and asserts exact lists and counts, so rows left by another test
 * would break those asserts.
 */
@RunWith(RobolectricTestRunner.class)
public class CalnovoDbTest {

    // What App.initDatabase does.
    private static void initDatabase() {
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication())
                .addDatabaseHolder(AppGeneratedDatabaseHolder.class)
                .addDatabaseHolder(TrackGeneratedDatabaseHolder.class)
                .build());
        // Created after FlowManager.init has opened the database. The queries below name
        // index_index_serial_no, so it has to exist before the first of them runs.
        MusicInfo_Table.index_index_serial_no.createIfNotExists();
        MusicInfo_Table.index_index_local.createIfNotExists();
        TablePlayList_Table.index_index_play_sort.createIfNotExists();
        TablePlayHistory_Table.index_index_history_sort.createIfNotExists();
    }

    private static void song(String serialNo) {
        MusicInfo info = new MusicInfo();
        info.setSerialNo(serialNo);
        // The song row has to exist: the playlist and history queries inner-join on it, and an
        // entry without a song row is left out.
        info.save();
    }

    private static List<String> serials(List<MusicInfo> list) {
        List<String> serials = new ArrayList<>();
        for (MusicInfo info : list) {
            serials.add(info.getSerialNo());
        }
        return serials;
    }

    // MusicDao.playListQuery: the songs of the playlist, pinned first, then in the order they were added.
    private static Where<MusicInfo> playList() {
        // Pinned entries sort first by topTime descending, and addTime ascending breaks ties. At
        // most 100 rows come back.
        return new IndexedSelect().indexedFrom(MusicInfo.class, MusicInfo_Table.index_index_serial_no)
                .innerJoin(TablePlayList.class).on(TablePlayList_Table.serialNo.is(MusicInfo_Table.serial_no))
                .orderBy(TablePlayList_Table.topTime, false).orderBy(TablePlayList_Table.addTime, true).limit(100);
    }

    @Test
    public void songsOrderedIntoThePlaylistArePinnedRemovedAndReadBackInOrder() throws Exception {
        initDatabase();
        String[] serials = {"A", "B", "C"};
        for (int i = 0; i < serials.length; i++) {
            song(serials[i]);
            TablePlayList entry = new TablePlayList(serials[i]);
            // Add times of 1000, 2000 and 3000 ms make the addTime order strict, so A, B, C comes
            // from the column and not from insertion order.
            entry.addTime = new Date(1000L * (i + 1));
            entry.save();
        }
        assertEquals(List.of("A", "B", "C"), serials(playList().queryList()));

        // MusicDao.pinPlayList
        TablePlayList pinned = SQLite.select().from(TablePlayList.class).where(TablePlayList_Table.serialNo.is("C")).querySingle();
        pinned.topTime();
        pinned.update();
        // MusicDao.deleteWhere, as the playlist removes a song
        SQLite.delete(TablePlayList.class).where(TablePlayList_Table.serialNo.is("B")).execute();

        // read back as NormalPlayList does: asynchronously, the result delivered on the main thread
        final List<List<MusicInfo>> result = new ArrayList<>();
        // The callback is posted to the main looper, which only runs when idled here. After 200 ×
        // 10 ms (about 2 s) with no result, result.get(0) throws instead of a clean assertion
        // failure.
        playList().async().queryListResultCallback((transaction, list) -> result.add(list)).execute();
        for (int i = 0; i < 200 && result.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // C comes first because it is pinned, B is gone, and A keeps its add-time place.
        assertEquals(List.of("C", "A"), serials(result.get(0)));
    }

    @Test
    public void playHistoryCountsSingsAndListsTheLatestFirst() {
        initDatabase();
        // A comes twice so that the second pass goes down the update branch.
        for (String serialNo : new String[]{"A", "B", "A"}) {
            song(serialNo);
            // MusicDao.toggleHistory
            TablePlayHistory history = SQLite.select().from(TablePlayHistory.class).where(TablePlayHistory_Table.serialNo.is(serialNo)).querySingle();
            if (history == null) {
                history = new TablePlayHistory();
                history.serialNo = serialNo;
                history.toggleData();
                history.insert();
            } else {
                history.toggleData();
                // A's second sing is moved 1000 ms past its stored time so that the latest-first
                // order puts it ahead of B.
                history.updateTime = new Date(history.updateTime.getTime() + 1000);
                history.update();
            }
        }
        // There is one history row per serial number, so A sung twice is still one row: 2 rows for
        // A and B.
        assertEquals(2, SQLite.select(Method.count(TablePlayHistory_Table.serialNo)).from(TablePlayHistory.class).count());
        TablePlayHistory a = SQLite.select().from(TablePlayHistory.class).where(TablePlayHistory_Table.serialNo.is("A")).querySingle();
        // Each toggleData counts one sing, so A's two passes give 2.
        assertEquals(2, a.singTimes);
        // MusicDao.playHistoryQuery
        List<MusicInfo> recent = new IndexedSelect().indexedFrom(MusicInfo.class, MusicInfo_Table.index_index_serial_no)
                .innerJoin(TablePlayHistory.class).on(TablePlayHistory_Table.serialNo.is(MusicInfo_Table.serial_no))
                .orderBy(TablePlayHistory_Table.updateTime, false).limit(60).queryList();
        assertEquals(List.of("A", "B"), serials(recent));
    }

    @Test
    public void cachedSongsOutsideThePlaylistAreCountedAndALowerCaseAbbreviationCountsWhatItFinds() {
        initDatabase();
        for (String serialNo : new String[]{"A", "B"}) {
            MusicInfo info = new MusicInfo();
            info.setSerialNo(serialNo);
            info.setAbbrNorm("GF" + serialNo);
            info.save();
            MusicDao.addMusicId(serialNo);
        }
        // MusicCacheManage's count of the cached songs it may remove: all while the playlist is empty, then those not ordered
        assertEquals(2, MusicDao.countAvailableMusic());
        new TablePlayList("B").save();
        // B is now ordered, so only A is still counted.
        assertEquals(1, MusicDao.countAvailableMusic());
        // MusicLocalFragment's count for its abbreviation search, as the page search finds them
        assertEquals(2, MusicDao.searchPageByAbbr("gf", 10, 1).size());
        assertEquals(2, MusicDao.countSearch("gf", false));
    }

    @Test
    public void upgradeFromVersion7AddsTheMigratedColumnsAndKeepsTheRows() {
        Context context = RuntimeEnvironment.getApplication();
        // Deleted so that the version-7 file built by hand is the one FlowManager opens and
        // upgrades.
        context.deleteDatabase("calnovo_db.db"); // App.onCreate made the current one
        SQLiteDatabase old = context.openOrCreateDatabase("calnovo_db.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE `play_history`(`serialNo` TEXT, `updateTime` INTEGER, PRIMARY KEY(`serialNo`))");
        old.execSQL("INSERT INTO `play_history` VALUES ('A', 5000)");
        // With version 7 recorded, initDatabase runs the migrations from 7 up to the current
        // version on this file.
        old.setVersion(7);
        old.close();

        initDatabase();
        FlowCursor cursor = FlowManager.getWritableDatabase(DbCalnovo.class).rawQuery("SELECT * FROM `play_history`", null);
        // The two columns made at version 7, serialNo and updateTime, plus what the migration
        // added: 3 in all.
        assertEquals(3, cursor.getColumnCount());
        cursor.close();
        TablePlayHistory a = SQLite.select().from(TablePlayHistory.class).where(TablePlayHistory_Table.serialNo.is("A")).querySingle();
        assertNotNull(a);
        // The existing row survives with its 5000 ms time unchanged.
        assertEquals(5000, a.updateTime.getTime());
        a.toggleData();
        a.update();
        // The row had no sing count before the upgrade, and one toggle makes it 1.
        assertEquals(1, ((TablePlayHistory) SQLite.select().from(TablePlayHistory.class).querySingle()).singTimes);
    }
}
