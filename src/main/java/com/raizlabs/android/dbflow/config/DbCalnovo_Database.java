/*
 * Describes the main database to DBFlow and registers it with the holder passed in. The
 * constructor adds six migrations, all keyed to the shared VERSION constant, then one model
 * adapter per table, and only then hands itself to the holder. Name and version come from the same
 * class whose constant keys the migrations, so raising that constant is what makes DBFlow run an
 * upgrade.
 */
package com.raizlabs.android.dbflow.config;

import cn.calnovo.karaoke.box.model.dao.DbCalnovo;
import cn.calnovo.karaoke.box.model.dao.TableLoopInfo_Table;
import cn.calnovo.karaoke.box.model.dao.TableMusicCollection_Table;
import cn.calnovo.karaoke.box.model.dao.TableMusicIds_Table;
import cn.calnovo.karaoke.box.model.dao.TableOfflineVersion_Table;
import cn.calnovo.karaoke.box.model.dao.TablePlayHistory;
import cn.calnovo.karaoke.box.model.dao.TablePlayHistory_Table;
import cn.calnovo.karaoke.box.model.dao.TablePlayList_Table;
import cn.calnovo.karaoke.box.model.dao.TablePreference_Table;
import cn.calnovo.karaoke.box.model.response.MusicInfo_Table;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;

/**
 * Definition of calnovo_db, as DBFlow's processor would generate it. The migrations' version
 * numbers were lost with their annotations: all are registered at the current version, so an
 * upgrade from any older version runs them all and each adds only the columns still missing.
 */
public final class DbCalnovo_Database extends DatabaseDefinition {
    public DbCalnovo_Database(DatabaseHolder holder) {
        // A migration's constructor takes the model class whose table it changes; this first one
        // targets the play history table.
        addMigration(DbCalnovo.VERSION, new TablePlayHistory.MigrationSingTimes(TablePlayHistory.class));
        // This and the four migrations after it all target the MusicInfo table.
        addMigration(DbCalnovo.VERSION, new MusicListInfoBean.MusicInfo.MigrationEncryptType(MusicListInfoBean.MusicInfo.class));
        addMigration(DbCalnovo.VERSION, new MusicListInfoBean.MusicInfo.MigrationMediaSrc(MusicListInfoBean.MusicInfo.class));
        addMigration(DbCalnovo.VERSION, new MusicListInfoBean.MusicInfo.MigrationMediaIsFavorite(MusicListInfoBean.MusicInfo.class));
        addMigration(DbCalnovo.VERSION, new MusicListInfoBean.MusicInfo.MigrationOttPic(MusicListInfoBean.MusicInfo.class));
        addMigration(DbCalnovo.VERSION, new MusicListInfoBean.MusicInfo.MigrationPreludeTime(MusicListInfoBean.MusicInfo.class));
        // The MusicInfo, play list, play history and collection adapters also receive the holder;
        // the other four take only this definition.
        addModelAdapter(new MusicInfo_Table(holder, this), holder);
        addModelAdapter(new TablePlayList_Table(holder, this), holder);
        addModelAdapter(new TablePlayHistory_Table(holder, this), holder);
        addModelAdapter(new TableOfflineVersion_Table(this), holder);
        addModelAdapter(new TableMusicCollection_Table(holder, this), holder);
        addModelAdapter(new TableLoopInfo_Table(this), holder);
        addModelAdapter(new TableMusicIds_Table(this), holder);
        addModelAdapter(new TablePreference_Table(this), holder);
        // Registration comes last, so the holder receives the definition with its adapters and
        // migrations already in place.
        holder.putDatabase(this);
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return DbCalnovo.class;
    }

    @Override
    public String getDatabaseName() {
        return DbCalnovo.NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return DbCalnovo.VERSION;
    }
}
