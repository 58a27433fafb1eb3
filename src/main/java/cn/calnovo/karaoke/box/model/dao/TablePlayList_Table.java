/*
 * Maps TablePlayList objects to the play_list table, keyed by serialNo, with addTime and topTime
 * stored as INTEGER through the SqlDateConverter taken from the DatabaseHolder. The two date
 * columns treat null differently. A null addTime is written and read back as null, while a null
 * topTime is written as 0, and a NULL topTime column is read back by converting 0. The bind
 * methods fill the INSERT, UPDATE and DELETE strings at the end of the class in column order, and
 * every row lookup matches serialNo alone.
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

public final class TablePlayList_Table extends ModelAdapter<TablePlayList> {
  /**
   * Primary Key
   */
  public static final Property<String> serialNo = new Property<>(TablePlayList.class, "serialNo");

  /**
   * This static field exists before any adapter does, so, as with topTime below, the getter looks
   * up the registered adapter instance to reach its converter. FlowManager must hold a
   * TablePlayList_Table for the model class.
   */
  public static final TypeConvertedProperty<Long, Date> addTime = new TypeConvertedProperty<Long, Date>(TablePlayList.class, "addTime", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        return ((TablePlayList_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterSqlDateConverter;
      }
    });

  public static final TypeConvertedProperty<Long, Date> topTime = new TypeConvertedProperty<Long, Date>(TablePlayList.class, "topTime", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        return ((TablePlayList_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterSqlDateConverter;
      }
    });

  public static final IProperty[] ALL_COLUMN_PROPERTIES = {serialNo,addTime,topTime};

  /**
   * A non-unique index named index_play_sort, over addTime first and then topTime.
   */
  public static final IndexProperty<TablePlayList> index_index_play_sort = new IndexProperty<>("index_play_sort", false, TablePlayList.class, addTime,topTime);

  private final SqlDateConverter global_typeConverterSqlDateConverter;

  public TablePlayList_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    TypeConverter typeConverter;

    // The cast needs an SqlDateConverter registered for java.sql.Date in the holder; any other
    // converter type throws ClassCastException.
    typeConverter = holder.getTypeConverterForClass(Date.class);
    global_typeConverterSqlDateConverter = (SqlDateConverter) typeConverter;
  }

  @Override
  public final Class<TablePlayList> getModelClass() {
    return TablePlayList.class;
  }

  @Override
  public final String getTableName() {
    return "`play_list`";
  }

  @Override
  public final TablePlayList newInstance() {
    return new TablePlayList();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Backticks are added when missing, so quoted and unquoted names both match; any other name
    // throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`serialNo`": {
        return serialNo;
      }
      case "`addTime`": {
        return addTime;
      }
      case "`topTime`": {
        return topTime;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, TablePlayList model, int start) {
    sqLiteStatement.bindStringOrNull(1 + start, model.serialNo);
    // A null addTime is bound as SQL NULL.
    Long refaddTime = model.addTime != null ? global_typeConverterSqlDateConverter.getDBValue(model.addTime) : null;
    if (refaddTime != null) {
      sqLiteStatement.bindNumber(2 + start, refaddTime);
    } else {
      sqLiteStatement.bindNull(2 + start);
    }
    // A null topTime binds 0 instead of NULL, so the column holds a number for every row written
    // here. For example, a song never pinned stores 0, while a song pinned later stores its
    // converted timestamp.
    Long reftopTime = model.topTime != null ? global_typeConverterSqlDateConverter.getDBValue(model.topTime) : null;
    if (reftopTime != null) {
      sqLiteStatement.bindNumber(3 + start, reftopTime);
    } else {
      sqLiteStatement.bindLong(3 + start, 0);
    }
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement,
      TablePlayList model) {
    sqLiteStatement.bindStringOrNull(1, model.serialNo);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement,
      TablePlayList model) {
    // Parameters 1 to 3 fill the SET list and parameter 4 fills the WHERE clause. Both key slots
    // take model.serialNo, so this updates the row under the model's current key.
    sqLiteStatement.bindStringOrNull(1, model.serialNo);
    Long refaddTime = model.addTime != null ? global_typeConverterSqlDateConverter.getDBValue(model.addTime) : null;
    if (refaddTime != null) {
      sqLiteStatement.bindNumber(2, refaddTime);
    } else {
      sqLiteStatement.bindNull(2);
    }
    Long reftopTime = model.topTime != null ? global_typeConverterSqlDateConverter.getDBValue(model.topTime) : null;
    if (reftopTime != null) {
      sqLiteStatement.bindNumber(3, reftopTime);
    } else {
      sqLiteStatement.bindLong(3, 0);
    }
    sqLiteStatement.bindStringOrNull(4, model.serialNo);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TablePlayList model) {
    values.put("`serialNo`", model.serialNo);
    Long refaddTime = model.addTime != null ? global_typeConverterSqlDateConverter.getDBValue(model.addTime) : null;
    if (refaddTime != null) {
      values.put("`addTime`", refaddTime);
    } else {
      values.putNull("`addTime`");
    }
    // Mirrors the statement bindings: NULL for a missing addTime and 0L for a missing topTime.
    Long reftopTime = model.topTime != null ? global_typeConverterSqlDateConverter.getDBValue(model.topTime) : null;
    if (reftopTime != null) {
      values.put("`topTime`", reftopTime);
    } else {
      values.put("`topTime`", 0L);
    }
  }

  @Override
  public final boolean exists(TablePlayList model, DatabaseWrapper wrapper) {
    // True when at least one row matches the serialNo clause.
    return SQLite.selectCountOf()
    .from(TablePlayList.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TablePlayList model) {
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
    return "CREATE TABLE IF NOT EXISTS `play_list`(`serialNo` TEXT, `addTime` INTEGER, `topTime` INTEGER, PRIMARY KEY(`serialNo`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TablePlayList model) {
    model.serialNo = cursor.getStringOrDefault("serialNo");
    // getColumnIndex gives -1 when the cursor lacks the column, so a missing or NULL addTime is
    // converted from null.
    int index_addTime= cursor.getColumnIndex("addTime");
    if(index_addTime != -1 && !cursor.isNull(index_addTime)) {
      model.addTime = global_typeConverterSqlDateConverter.getModelValue(cursor.getLong(index_addTime));
    } else {
      model.addTime = global_typeConverterSqlDateConverter.getModelValue(null);
    }
    int index_topTime= cursor.getColumnIndex("topTime");
    // For topTime, the same missing or NULL case passes 0L to the converter rather than null. This
    // matches the 0 that the bind methods write for a null topTime.
    if(index_topTime != -1 && !cursor.isNull(index_topTime)) {
      model.topTime = global_typeConverterSqlDateConverter.getModelValue(cursor.getLong(index_topTime));
    } else {
      model.topTime = global_typeConverterSqlDateConverter.getModelValue(0L);
    }
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `play_list`(`serialNo`,`addTime`,`topTime`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `play_list` SET `serialNo`=?,`addTime`=?,`topTime`=? WHERE `serialNo`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `play_list` WHERE `serialNo`=?";
  }
}
