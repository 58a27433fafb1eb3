/*
 * Runs two database jobs on the IntentService worker thread, one intent at a time, picked by the
 * intent action in onHandleIntent. The offline job checks a given database file through
 * DbOfflineCheck and records its version only after its media_info table transfers. The file job
 * rebuilds a raw music_ids table from the song files on each storage volume, clears TableMusicIds
 * and then runs the cache transfer from the cache_db file. It ends by posting a storage
 * EventStateChange and calling the cache limit check. The static start helpers build the intents
 * that onHandleIntent reads back by these action and extra keys.
 */
package cn.calnovo.karaoke.box.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.migrations.offline.OfflineBean;
import cn.calnovo.karaoke.box.migrations.predicate.PredicateMusicIds;
import cn.calnovo.karaoke.box.migrations.predicate.PredicateOfflineDb;
import cn.calnovo.karaoke.box.migrations.tool.DbMigrations;
import cn.calnovo.karaoke.box.migrations.tool.DbOfflineCheck;
import cn.calnovo.karaoke.box.model.dao.DbCache;
import cn.calnovo.karaoke.box.model.dao.TableMusicIds;
import cn.calnovo.karaoke.box.model.event.EventStateChange;
import cn.calnovo.karaoke.box.storage.MusicFileManager;
import cn.calnovo.karaoke.box.storage.StorageInfo;
import cn.calnovo.karaoke.box.utils.MusicCacheManage;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DbDealService extends IntentService {
    /**
     * onHandleIntent compares these action strings exactly; an intent with any other action does
     * nothing.
     */
    private static final String ACTION_OFFLINE = "com.calnovo.karaoke.service.action.offline";
    private static final String ACTION_FILE_TO_DB = "com.calnovo.karaoke.service.action.file2db";

    private static final String EXTRA_STORAGE = "file2db.unmounted";
    private static final String EXTRA_PATH = "com.calnovo.karaoke.service.extra.path";


    public DbDealService() {
        super("DbDealService");
    }

    /**
     * Passes the database file at dbPath to DbMigrations.transferCache with PredicateMusicIds,
     * naming music_ids as both table arguments.
     */
    private void migrateMusicIdsCache(String dbPath) {
        DbMigrations.INSTANCE.transferCache(dbPath,
                PredicateMusicIds.class, "music_ids", "music_ids");
    }

    private void migrateOfflineInfo(String dbPath) {
        // A null or empty path, or a missing file, skips the job silently.
        if (!TextUtils.isEmpty(dbPath) && new File(dbPath).exists()) {
            OfflineBean bean = DbOfflineCheck.INSTANCE.isNeedLoadDbInfo(dbPath);
            Logger.e("offlineMigrations-->" + Thread.currentThread() + "\t" + bean);
            // A null bean means DbOfflineCheck found nothing to load.
            if (bean != null) {
                switch (bean.action) {
                    case INSERT:
                        // The version row is saved or updated only when migrateMediaInfo returns
                        // true, so a failed transfer leaves no version record.
                        if (migrateMediaInfo(dbPath)) bean.tableOfflineVersion.save();
                        break;
                    case UPDATE:
                        if (migrateMediaInfo(dbPath)) bean.tableOfflineVersion.update();
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Returns the success flag of DbMigrations.transferOffline for the media_info table.
     */
    private boolean migrateMediaInfo(String dbPath) {
        return DbMigrations.INSTANCE
                .transferOffline(dbPath, PredicateOfflineDb.class, "media_info",
                        "media_info");
    }

    /**
     * Starts this service to migrate the offline database at the given path.
     */
    public static void startOfflineMigration(Context context, String path) {
        Intent intent = new Intent(context, DbDealService.class);
        intent.setAction(ACTION_OFFLINE);
        intent.putExtra(EXTRA_PATH, path);
        context.startService(intent);
    }

    /**
     * Same as startFileToDbForStorage with unmounted set to false.
     */
    public static void startFileToDb(Context context) {
        startFileToDbForStorage(context, false);
    }

    public static void startFileToDbForStorage(Context context, boolean unmounted) {
        Intent intent = new Intent(context, DbDealService.class);
        intent.setAction(ACTION_FILE_TO_DB);
        // The flag is only carried through to the EventStateChange posted at the end of
        // syncLocalMusicFiles.
        intent.putExtra(EXTRA_STORAGE, unmounted);
        context.startService(intent);
    }


    private void syncLocalMusicFiles(boolean unmounted) {
        long start = System.currentTimeMillis();
        List<StorageInfo> infos = MusicFileManager.getInstance().getStorageInfoList();
        if (null != infos) {
            try {
                DatabaseWrapper database = FlowManager.getWritableDatabase(DbCache.class);
                // Dropping and recreating the table discards ids from earlier scans. When infos is
                // null this whole block is skipped.
                database.execSQL("drop table if exists " + "music_ids");
                String sql = "CREATE TABLE if NOT EXISTS " + "'music_ids'" + " (ids int)";
                database.execSQL(sql);
                boolean result = false;
                // The drop and create run before the transaction starts, so they stay in effect
                // even when no insert commits.
                database.beginTransaction();
                for (StorageInfo info : infos) {
                    if (TextUtils.isEmpty(info.getPath())) continue;
                    File file = new File(info.getPath() + "/CalnovoBox/Music/");
                    // Each volume's songs are read from its CalnovoBox/Music directory. A missing
                    // directory, a plain file at that path or an empty listing adds nothing.
                    if (file.exists() && !file.isFile()) {
                        File[] files = file.listFiles();
                        if (files != null && files.length != 0) {
                            for (File child : files) {
                                try {
                                    // Downloaded songs are stored as files named by their id, without extension
                                    if (!child.getName().contains(".") && !child.getName().contains("tmp")) {
                                        // Single quotes are doubled for the SQL string literal, so
                                        // a name like a'b becomes 'a''b'.
                                        database.execSQL("INSERT INTO music_ids" + " (ids)" + " VALUES ('" + child.getName().replace("'", "''") + "')");
                                        result = true;
                                    }
                                } catch (Exception e) {
                                    Logger.log("update local music file info error(%s)", e.getMessage());
                                }
                            }
                        }
                    }
                }
                // The inserts commit only if at least one row went in. Otherwise endTransaction
                // rolls them back, leaving the recreated table empty.
                if (result) {
                    database.setTransactionSuccessful();
                }
                database.endTransaction();
            } catch (Exception e) {
                Logger.log("update local music file info error(%s)", e.getMessage());
            }
        }

        Logger.log("update local music file info time(%dms)", System.currentTimeMillis() - start);
        // These steps run even when the scan failed or infos was null. TableMusicIds is cleared
        // before the cache transfer runs.
        Delete.tables(TableMusicIds.class);
        File dbPath = getDatabasePath("cache_db");
        if (dbPath != null) {
            // The cache file path is the cache_db database path followed by the DbFlow extension
            // name of DbCache.
            File file = new File(dbPath.getAbsolutePath() + FlowManager.getDatabase(DbCache.class).getDatabaseExtensionName());
            if (file.exists()) {
                migrateMusicIdsCache(file.getAbsolutePath());
            }
        }

        // This event is posted whatever the result of the scan.
        EventBus.getDefault().post(new EventStateChange(EventStateChange.State.STORAGE, unmounted));

        MusicCacheManage.Companion.getInstance().checkLimited(true);
        Logger.log("migrate local music file info time(%dms)", System.currentTimeMillis() - start);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            try {
                final String action = intent.getAction();
                if (ACTION_OFFLINE.equals(action)) {
                    final String path = intent.getStringExtra(EXTRA_PATH);
                    migrateOfflineInfo(path);
                } else if (ACTION_FILE_TO_DB.equals(action)) {
                    boolean unmounted = intent.getBooleanExtra(EXTRA_STORAGE, false);
                    syncLocalMusicFiles(unmounted);
                }
            } catch (Exception e) {
                Logger.d(e.toString());
            }
        }
    }
}
