/*
 * Decides whether an external offline database needs loading. It compares the version in the
 * file's db_info table with the local TableOfflineVersion record, keyed by the file's unicode
 * string. isNeedLoadDbInfo reads the file's version, looks up the local record and reports INSERT,
 * UPDATE or no change in an OfflineBean.
 */
package cn.calnovo.karaoke.box.migrations.tool;

import android.text.TextUtils;

import cn.calnovo.karaoke.box.migrations.offline.OfflineBean;
import cn.calnovo.karaoke.box.model.dao.DbCalnovo;
import cn.calnovo.karaoke.box.model.dao.TableOfflineVersion;
import cn.calnovo.karaoke.box.model.dao.TableOfflineVersion_Table;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public enum DbOfflineCheck {
    INSTANCE;

    /**
     * Reads the first db_info row, taking column 0 as the version and column 1 as the unicode
     * string. Returns null for an empty table, a version of 0 or an empty unicode.
     */
    public TableOfflineVersion getExtraVersionInfo(String dbPath) {
        String dbAlias = "db_offline_version_alias", sql;
        String sqlAttach = Utils.sqlAttach(dbPath, dbAlias),
                sqlDetach = Utils.sqlDetach(dbAlias);
        sql = "SELECT * FROM " + dbAlias + ".db_info";

        DatabaseWrapper writableChildDatabase = FlowManager.getWritableDatabase(DbCalnovo.class);
        // This ATTACH is outside the try, so a failure propagates to the caller.
        writableChildDatabase.execSQL(sqlAttach);
        FlowCursor flowCursor = null;
        int version;
        String unicode;
        try {
            flowCursor = writableChildDatabase.rawQuery(sql, new String[0]);
            if (!flowCursor.moveToFirst()) {
                return null;
            }
            version = flowCursor.getIntOrDefault(0);
            unicode = flowCursor.getStringOrDefault(1);
        } finally {
            if (flowCursor != null) {
                flowCursor.close();
            }
            // Detach runs in finally so the alias is released even when the table is empty or the
            // query throws.
            writableChildDatabase.execSQL(sqlDetach);
        }
        if(version  == 0 || TextUtils.isEmpty(unicode)){
            return null;
        }

        return new TableOfflineVersion(unicode, version);
    }

    public TableOfflineVersion getInnerVersionInfo(String unicode) {
        TableOfflineVersion table_offlineVersion = SQLite.select()
                .from(TableOfflineVersion.class)
                .where(TableOfflineVersion_Table.db_unicode.is(unicode))
                .querySingle();

        return table_offlineVersion;
    }

    /**
     * Returns null when the file has no usable version, and an OfflineBean with action Normal and
     * no record when the versions match. It gives INSERT with a new record when none is stored,
     * and UPDATE otherwise. For stored 3 and file 5 the stored record comes back with db_version
     * 5. Nothing is saved here, and a lower file version also gives UPDATE.
     */
    public OfflineBean isNeedLoadDbInfo(String dbPath){
        TableOfflineVersion tableVersionExtra = this.getExtraVersionInfo(dbPath);

        OfflineBean offlineBean = null;
        if(tableVersionExtra != null){
            offlineBean = new OfflineBean();
            TableOfflineVersion tableVersionInner = this.getInnerVersionInfo(tableVersionExtra.db_unicode);
            if(tableVersionInner == null){
                offlineBean.action = OfflineBean.Action.INSERT;
                tableVersionInner = new TableOfflineVersion(tableVersionExtra.db_unicode, tableVersionExtra.db_version);
            }else if(tableVersionInner.db_version == tableVersionExtra.db_version){
                return offlineBean;
            }else{
                offlineBean.action = OfflineBean.Action.UPDATE;
                tableVersionInner.db_version = tableVersionExtra.db_version;
            }

            offlineBean.tableOfflineVersion = tableVersionInner;
        }

        return offlineBean;
    }

}
