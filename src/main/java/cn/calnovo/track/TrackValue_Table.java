/*
 * Maps TrackValue objects to the track_value table for DBFlow, storing each value's key, text
 * value and the id of its owning event in trackEvent_id. Its binders and SQL follow the same
 * parameter layout as the event adapter: the plain insert leaves out id, while the compiled insert
 * and the update include it. The link is written from trackEvent.id and read back as a bare
 * TrackEvent that carries only that id, so loading a value does not load the event's other
 * columns.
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

public final class TrackValue_Table extends ModelAdapter<TrackValue> {
    public static final Property<Long> id = new Property<>(TrackValue.class, "id");

    public static final Property<String> key = new Property<>(TrackValue.class, "key");

    public static final Property<String> value = new Property<>(TrackValue.class, "value");

    /**
     * Not a field of TrackValue: the column holds trackEvent.id, or NULL when trackEvent is null.
     */
    public static final Property<Long> trackEvent_id = new Property<>(TrackValue.class, "trackEvent_id");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, key, value, trackEvent_id};

    public TrackValue_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Binds key, value and the owner id to parameters start+1 through start+3. A value without an
     * event gets NULL rather than 0, so it is stored unlinked.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, TrackValue model, int start) {
        statement.bindStringOrNull(1 + start, model.key);
        statement.bindStringOrNull(2 + start, model.value);
        if (model.trackEvent != null) {
            statement.bindLong(3 + start, model.trackEvent.id);
        } else {
            statement.bindNull(3 + start);
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, TrackValue model) {
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, TrackValue model) {
        values.put("`key`", model.key);
        values.put("`value`", model.value);
        if (model.trackEvent != null) {
            values.put("`trackEvent_id`", model.trackEvent.id);
        } else {
            values.putNull("`trackEvent_id`");
        }
    }

    /**
     * Fills the four-column compiled insert: id at 1, then key, value and owner id at 2 through 4.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, TrackValue model) {
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Five placeholders: 1 to 4 are the SET values in column order, and 5 is the WHERE id.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, TrackValue model) {
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.key);
        statement.bindStringOrNull(3, model.value);
        if (model.trackEvent != null) {
            statement.bindLong(4, model.trackEvent.id);
        } else {
            statement.bindNull(4);
        }
        statement.bindLong(5, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, TrackValue model) {
        statement.bindLong(1, model.id);
    }

    /**
     * Stores the row id SQLite assigned on insert, so later updates and deletes find the row.
     */
    @Override
    public final void updateAutoIncrement(TrackValue model, Number id) {
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(TrackValue model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `track_value`(`id`,`key`,`value`,`trackEvent_id`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `track_value` SET `id`=?,`key`=?,`value`=?,`trackEvent_id`=? WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `track_value`(`key`,`value`,`trackEvent_id`) VALUES (?,?,?)";
    }

    /**
     * getColumnIndex returns -1 when the cursor lacks the column, for example with a projection
     * that leaves it out. Both that case and a NULL value give a null trackEvent.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, TrackValue model) {
        model.id = cursor.getLongOrDefault("id");
        model.key = cursor.getStringOrDefault("key");
        model.value = cursor.getStringOrDefault("value");
        final int index_trackEvent_id = cursor.getColumnIndex("trackEvent_id");
        if (index_trackEvent_id == -1 || cursor.isNull(index_trackEvent_id)) {
            model.trackEvent = null;
        } else {
            // A new stub event holding only the id. Its other fields keep their initial values,
            // and it is a separate object from any event already in memory.
            model.trackEvent = new TrackEvent();
            model.trackEvent.id = cursor.getLong(index_trackEvent_id);
        }
    }

    /**
     * An id of 0 or below counts as unsaved, with no query run.
     */
    @Override
    public final boolean exists(TrackValue model, DatabaseWrapper wrapper) {
        return model.id > 0 && SQLite.selectCountOf()
                .from(TrackValue.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(TrackValue model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    /**
     * Accepts bare or backtick-quoted names, such as "key" or "`key`"; unknown names throw.
     */
    @Override
    public final Property getProperty(String name) {
        final String property = QueryBuilder.quoteIfNeeded(name);
        switch (property) {
            case "`id`": {
                return id;
            }
            case "`key`": {
                return key;
            }
            case "`value`": {
                return value;
            }
            case "`trackEvent_id`": {
                return trackEvent_id;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        return "`track_value`";
    }

    @Override
    public final TrackValue newInstance() {
        return new TrackValue();
    }

    @Override
    public final Class<TrackValue> getModelClass() {
        return TrackValue.class;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final ModelSaver<TrackValue> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    /**
     * The referenced table name is fetched from FlowManager each time this query is built. With ON
     * DELETE NO ACTION, deleting an event row does not by itself remove its values;
     * TrackEvent_Table.delete removes the listed ones explicitly.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `track_value`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `value` TEXT, `trackEvent_id` INTEGER, FOREIGN KEY(`trackEvent_id`) REFERENCES " + FlowManager.getTableName(TrackEvent.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `track_value` WHERE `id`=?";
    }
}
