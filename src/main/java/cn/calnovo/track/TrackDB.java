/*
 * Declares the DBFlow database "track_db" at schema version 7, plus table-name constants that the
 * @Table annotations refer to.
 */
package cn.calnovo.track;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = TrackDB.NAME, version = TrackDB.VERSION)
public class TrackDB {
    static final String NAME = "track_db";
    static final int VERSION = 7;

    public static final String SPEED_RECORD = "speed_record";


    static final String TRACK_EVENT = "track_event";
    static final String TRACK_VALUE = "track_value";


}
