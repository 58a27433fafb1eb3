package cn.calnovo.karaoke.box.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import cn.calnovo.karaoke.box.migrations.tool.DbOfflineCheck;
import cn.calnovo.karaoke.box.model.dao.DbCache;
import cn.calnovo.karaoke.box.receiver.MediaMountReceiver;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local songs of the mounted volumes, as MediaMountReceiver has DbDealService list them in music_ids. */
@RunWith(RobolectricTestRunner.class)
public class DbDealServiceTest {

    private static void mount(Application app, DbDealService service) {
        new MediaMountReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_MOUNTED));
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            service.onHandleIntent(started);
        }
    }

    @Test
    public void mountingTheSameVolumeTwiceListsEachSongOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File song = new File(app.getExternalFilesDir(""), "CalnovoBox/Music/100003");
        song.getParentFile().mkdirs();
        song.createNewFile();
        DbDealService service = Robolectric.setupService(DbDealService.class);
        for (int i = 0; i < 2; i++) {
            mount(app, service);
        }
        FlowCursor cursor = FlowManager.getWritableDatabase(DbCache.class).rawQuery("SELECT * FROM music_ids WHERE ids = '100003'", null);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void anOfflineSongDatabaseThatCannotBeCopiedIsNotRecordedAsLoaded() {
        Application app = RuntimeEnvironment.getApplication();
        File db = new File(app.getExternalFilesDir(""), "CalnovoBox/db/songs.db");
        db.getParentFile().mkdirs();
        SQLiteDatabase offline = SQLiteDatabase.openOrCreateDatabase(db, null);
        offline.execSQL("CREATE TABLE db_info (version INTEGER, unicode TEXT)");
        offline.execSQL("INSERT INTO db_info VALUES (3, 'songs-a')");
        offline.execSQL("CREATE TABLE media_info (serial_no TEXT)"); // without the other columns the copy reads
        offline.close();
        mount(app, Robolectric.setupService(DbDealService.class));
        assertNull(DbOfflineCheck.INSTANCE.getInnerVersionInfo("songs-a")); // so the next mount tries again
    }
}
