/*
 * DBFlow adapter for TableLoopInfo and the loop_info table, which stores one serialNo per row with
 * serialNo as the primary key. DBFlow asks it for the create, insert, update and delete SQL and
 * calls the bind methods to fill each statement's placeholders in order. Because the key is the
 * only column, exists and getPrimaryConditionClause identify a row by serialNo alone, and an
 * update can only rewrite a row in place.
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

public final class TableLoopInfo_Table extends ModelAdapter<TableLoopInfo> {
  public static final Property<String> serialNo = new Property<String>(TableLoopInfo.class, "serialNo");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{serialNo};

  public TableLoopInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TableLoopInfo> getModelClass() {
    return TableLoopInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`loop_info`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Normalises the name to its backquoted form before matching, so "serialNo" and "`serialNo`"
    // both work; anything else throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`serialNo`": {
        return serialNo;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, TableLoopInfo model,
      int start) {
    // start offsets the 1-based placeholder index, so serialNo goes to position start + 1.
    databaseStatement.bindStringOrNull(1 + start, model.serialNo);
  }

  @Override
  public final void bindToInsertValues(android.content.ContentValues values, TableLoopInfo model) {
    values.put("`serialNo`", model.serialNo != null ? model.serialNo : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
      TableLoopInfo model) {
    // The UPDATE has two placeholders, SET then WHERE, both taken from serialNo; it therefore
    // targets the row with the model's current serialNo and leaves the key unchanged.
    databaseStatement.bindStringOrNull(1, model.serialNo);
    databaseStatement.bindStringOrNull(2, model.serialNo);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement,
      TableLoopInfo model) {
    databaseStatement.bindStringOrNull(1, model.serialNo);
  }

  @Override
  public final boolean exists(TableLoopInfo model, DatabaseWrapper wrapper) {
    // Runs a count over rows matching the serialNo clause and reports whether any were found.
    return SQLite.selectCountOf().from(TableLoopInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableLoopInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    // A new clause is built on each call and holds one condition: serialNo equal to the model's
    // value.
    clause.and(serialNo.eq(model.serialNo));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this do nothing against a database that already has loop_info.
    return "CREATE TABLE IF NOT EXISTS `loop_info`(`serialNo` TEXT, PRIMARY KEY(`serialNo`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableLoopInfo model) {
    // Looks the column up by name; a missing or NULL column gives the cursor's default instead of
    // throwing.
    model.serialNo = cursor.getStringOrDefault("serialNo");
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `loop_info` SET `serialNo`=? WHERE `serialNo`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `loop_info` WHERE `serialNo`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `loop_info`(`serialNo`) VALUES (?)";
  }

  @Override
  public final TableLoopInfo newInstance() {
    return new TableLoopInfo();
  }
}
