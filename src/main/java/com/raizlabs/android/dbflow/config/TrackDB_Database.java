/*
 * Describes the tracking database to DBFlow: five migrations under the local VERSION, adapters for
 * the event, value and speed record tables, then registration with the holder. getDatabaseName
 * returns a literal instead of reading a constant from TrackDB.
 */
package com.raizlabs.android.dbflow.config;

import cn.calnovo.track.TableSpeedRecord;
import cn.calnovo.track.TableSpeedRecord_Table;
import cn.calnovo.track.TrackDB;
import cn.calnovo.track.TrackEvent;
import cn.calnovo.track.TrackEvent_Table;
import cn.calnovo.track.TrackValue_Table;

/**
 * Definition of track_db (name and version 7 as TrackDB declares them), as DBFlow's processor
 * would generate it. Migrations are registered at the current version, as in DbCalnovo_Database.
 */
public final class TrackDB_Database extends DatabaseDefinition {
    /**
     * Shared by the migrations and getDatabaseVersion, so one change moves both.
     */
    private static final int VERSION = 7;

    public TrackDB_Database(DatabaseHolder holder) {
        addMigration(VERSION, new TrackEvent.MigrationEncryptType(TrackEvent.class));
        addMigration(VERSION, new TrackEvent.MigrationLicense(TrackEvent.class));
        addMigration(VERSION, new TrackEvent.UserState(TrackEvent.class));
        addMigration(VERSION, new TrackEvent.VipExpireTime(TrackEvent.class));
        // Only this migration targets TableSpeedRecord; the four above all target TrackEvent.
        addMigration(VERSION, new TableSpeedRecord.MigrationRecorderTime(TableSpeedRecord.class));
        addModelAdapter(new TrackEvent_Table(this), holder);
        addModelAdapter(new TrackValue_Table(this), holder);
        addModelAdapter(new TableSpeedRecord_Table(this), holder);
        holder.putDatabase(this);
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return TrackDB.class;
    }

    @Override
    public String getDatabaseName() {
        return "track_db";
    }

    @Override
    public int getDatabaseVersion() {
        return VERSION;
    }
}
