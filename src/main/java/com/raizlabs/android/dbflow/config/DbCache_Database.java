/*
 * Describes the cache database to DBFlow: one model adapter for the cached music id table, its
 * name taken from DbCache and a fixed version. It then registers itself with the holder that built
 * it.
 */
package com.raizlabs.android.dbflow.config;

import cn.calnovo.karaoke.box.model.dao.DbCache;
import cn.calnovo.karaoke.box.model.dao.TableCacheMusicIds_Table;

/** Definition of cache_db (version 1, as DbCache.VERSION), as DBFlow's processor would generate it. */
public final class DbCache_Database extends DatabaseDefinition {
    public DbCache_Database(DatabaseHolder holder) {
        addModelAdapter(new TableCacheMusicIds_Table(this), holder);
        holder.putDatabase(this);
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return DbCache.class;
    }

    @Override
    public String getDatabaseName() {
        return DbCache.NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return 1;
    }
}
