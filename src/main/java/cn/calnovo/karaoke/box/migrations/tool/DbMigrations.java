/*
 * Copies rows from a separate SQLite file into a table of the DbCalnovo database through DBFlow. A
 * Predicate class maps the columns by reflection: each field marked with Col gives a destination
 * column (the field name) and a source expression (translate, or name when translate is empty).
 * transfer attaches the file under an alias, runs one INSERT OR REPLACE ... SELECT inside a
 * transaction, then detaches it. The cache and offline variants only fix the alias, and every
 * public method is synchronized on the single enum instance.
 */
package cn.calnovo.karaoke.box.migrations.tool;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.migrations.predicate.Col;
import cn.calnovo.karaoke.box.migrations.predicate.Predicate;
import cn.calnovo.karaoke.box.model.dao.DbCalnovo;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public enum DbMigrations {
    INSTANCE;

    private final static String DB_ALIAS_CACHE = "db_cache_info_alias";
    private final static String DB_ALIAS_OFFLINE = "db_offline_info_alias";

    /**
     * Returns null when no declared field carries Col. For example, fields songId with
     * Col(name="id") and title with Col(name="title", translate="name") yield "INSERT OR REPLACE
     * INTO dst (songId,title) SELECT id,name FROM alias.src". Both column lists are filled in the
     * same loop, so their entries stay paired by position.
     */
    private String sqlBuilder(Class predicateClazz, String dbAlias, String srcTableName, String dstTableName, String where){
        StringBuilder mainSqlBuilder = new StringBuilder();
        StringBuilder destColName = new StringBuilder();
        StringBuilder srcColName = new StringBuilder();
        for (Field field : predicateClazz.getDeclaredFields()) {
            String mDbTranslate = null;
            String mDbColumn = null;

            for (Annotation annotation : field.getAnnotations()) {
                // Matches only the Col annotation; other annotations on the field leave both
                // values null, so the field is skipped.
                if (annotation.annotationType().isAssignableFrom(Col.class)) {
                    mDbColumn = field.getName();

                    Col mCol = field.getAnnotation(Col.class);
                    String column = mCol.name();
                    String translate = mCol.translate();
                    mDbTranslate = TextUtils.isEmpty(translate) ? column : translate;

                }
            }

            // The source is empty only when both translate and name are empty, and such a field is
            // then dropped from both lists.
            if(!TextUtils.isEmpty(mDbColumn) && !TextUtils.isEmpty(mDbTranslate)){
                destColName.append(mDbColumn).append(",");
                srcColName.append(mDbTranslate).append(",");
            }
        }
        if (destColName.length() == 0 || srcColName.length() == 0) {
            return null;
        }

        // Drops the trailing comma that each appended column left behind.
        destColName.deleteCharAt(destColName.length() - 1);
        srcColName.deleteCharAt(srcColName.length() - 1);

        mainSqlBuilder.append("INSERT OR REPLACE INTO ")
                .append(dstTableName).append(" (").append(destColName)
                .append(") ")
                .append("SELECT ")
                .append(srcColName)
                .append(" FROM ").append(dbAlias).append(".").append(srcTableName);
        // The condition is appended verbatim, so it must be valid SQL against the attached source
        // table.
        if(!TextUtils.isEmpty(where)){
            mainSqlBuilder.append(" WHERE ").append(where);
        }

        return mainSqlBuilder.toString();
    }

    public synchronized <T extends Predicate> boolean transfer(final String dbPath, final String dbAlias, final Class<T> clazz, final String srcTableName, final String dstTableName, final String where) {
        final String sqlAttach = Utils.sqlAttach(dbPath, dbAlias);
        final String sqlDetach = Utils.sqlDetach(dbAlias);
        String sqlInsert = sqlBuilder(clazz, dbAlias, srcTableName, dstTableName, where);
        return this.transfer(sqlAttach, sqlDetach, sqlInsert);
    }

    /**
     * An attach failure returns false before any transaction starts. An insert failure is logged
     * and leaves the transaction unmarked, so nothing is committed.
     */
    public synchronized boolean transfer(final String sqlAttach, final String sqlDetach, final String sqlInsertCmd) {
        DatabaseWrapper writableChildDatabase = FlowManager.getWritableDatabase(DbCalnovo.class);
        try {
            writableChildDatabase.execSQL(sqlAttach);
        } catch (Exception e) {
            Logger.e(e.toString());
            return false;
        }
        boolean transferred = false;
        writableChildDatabase.beginTransaction();
        try {
            writableChildDatabase.execSQL(sqlInsertCmd);
            writableChildDatabase.setTransactionSuccessful();
            transferred = true;
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        // Commits only if setTransactionSuccessful ran, otherwise rolls back the partial insert.
        writableChildDatabase.endTransaction();
        // Runs after the transaction ends, because a database cannot be detached while a
        // transaction is open; an exception here is not caught.
        writableChildDatabase.execSQL(sqlDetach);
        return transferred;
    }

    /**
     * Unlike transferOffline, the cache variants discard the success flag.
     */
    public synchronized <T extends Predicate> void transferCache(final String dbPath, final Class<T> clazz, final String srcTableName, final String dstTableName) {
        this.transferCache(dbPath, clazz, srcTableName, dstTableName, null);
    }

    public synchronized <T extends Predicate> void transferCache(final String dbPath, Class<T> clazz, final String srcTableName, final String dstTableName, final String where) {
        this.transfer(dbPath, DB_ALIAS_CACHE, clazz, srcTableName, dstTableName, where);
    }

    public synchronized <T extends Predicate> boolean transferOffline(final String dbPath, final Class<T> clazz, final String srcTableName, final String dstTableName) {
        return this.transferOffline(dbPath, clazz, srcTableName, dstTableName, null);
    }

    public synchronized <T extends Predicate> boolean transferOffline(final String dbPath, Class<T> clazz, final String srcTableName, final String dstTableName, final String where) {
        return this.transfer(dbPath, DB_ALIAS_OFFLINE, clazz, srcTableName, dstTableName, where);
    }
}
