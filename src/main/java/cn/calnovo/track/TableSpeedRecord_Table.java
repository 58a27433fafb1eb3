/*
 * DBFlow adapter that maps TableSpeedRecord onto the speed_record table: it names the columns,
 * holds the create, insert, update and delete SQL, binds model fields to statement parameters and
 * fills models from cursors. Parameter positions in the bind methods follow the column order of
 * the matching SQL string, so changing a column means changing the properties, the SQL and every
 * bind and load method together. serialNo is the primary key and is the only column used to find,
 * update or delete a row.
 */
package cn.calnovo.track;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class TableSpeedRecord_Table extends ModelAdapter<TableSpeedRecord> {
  /**
   * Primary Key
   */
  public static final Property<String> serialNo = new Property<String>(TableSpeedRecord.class, "serialNo");

  public static final Property<Integer> maxSpeed = new Property<Integer>(TableSpeedRecord.class, "maxSpeed");

  public static final Property<Integer> minSpeed = new Property<Integer>(TableSpeedRecord.class, "minSpeed");

  public static final Property<Integer> averageSpeed = new Property<Integer>(TableSpeedRecord.class, "averageSpeed");

  public static final Property<Long> duration = new Property<Long>(TableSpeedRecord.class, "duration");

  public static final Property<Integer> lagType = new Property<Integer>(TableSpeedRecord.class, "lagType");

  public static final Property<Long> recorderTime = new Property<Long>(TableSpeedRecord.class, "recorderTime");

  /**
   * Kept in the same column order as the create and insert statements.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{serialNo,maxSpeed,minSpeed,averageSpeed,duration,lagType,recorderTime};

  public TableSpeedRecord_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TableSpeedRecord> getModelClass() {
    return TableSpeedRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`speed_record`";
  }

  @Override
  public final TableSpeedRecord newInstance(){
    return new TableSpeedRecord();
  }

  @Override
  public final Property getProperty(String name) {
    // Turns the name into the backtick-quoted form the case labels expect, so a bare name still
    // matches.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`serialNo`": {
        return serialNo;
      }
      case "`maxSpeed`": {
        return maxSpeed;
      }
      case "`minSpeed`": {
        return minSpeed;
      }
      case "`averageSpeed`": {
        return averageSpeed;
      }
      case "`duration`": {
        return duration;
      }
      case "`lagType`": {
        return lagType;
      }
      case "`recorderTime`": {
        return recorderTime;
      }
      default:
      // Any name outside the seven columns is rejected.
      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // A newly created table already has recorderTime; the migration adds the same column to a
    // table that lacks it.
    return "CREATE TABLE IF NOT EXISTS `speed_record`(`serialNo` TEXT, `maxSpeed` INTEGER, `minSpeed` INTEGER, `averageSpeed` INTEGER, `duration` INTEGER, `lagType` INTEGER, `recorderTime` INTEGER, PRIMARY KEY(`serialNo`))";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      TableSpeedRecord model, int start) {
    // start shifts every position for statements with parameters ahead of these; positions 1 to 7
    // follow the insert column order, and int fields are bound as long.
    statement.bindStringOrNull(1 + start,model.serialNo);
    statement.bindLong(2 + start,model.maxSpeed);
    statement.bindLong(3 + start,model.minSpeed);
    statement.bindLong(4 + start,model.averageSpeed);
    statement.bindLong(5 + start,model.duration);
    statement.bindLong(6 + start,model.lagType);
    statement.bindLong(7 + start,model.recorderTime);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      TableSpeedRecord model) {
    // Positions 1 to 7 fill the SET list, and position 8 fills WHERE serialNo from the same field,
    // so an update never changes the key.
    statement.bindStringOrNull(1,model.serialNo);
    statement.bindLong(2,model.maxSpeed);
    statement.bindLong(3,model.minSpeed);
    statement.bindLong(4,model.averageSpeed);
    statement.bindLong(5,model.duration);
    statement.bindLong(6,model.lagType);
    statement.bindLong(7,model.recorderTime);
    statement.bindStringOrNull(8,model.serialNo);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TableSpeedRecord model) {
    // Keys carry backticks to match the quoted column names used elsewhere.
    values.put("`serialNo`",model.serialNo);
    values.put("`maxSpeed`",model.maxSpeed);
    values.put("`minSpeed`",model.minSpeed);
    values.put("`averageSpeed`",model.averageSpeed);
    values.put("`duration`",model.duration);
    values.put("`lagType`",model.lagType);
    values.put("`recorderTime`",model.recorderTime);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TableSpeedRecord model) {
    // Fills the single parameter of the delete statement's WHERE clause.
    statement.bindStringOrNull(1,model.serialNo);
  }

  @Override
  public final boolean exists(TableSpeedRecord model, DatabaseWrapper wrapper) {
    // The row exists when the count query filtered on the primary key returns data.
    return SQLite.selectCountOf()
    .from(TableSpeedRecord.class)
    .where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableSpeedRecord model) {
    // Only serialNo identifies a row, matching the table's single-column primary key.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(serialNo.eq(model.serialNo));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `speed_record`(`serialNo`,`maxSpeed`,`minSpeed`,`averageSpeed`,`duration`,`lagType`,`recorderTime`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `speed_record` WHERE `serialNo`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `speed_record` SET `serialNo`=?,`maxSpeed`=?,`minSpeed`=?,`averageSpeed`=?,`duration`=?,`lagType`=?,`recorderTime`=? WHERE `serialNo`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableSpeedRecord model) {
    // Null numeric columns read as 0, which keeps older rows loadable when recorderTime is null.
    model.serialNo = cursor.getStringOrDefault("serialNo");
    model.maxSpeed = cursor.getIntOrDefault("maxSpeed", 0);
    model.minSpeed = cursor.getIntOrDefault("minSpeed", 0);
    model.averageSpeed = cursor.getIntOrDefault("averageSpeed", 0);
    model.duration = cursor.getLongOrDefault("duration", 0L);
    model.lagType = cursor.getIntOrDefault("lagType", 0);
    model.recorderTime = cursor.getLongOrDefault("recorderTime", 0L);
  }
}
