package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.SqlDateConverter;

import java.sql.Date;

/** The track module's database holder, as DBFlow's processor would generate it: track_db. */
public final class TrackGeneratedDatabaseHolder extends DatabaseHolder {
    public TrackGeneratedDatabaseHolder() {
        typeConverters.put(Date.class, new SqlDateConverter());
        new TrackDB_Database(this);
    }
}
