/*
 * Maps TrackEvent objects to rows of the track_event table for DBFlow. It supplies the SQL for
 * create, insert, update and delete, binds model fields to statement parameters or ContentValues
 * in the column order that SQL expects, and reads rows back from a cursor. The column Property
 * constants serve both typed queries and name lookup through getProperty. Save, insert, update and
 * delete first write the event row through the base adapter, then apply the same operation to the
 * event's TrackValue list through that class's adapter, so an event and its values are written
 * together. A null terminalType is written and read back as "1".
 */
package cn.calnovo.track;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class TrackEvent_Table extends ModelAdapter<TrackEvent> {
    /**
     * Column handles used to build typed conditions. id is the auto-increment primary key, which
     * the database fills in on insert.
     */
    public static final Property<Long> id = new Property<>(TrackEvent.class, "id");

    public static final Property<Long> time = new Property<>(TrackEvent.class, "time");

    public static final Property<String> device_id = new Property<>(TrackEvent.class, "device_id");

    public static final Property<String> event = new Property<>(TrackEvent.class, "event");

    public static final Property<String> location = new Property<>(TrackEvent.class, "location");

    public static final Property<String> locale = new Property<>(TrackEvent.class, "locale");

    public static final Property<Integer> mediaLicense = new Property<>(TrackEvent.class, "mediaLicense");

    public static final Property<String> traceId = new Property<>(TrackEvent.class, "traceId");

    public static final Property<String> terminalType = new Property<>(TrackEvent.class, "terminalType");

    public static final Property<String> versionCode = new Property<>(TrackEvent.class, "versionCode");

    public static final Property<Integer> isVip = new Property<>(TrackEvent.class, "isVip");

    public static final Property<String> vipExpireTime = new Property<>(TrackEvent.class, "vipExpireTime");

    public static final Property<String> channel = new Property<>(TrackEvent.class, "channel");

    public static final Property<String> userUuid = new Property<>(TrackEvent.class, "userUuid");

    /**
     * The order matches the column order of the creation query and the compiled insert;
     * getAllColumnProperties returns this same array.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, time, device_id, event, location, locale, mediaLicense, traceId, terminalType, versionCode, isVip, vipExpireTime, channel, userUuid};

    public TrackEvent_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Binds the 13 non-id columns to parameters start+1 through start+13. With start 0 this fills
     * getInsertStatementQuery, which leaves id to the database. bindToStatement passes start 1 so
     * id can take parameter 1 of the compiled query.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, TrackEvent model, int start) {
        statement.bindLong(1 + start, model.time);
        statement.bindStringOrNull(2 + start, model.device_id);
        statement.bindStringOrNull(3 + start, model.event);
        statement.bindStringOrNull(4 + start, model.location);
        statement.bindStringOrNull(5 + start, model.locale);
        statement.bindLong(6 + start, model.mediaLicense);
        statement.bindStringOrNull(7 + start, model.traceId);
        // A null terminalType is stored as "1" rather than NULL. bindToInsertValues,
        // bindToUpdateStatement and loadFromCursor apply the same default, so all four places must
        // change together.
        if (model.terminalType != null) {
            statement.bindString(8 + start, model.terminalType);
        } else {
            statement.bindString(8 + start, "1");
        }
        statement.bindStringOrNull(9 + start, model.versionCode);
        statement.bindLong(10 + start, model.isVip);
        statement.bindStringOrNull(11 + start, model.vipExpireTime);
        statement.bindStringOrNull(12 + start, model.channel);
        statement.bindStringOrNull(13 + start, model.userUuid);
    }

    /**
     * Used when the id is written explicitly: it adds id, then the same 13 columns that
     * bindToInsertValues puts.
     */
    @Override
    public final void bindToContentValues(ContentValues values, TrackEvent model) {
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, TrackEvent model) {
        values.put("`time`", model.time);
        values.put("`device_id`", model.device_id);
        values.put("`event`", model.event);
        values.put("`location`", model.location);
        values.put("`locale`", model.locale);
        values.put("`mediaLicense`", model.mediaLicense);
        values.put("`traceId`", model.traceId);
        if (model.terminalType != null) {
            values.put("`terminalType`", model.terminalType);
        } else {
            values.put("`terminalType`",  "1");
        }
        values.put("`versionCode`", model.versionCode);
        values.put("`isVip`", model.isVip);
        values.put("`vipExpireTime`", model.vipExpireTime);
        values.put("`channel`", model.channel);
        values.put("`userUuid`", model.userUuid);
    }

    /**
     * Fills the 14 placeholders of getCompiledStatementQuery: id goes at 1 and every other column
     * is shifted by one, for example time at 2 and userUuid at 14.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, TrackEvent model) {
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Fills the 15 placeholders of getUpdateStatementQuery. Positions 1 to 14 are the SET values
     * in table column order, including id itself, and 15 is the WHERE id, so the matched row keeps
     * the same key.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, TrackEvent model) {
        statement.bindLong(1, model.id);
        statement.bindLong(2, model.time);
        statement.bindStringOrNull(3, model.device_id);
        statement.bindStringOrNull(4, model.event);
        statement.bindStringOrNull(5, model.location);
        statement.bindStringOrNull(6, model.locale);
        statement.bindLong(7, model.mediaLicense);
        statement.bindStringOrNull(8, model.traceId);
        if (model.terminalType != null) {
            statement.bindString(9, model.terminalType);
        } else {
            statement.bindString(9, "1");
        }
        statement.bindStringOrNull(10, model.versionCode);
        statement.bindLong(11, model.isVip);
        statement.bindStringOrNull(12, model.vipExpireTime);
        statement.bindStringOrNull(13, model.channel);
        statement.bindStringOrNull(14, model.userUuid);
        statement.bindLong(15, model.id);
    }

    /**
     * The single parameter of getDeleteStatementQuery; only the primary key selects the row.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, TrackEvent model) {
        statement.bindLong(1, model.id);
    }

    /**
     * Receives the row id the database assigned on insert, so later updates, deletes and cascaded
     * child writes see the real key instead of 0.
     */
    @Override
    public final void updateAutoIncrement(TrackEvent model, Number id) {
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(TrackEvent model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `track_event`(`id`,`time`,`device_id`,`event`,`location`,`locale`,`mediaLicense`,`traceId`,`terminalType`,`versionCode`,`isVip`,`vipExpireTime`,`channel`,`userUuid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * The event row is written before its values, so after an insert model.id already holds the
     * new key. Any TrackValue whose trackEvent is this model then binds that key as trackEvent_id.
     * A null list skips the cascade, and the return value reflects only the event row.
     */
    @Override
    public final boolean save(TrackEvent model) {
        boolean retValue = super.save(model);
        if (model.getTrackValues() != null) {
            FlowManager.getModelAdapter(TrackValue.class).saveAll(model.getTrackValues());
        }
        return retValue;
    }

    /**
     * Same cascade as save(model), but both writes go through the given wrapper, so they share
     * that connection and any transaction open on it.
     */
    @Override
    public final boolean save(TrackEvent model, DatabaseWrapper wrapper) {
        boolean retValue = super.save(model, wrapper);
        if (model.getTrackValues() != null) {
            FlowManager.getModelAdapter(TrackValue.class).saveAll(model.getTrackValues(), wrapper);
        }
        return retValue;
    }

    /**
     * Returns only the event's insert result; the outcome of the child insertAll is not reported.
     * Children are inserted after the parent for the key reason given on save.
     */
    @Override
    public final long insert(TrackEvent model) {
        long retValue = super.insert(model);
        if (model.getTrackValues() != null) {
            FlowManager.getModelAdapter(TrackValue.class).insertAll(model.getTrackValues());
        }
        return retValue;
    }

    /**
     * Wrapper variant of insert; the children are inserted through the same wrapper.
     */
    @Override
    public final long insert(TrackEvent model, DatabaseWrapper wrapper) {
        long retValue = super.insert(model, wrapper);
        if (model.getTrackValues() != null) {
            FlowManager.getModelAdapter(TrackValue.class).insertAll(model.getTrackValues(), wrapper);
        }
        return retValue;
    }

    /**
     * Updates the event row, then every value currently in the list. Values that are no longer in
     * the list are not touched, so their rows stay as they were.
     */
    @Override
    public final boolean update(TrackEvent model) {
        boolean retValue = super.update(model);
        if (model.getTrackValues() != null) {
            FlowManager.getModelAdapter(TrackValue.class).updateAll(model.getTrackValues());
        }
        return retValue;
    }

    @Override
    public final boolean update(TrackEvent model, DatabaseWrapper wrapper) {
        boolean retValue = super.update(model, wrapper);
        if (model.getTrackValues() != null) {
            FlowManager.getModelAdapter(TrackValue.class).updateAll(model.getTrackValues(), wrapper);
        }
        return retValue;
    }

    /**
     * Deletes the event row first, then each listed value row. It then sets model.trackValues to
     * null so the model no longer holds values whose rows were deleted.
     */
    @Override
    public final boolean delete(TrackEvent model) {
        boolean retValue = super.delete(model);
        if (model.getTrackValues() != null) {
            FlowManager.getModelAdapter(TrackValue.class).deleteAll(model.getTrackValues());
        }
        model.trackValues = null;
        return retValue;
    }

    /**
     * Wrapper variant of delete, with the same order and the same clearing of the list.
     */
    @Override
    public final boolean delete(TrackEvent model, DatabaseWrapper wrapper) {
        boolean retValue = super.delete(model, wrapper);
        if (model.getTrackValues() != null) {
            FlowManager.getModelAdapter(TrackValue.class).deleteAll(model.getTrackValues(), wrapper);
        }
        model.trackValues = null;
        return retValue;
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `track_event` SET `id`=?,`time`=?,`device_id`=?,`event`=?,`location`=?,`locale`=?,`mediaLicense`=?,`traceId`=?,`terminalType`=?,`versionCode`=?,`isVip`=?,`vipExpireTime`=?,`channel`=?,`userUuid`=? WHERE `id`=?";
    }

    /**
     * Leaves out id so SQLite assigns the AUTOINCREMENT key. It pairs with bindToInsertStatement
     * at start 0 or with bindToInsertValues.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `track_event`(`time`,`device_id`,`event`,`location`,`locale`,`mediaLicense`,`traceId`,`terminalType`,`versionCode`,`isVip`,`vipExpireTime`,`channel`,`userUuid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Reads each column by name. A missing or NULL column falls back to null for strings, 0 for
     * the longs and for the two ints, and "1" for terminalType, which matches the default used on
     * write.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, TrackEvent model) {
        model.id = cursor.getLongOrDefault("id");
        model.time = cursor.getLongOrDefault("time");
        model.device_id = cursor.getStringOrDefault("device_id");
        model.event = cursor.getStringOrDefault("event");
        model.location = cursor.getStringOrDefault("location");
        model.locale = cursor.getStringOrDefault("locale");
        model.mediaLicense = cursor.getIntOrDefault("mediaLicense", 0);
        model.traceId = cursor.getStringOrDefault("traceId");
        model.terminalType = cursor.getStringOrDefault("terminalType", "1");
        model.versionCode = cursor.getStringOrDefault("versionCode");
        model.isVip = cursor.getIntOrDefault("isVip",0);
        model.vipExpireTime = cursor.getStringOrDefault("vipExpireTime");
        model.channel = cursor.getStringOrDefault("channel");
        model.userUuid = cursor.getStringOrDefault("userUuid");
        // Called only for its side effect, after id has been set; the returned list is discarded.
        model.getTrackValues();
    }

    /**
     * An id of 0 or below means the model was never inserted, so this returns false without
     * running a query. Otherwise a COUNT on the primary key decides.
     */
    @Override
    public final boolean exists(TrackEvent model, DatabaseWrapper wrapper) {
        return model.id > 0 && SQLite.selectCountOf()
                .from(TrackEvent.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(TrackEvent model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    /**
     * quoteIfNeeded wraps a bare name in backticks, so both "time" and "`time`" resolve to the
     * time property. Any other name throws IllegalArgumentException.
     */
    @Override
    public final Property getProperty(String name) {
        final String property = QueryBuilder.quoteIfNeeded(name);
        switch (property) {
            case "`id`": {
                return id;
            }
            case "`time`": {
                return time;
            }
            case "`device_id`": {
                return device_id;
            }
            case "`event`": {
                return event;
            }
            case "`location`": {
                return location;
            }
            case "`locale`": {
                return locale;
            }
            case "`mediaLicense`": {
                return mediaLicense;
            }
            case "`traceId`": {
                return traceId;
            }
            case "`terminalType`": {
                return terminalType;
            }
            case "`versionCode`": {
                return versionCode;
            }
            case "`isVip`": {
                return isVip;
            }
            case "`vipExpireTime`": {
                return vipExpireTime;
            }
            case "`channel`": {
                return channel;
            }
            case "`userUuid`": {
                return userUuid;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        return "`track_event`";
    }

    @Override
    public final TrackEvent newInstance() {
        return new TrackEvent();
    }

    @Override
    public final Class<TrackEvent> getModelClass() {
        return TrackEvent.class;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * AutoIncrementModelSaver lets the database assign id and writes it back through
     * updateAutoIncrement.
     */
    @Override
    public final ModelSaver<TrackEvent> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    /**
     * IF NOT EXISTS makes repeated calls harmless, but an existing table keeps its old columns. A
     * new column must also be added to the binders, the other queries, loadFromCursor and
     * ALL_COLUMN_PROPERTIES.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `track_event`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `time` INTEGER, `device_id` TEXT, `event` TEXT, `location` TEXT, `locale` TEXT, `mediaLicense` INTEGER, `traceId` TEXT, `terminalType` TEXT, `versionCode` TEXT, `isVip` INTEGER, `vipExpireTime` TEXT, `channel` TEXT, `userUuid` TEXT)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `track_event` WHERE `id`=?";
    }
}
