/*
 * DBFlow model adapter that maps TableCacheMusicIds onto the music_ids table, whose single ids
 * column is also its primary key. DBFlow calls these methods for SQL text and to bind model fields
 * into prepared statements, so each query string and its bind method must agree on placeholder
 * order. Because ids is the only column and the key, insert, update, delete, exists and the
 * primary clause all hinge on that one value. TableMusicIds_Table declares the same table name and
 * creation SQL.
 */
package cn.calnovo.karaoke.box.model.dao;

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

public final class TableCacheMusicIds_Table extends ModelAdapter<TableCacheMusicIds> {
  public static final Property<String> ids = new Property<String>(TableCacheMusicIds.class, "ids");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ids};

  public TableCacheMusicIds_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TableCacheMusicIds> getModelClass() {
    return TableCacheMusicIds.class;
  }

  @Override
  public final String getTableName() {
    return "`music_ids`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quotes a bare name first, so "ids" and "`ids`" reach the same case; any other name throws
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`ids`": {
        return ids;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      TableCacheMusicIds model, int start) {
    // Insert placeholders are 1-based and shifted by start; with start 0, ids binds to position 1.
    databaseStatement.bindStringOrNull(1 + start, model.ids);
  }

  @Override
  public final void bindToInsertValues(android.content.ContentValues values,
      TableCacheMusicIds model) {
    // A null ids is put as a null entry, which writes SQL NULL.
    values.put("`ids`", model.ids != null ? model.ids : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
      TableCacheMusicIds model) {
    // Position 1 fills SET and position 2 fills WHERE, both from the same field, so an update
    // rewrites the row whose ids equals the model's and never changes the key.
    databaseStatement.bindStringOrNull(1, model.ids);
    databaseStatement.bindStringOrNull(2, model.ids);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement,
      TableCacheMusicIds model) {
    databaseStatement.bindStringOrNull(1, model.ids);
  }

  @Override
  public final boolean exists(TableCacheMusicIds model, DatabaseWrapper wrapper) {
    // True when at least one row matches the ids-only primary clause.
    return SQLite.selectCountOf().from(TableCacheMusicIds.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableCacheMusicIds model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ids.eq(model.ids));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `music_ids`(`ids` TEXT, PRIMARY KEY(`ids`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableCacheMusicIds model) {
    // Reads by column name and falls back to the cursor's default when the column is absent or
    // NULL.
    model.ids = cursor.getStringOrDefault("ids");
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `music_ids` SET `ids`=? WHERE `ids`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `music_ids` WHERE `ids`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `music_ids`(`ids`) VALUES (?)";
  }

  @Override
  public final TableCacheMusicIds newInstance() {
    return new TableCacheMusicIds();
  }
}
