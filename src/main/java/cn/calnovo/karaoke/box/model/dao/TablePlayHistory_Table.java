/*
 * Maps TablePlayHistory objects to the play_history table, keyed by serialNo, with an integer play
 * count and an updateTime stored as INTEGER. The java.sql.Date value passes through the
 * SqlDateConverter that the constructor takes from the DatabaseHolder. The bind methods turn it
 * into a Long on the way in, and loadFromCursor turns it back on the way out, with null stored as
 * SQL NULL. The bind methods fill the INSERT, UPDATE and DELETE strings at the end of the class in
 * their column order, and every row lookup matches on serialNo only.
 */
package cn.calnovo.karaoke.box.model.dao;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.sql.Date;

public final class TablePlayHistory_Table extends ModelAdapter<TablePlayHistory> {
  /**
   * Primary Key
   */
  public static final Property<String> serialNo = new Property<>(TablePlayHistory.class, "serialNo");

  public static final Property<Integer> singTimes = new Property<>(TablePlayHistory.class, "singTimes");

  /**
   * The static property is built before any adapter exists, so the getter fetches the registered
   * adapter instance for the model class and reads its converter. This needs FlowManager to hold a
   * TablePlayHistory_Table for that class.
   */
  public static final TypeConvertedProperty<Long, Date> updateTime = new TypeConvertedProperty<Long, Date>(TablePlayHistory.class, "updateTime", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        return ((TablePlayHistory_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterSqlDateConverter;
      }
    });

  public static final IProperty[] ALL_COLUMN_PROPERTIES = {serialNo,singTimes,updateTime};

  /**
   * A non-unique index named index_history_sort, over singTimes first and then updateTime.
   */
  public static final IndexProperty<TablePlayHistory> index_index_history_sort = new IndexProperty<>("index_history_sort", false, TablePlayHistory.class, singTimes,updateTime);

  private final SqlDateConverter global_typeConverterSqlDateConverter;

  public TablePlayHistory_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    TypeConverter typeConverter;

    // The cast needs the holder to have an SqlDateConverter registered for java.sql.Date; any
    // other converter type throws ClassCastException here.
    typeConverter = holder.getTypeConverterForClass(Date.class);
    global_typeConverterSqlDateConverter = (SqlDateConverter) typeConverter;
  }

  @Override
  public final Class<TablePlayHistory> getModelClass() {
    return TablePlayHistory.class;
  }

  @Override
  public final String getTableName() {
    return "`play_history`";
  }

  @Override
  public final TablePlayHistory newInstance() {
    return new TablePlayHistory();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Accepts a column name with or without backticks; unknown names throw.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`serialNo`": {
        return serialNo;
      }
      case "`singTimes`": {
        return singTimes;
      }
      case "`updateTime`": {
        return updateTime;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, TablePlayHistory model, int start) {
    sqLiteStatement.bindStringOrNull(1 + start, model.serialNo);
    // singTimes is a primitive int, so it is always bound as a number, starting from 0 on a new
    // model.
    sqLiteStatement.bindLong(2 + start, model.singTimes);
    // A null updateTime is bound as SQL NULL instead of being passed to the converter.
    Long refupdateTime = model.updateTime != null ? global_typeConverterSqlDateConverter.getDBValue(model.updateTime) : null;
    if (refupdateTime != null) {
      sqLiteStatement.bindNumber(3 + start, refupdateTime);
    } else {
      sqLiteStatement.bindNull(3 + start);
    }
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement,
      TablePlayHistory model) {
    sqLiteStatement.bindStringOrNull(1, model.serialNo);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement,
      TablePlayHistory model) {
    // Parameters 1 to 3 fill the SET list and parameter 4 fills the WHERE clause. Both key slots
    // take the model's current serialNo.
    sqLiteStatement.bindStringOrNull(1, model.serialNo);
    sqLiteStatement.bindLong(2, model.singTimes);
    Long refupdateTime = model.updateTime != null ? global_typeConverterSqlDateConverter.getDBValue(model.updateTime) : null;
    if (refupdateTime != null) {
      sqLiteStatement.bindNumber(3, refupdateTime);
    } else {
      sqLiteStatement.bindNull(3);
    }
    sqLiteStatement.bindStringOrNull(4, model.serialNo);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TablePlayHistory model) {
    // Uses the same null handling as the statement bindings, written into ContentValues under
    // quoted column names.
    values.put("`serialNo`", model.serialNo);
    values.put("`singTimes`", model.singTimes);
    Long refupdateTime = model.updateTime != null ? global_typeConverterSqlDateConverter.getDBValue(model.updateTime) : null;
    if (refupdateTime != null) {
      values.put("`updateTime`", refupdateTime);
    } else {
      values.putNull("`updateTime`");
    }
  }

  @Override
  public final boolean exists(TablePlayHistory model, DatabaseWrapper wrapper) {
    // True when the count of rows matching the serialNo clause is not zero.
    return SQLite.selectCountOf()
    .from(TablePlayHistory.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TablePlayHistory model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(serialNo.eq(model.serialNo));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `play_history`(`serialNo` TEXT, `singTimes` INTEGER, `updateTime` INTEGER, PRIMARY KEY(`serialNo`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TablePlayHistory model) {
    model.serialNo = cursor.getStringOrDefault("serialNo");
    model.singTimes = cursor.getIntOrDefault("singTimes");
    // getColumnIndex returns -1 when the cursor lacks the column, so a missing column and a NULL
    // value both go through getModelValue(null).
    int index_updateTime= cursor.getColumnIndex("updateTime");
    if(index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      model.updateTime = global_typeConverterSqlDateConverter.getModelValue(cursor.getLong(index_updateTime));
    } else {
      model.updateTime = global_typeConverterSqlDateConverter.getModelValue(null);
    }
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `play_history`(`serialNo`,`singTimes`,`updateTime`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `play_history` SET `serialNo`=?,`singTimes`=?,`updateTime`=? WHERE `serialNo`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `play_history` WHERE `serialNo`=?";
  }
}
