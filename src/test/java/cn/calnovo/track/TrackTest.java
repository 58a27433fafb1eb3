package cn.calnovo.track;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.raizlabs.android.dbflow.config.AppGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.TrackGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Track.push stores an event in the DBFlow database together with its key/value rows.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackTest {
    @Test
    public void pushedEventIsStoredWithItsValuesAndCounted() throws Exception {
        // Both generated database holders must be registered, the app's and the track one, before
        // any model is saved.
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication())
                .addDatabaseHolder(AppGeneratedDatabaseHolder.class)
                .addDatabaseHolder(TrackGeneratedDatabaseHolder.class)
                .build());
        TrackEvent event = new TrackEvent();
        event.event = "play";
        event.time = 42;
        event.trackValues = List.of(value("value1", "S001"), value("value2", "30"));
        // Each value gets its back-reference to the event before the push.
        for (TrackValue value : event.trackValues) {
            value.trackEvent = event;
        }
        Track.getInstance().push(event);
        // Waiting on a no-op queued after the save holds the test until the save has run.
        Transaction.QUEUE.submit(() -> { }).get(); // the save runs on the transaction queue

        assertEquals(1, Track.getInstance().count());
        TrackEvent stored = SQLite.select().from(TrackEvent.class).querySingle();
        assertEquals("play", stored.event);
        assertEquals(42, stored.time);
        // The test never sets terminalType, so "1" comes from the push path.
        assertEquals("1", stored.terminalType);
        assertEquals(2, stored.getTrackValues().size());
        assertEquals("S001", stored.getTrackValues().get(0).value);
    }

    private static TrackValue value(String key, String value) {
        TrackValue trackValue = new TrackValue();
        trackValue.key = key;
        trackValue.value = value;
        return trackValue;
    }
}
