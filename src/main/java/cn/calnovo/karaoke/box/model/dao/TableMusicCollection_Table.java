/*
 * DBFlow adapter mapping TableMusicCollection to music_collection, with serialNo as primary key
 * and updateTime stored in an INTEGER column. The Date is converted by a SqlDateConverter taken
 * from the DatabaseHolder in the constructor, so a converter for java.sql.Date must be registered
 * before the adapter is built. The static updateTime property reaches that converter only when
 * asked, through FlowManager's instance adapter. The index index_collection_sort covers
 * updateTime.
 */
package cn.calnovo.karaoke.box.model.dao;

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

public final class TableMusicCollection_Table extends ModelAdapter<TableMusicCollection> {
  public static final Property<String> serialNo = new Property<String>(TableMusicCollection.class, "serialNo");

  public static final TypeConvertedProperty<Long, Date> updateTime = new TypeConvertedProperty<Long, Date>(TableMusicCollection.class, "updateTime", true,
      new TypeConvertedProperty.TypeConverterGetter(){
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return  ((TableMusicCollection_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterSqlDateConverter;
        }
      });

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{serialNo,updateTime};

  public TableMusicCollection_Table(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Casts the holder's Date converter to SqlDateConverter; a converter of another type
    // registered for Date makes this cast throw ClassCastException.
    global_typeConverterSqlDateConverter = (SqlDateConverter)databaseHolder.getTypeConverterForClass(Date.class);
  }

  /**
   * Declares index_collection_sort on updateTime; the false argument makes it non-unique, so equal
   * timestamps are allowed.
   */
  public static final IndexProperty<TableMusicCollection> index_index_collection_sort = new IndexProperty<TableMusicCollection>("index_collection_sort", false, TableMusicCollection.class, updateTime);


  private final SqlDateConverter global_typeConverterSqlDateConverter;
  @Override
  public final Class<TableMusicCollection> getModelClass() {
    return TableMusicCollection.class;
  }

  @Override
  public final String getTableName() {
    return "`music_collection`";
  }

  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`serialNo`": {
        return serialNo;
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
  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      TableMusicCollection model, int start) {
    databaseStatement.bindStringOrNull(1 + start, model.serialNo);
    Date updateTimeRef = model.updateTime;
    // A null date binds SQL NULL; otherwise the converter turns the Date into the number stored in
    // the INTEGER column.
    databaseStatement.bindNumberOrNull(2 + start, updateTimeRef != null ? global_typeConverterSqlDateConverter.getDBValue(updateTimeRef) : null);
  }

  @Override
  public final void bindToInsertValues(android.content.ContentValues values,
      TableMusicCollection model) {
    values.put("`serialNo`", model.serialNo != null ? model.serialNo : null);
    Date updateTimeRef = model.updateTime;
    values.put("`updateTime`", updateTimeRef != null ? global_typeConverterSqlDateConverter.getDBValue(updateTimeRef) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
      TableMusicCollection model) {
    // Three placeholders in order: SET serialNo, SET updateTime, then WHERE serialNo; serialNo is
    // bound twice from the same field, so an update changes only updateTime of the matching row.
    databaseStatement.bindStringOrNull(1, model.serialNo);
    Date updateTimeRef = model.updateTime;
    databaseStatement.bindNumberOrNull(2, updateTimeRef != null ? global_typeConverterSqlDateConverter.getDBValue(updateTimeRef) : null);
    databaseStatement.bindStringOrNull(3, model.serialNo);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement,
      TableMusicCollection model) {
    databaseStatement.bindStringOrNull(1, model.serialNo);
  }

  @Override
  public final boolean exists(TableMusicCollection model, DatabaseWrapper wrapper) {
    // Counts rows whose serialNo equals the model's and returns whether any exist.
    return SQLite.selectCountOf().from(TableMusicCollection.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableMusicCollection model) {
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
    return "CREATE TABLE IF NOT EXISTS `music_collection`(`serialNo` TEXT, `updateTime` INTEGER, PRIMARY KEY(`serialNo`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableMusicCollection model) {
    model.serialNo = cursor.getStringOrDefault("serialNo");
    // Finds the column index first so a missing column (-1) or SQL NULL is not read with getLong.
    int index_updateTime = cursor.getColumnIndex("updateTime");
    if (index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      model.updateTime = global_typeConverterSqlDateConverter.getModelValue(cursor.getLong(index_updateTime));
    } else {
      // Passes null through the converter, so updateTime is always overwritten and never keeps a
      // value from before the load.
      model.updateTime = global_typeConverterSqlDateConverter.getModelValue(null);
    }
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `music_collection` SET `serialNo`=?,`updateTime`=? WHERE `serialNo`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `music_collection` WHERE `serialNo`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Column order must match the bind positions in bindToInsertStatement: serialNo at start + 1,
    // updateTime at start + 2.
    return "INSERT INTO `music_collection`(`serialNo`,`updateTime`) VALUES (?,?)";
  }

  @Override
  public final TableMusicCollection newInstance() {
    return new TableMusicCollection();
  }
}
