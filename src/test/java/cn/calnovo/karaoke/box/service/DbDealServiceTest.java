package cn.calnovo.karaoke.box.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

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

    @Test
    public void mountingTheSameVolumeTwiceListsEachSongOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file name is the song id that music_ids is expected to hold.
        File song = new File(app.getExternalFilesDir(""), "CalnovoBox/Music/100003");
        song.getParentFile().mkdirs();
        // An empty file is enough, since only the name has to match.
        song.createNewFile();
        DbDealService service = Robolectric.setupService(DbDealService.class);
        // The same volume is mounted twice. The second scan must not add a second row.
        for (int i = 0; i < 2; i++) {
            new MediaMountReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_MOUNTED));
            Intent started;
            // The receiver only starts the service. The test runs every queued intent itself until
            // none is left.
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                service.onHandleIntent(started);
            }
        }
        FlowCursor cursor = FlowManager.getWritableDatabase(DbCache.class).rawQuery("SELECT * FROM music_ids WHERE ids = '100003'", null);
        // One row for the song despite two scans.
        assertEquals(1, cursor.getCount());
        cursor.close();
    }
}
