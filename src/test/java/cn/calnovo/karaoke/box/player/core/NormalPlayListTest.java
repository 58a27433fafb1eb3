package cn.calnovo.karaoke.box.player.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.calnovo.karaoke.box.config.MusicDao;
import cn.calnovo.karaoke.box.model.dao.TablePlayHistory;
import cn.calnovo.karaoke.box.model.dao.TablePlayHistory_Table;
import cn.calnovo.karaoke.box.model.dao.TablePlayList;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean.MusicInfo;
import cn.calnovo.karaoke.box.player.advise.PlayModel;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The play queue (NormalPlayList over play_list) and the play history (PlayHistoryLoader over play_history). */
@RunWith(RobolectricTestRunner.class)
public class NormalPlayListTest {

    static MusicInfo song(String serialNo) {
        MusicInfo info = new MusicInfo();
        info.setSerialNo(serialNo);
        info.setNameNorm("song " + serialNo);
        return info;
    }

    static List<String> serials(List<MusicInfo> list) {
        List<String> serials = new ArrayList<>();
        for (MusicInfo info : list) {
            serials.add(info.getSerialNo());
        }
        return serials;
    }

    /** Runs the main thread (where the app's queries deliver) until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 × 10 ms, about 5 s. The final assert reports a timeout rather than a later
        // mismatch.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** As MainActivity.eventOrderSong orders a song: the song is saved, then queued. */
    static void order(MusicInfo info) throws InterruptedException {
        // Saved before queuing so the song row is there when play_list is read back through the
        // join.
        info.save();
        TablePlayList table = new TablePlayList(info.getSerialNo());
        table.musicInfo = info;
        NormalPlayList.getInstance().onHistoryTrack(table);
        // The 2 ms pause gives each song a distinct add time. Equal times would leave the
        // read-back order open.
        Thread.sleep(2); // each song its own add time
    }

    @Test
    public void orderedSongsAreReadBackInOrderMovedToTheTopAndRemoved() throws Exception {
        NormalPlayList playList = NormalPlayList.getInstance();
        // The instance is shared across tests, so both its in-memory list and play_list are
        // cleared before ordering.
        playList.reset();
        Delete.table(TablePlayList.class);
        PlayerController.getInstance().resetPlayType();
        for (String serialNo : new String[]{"A", "B", "C", "D"}) {
            order(song(serialNo));
        }
        // the queue as read back from play_list, in the order the songs were ordered
        await(() -> serials(playList.getMusicList()).equals(List.of("A", "B", "C", "D")));

        // PlayListPresenter.setSongToTop: C is sung next
        playList.onSongRemoved("C");
        // onSongRemoved moves C to the head of the queue.
        await(() -> serials(playList.getMusicList()).equals(List.of("C", "A", "B", "D")));

        // MainActivity.eventOrderSong cancels an ordered song
        playList.removeBySerialNo("A");
        // The in-memory list changes at once, while the row deletion lands later, so the table
        // count is awaited.
        assertEquals(List.of("C", "B", "D"), serials(playList.getMusicList()));
        await(() -> SQLite.selectCountOf().from(TablePlayList.class).count() == 3);

        // playing in order takes the queue from the top; each next song drops the one sung
        assertEquals("C", playList.getMusicInfo(PlayModel.ORDER).getSerialNo());
        assertEquals("B", playList.getMusicInfo(PlayModel.ORDER).getSerialNo());
        assertEquals(List.of("B", "D"), serials(playList.getMusicList()));
    }

    @Test
    public void playHistoryListsTheLatestFirstAndIsTrimmedToTheNewest60() throws Exception {
        Delete.table(TablePlayHistory.class);
        PlayHistoryLoader loader = PlayHistoryLoader.getInstance();
        // as PlayerController records a song sung from the queue
        for (int i = 0; i <= 80; i++) {
            String serialNo = String.format("S%02d", i);
            song(serialNo).save();
            MusicDao.toggleHistory(serialNo);
            Thread.sleep(2);
        }
        // the 81st entry trimmed the history to the 60 newest
        assertEquals(60, SQLite.selectCountOf().from(TablePlayHistory.class).count());
        await(() -> loader.getMusicList().size() == 60 && loader.getMusicList().get(0).getSerialNo().equals("S80"));
        assertEquals("S21", loader.getMusicList().get(59).getSerialNo());

        // singing one again counts it and brings it to the front
        MusicDao.toggleHistory("S21");
        await(() -> loader.getMusicList().get(0).getSerialNo().equals("S21"));
        TablePlayHistory again = SQLite.select().from(TablePlayHistory.class).where(TablePlayHistory_Table.serialNo.is("S21")).querySingle();
        assertEquals(2, again.singTimes);
        // Singing S21 again updates its row and adds none, so the list stays at 60.
        assertEquals(60, loader.getMusicList().size());
    }
}
