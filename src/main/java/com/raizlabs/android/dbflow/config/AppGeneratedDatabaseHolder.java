package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.SqlDateConverter;

import java.sql.Date;

/** The app module's database holder, as DBFlow's processor would generate it: calnovo_db and cache_db. */
public final class AppGeneratedDatabaseHolder extends DatabaseHolder {
    public AppGeneratedDatabaseHolder() {
        typeConverters.put(Date.class, new SqlDateConverter());
        new DbCalnovo_Database(this);
        new DbCache_Database(this);
    }
}
