/*
 * Maps TableOfflineVersion objects to the offline_version SQLite table, which has two columns: the
 * text primary key db_unicode and the integer db_version. The static Property fields name the
 * columns for building queries, and getProperty turns a column name back into one of them. The
 * bind methods fill the placeholders of the INSERT, UPDATE and DELETE strings at the end of the
 * class, in the same column order. exists and the update and delete statements all find a row by
 * db_unicode alone, so two models with the same db_unicode refer to the same row.
 */
package cn.calnovo.karaoke.box.model.dao;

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

public final class TableOfflineVersion_Table extends ModelAdapter<TableOfflineVersion> {
  /**
   * Primary Key
   */
  public static final Property<String> db_unicode = new Property<>(TableOfflineVersion.class, "db_unicode");

  public static final Property<Integer> db_version = new Property<>(TableOfflineVersion.class, "db_version");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = {db_unicode,db_version};

  public TableOfflineVersion_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TableOfflineVersion> getModelClass() {
    return TableOfflineVersion.class;
  }

  @Override
  public final String getTableName() {
    return "`offline_version`";
  }

  @Override
  public final TableOfflineVersion newInstance() {
    return new TableOfflineVersion();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Backticks are added to the name when needed, so both "db_version" and "`db_version`" match
    // the quoted case labels. Any other name, including a column of another table, falls to the
    // default branch and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`db_unicode`": {
        return db_unicode;
      }
      case "`db_version`": {
        return db_version;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, TableOfflineVersion model, int start) {
    // Positions are offset by start so these two values can follow parameters already bound
    // earlier in the same statement. With start 0 they fill the two ? of the INSERT string.
    sqLiteStatement.bindStringOrNull(1 + start, model.db_unicode);
    sqLiteStatement.bindLong(2 + start, model.db_version);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement,
      TableOfflineVersion model) {
    sqLiteStatement.bindStringOrNull(1, model.db_unicode);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement,
      TableOfflineVersion model) {
    // Parameters 1 and 2 fill the SET list and parameter 3 fills the WHERE clause. Both key slots
    // take the model's current db_unicode, so the row is found by the key the model holds now.
    sqLiteStatement.bindStringOrNull(1, model.db_unicode);
    sqLiteStatement.bindLong(2, model.db_version);
    sqLiteStatement.bindStringOrNull(3, model.db_unicode);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TableOfflineVersion model) {
    values.put("`db_unicode`", model.db_unicode);
    values.put("`db_version`", model.db_version);
  }

  @Override
  public final boolean exists(TableOfflineVersion model, DatabaseWrapper wrapper) {
    // Counts the rows that match the primary-key clause and reports whether there are any.
    return SQLite.selectCountOf()
    .from(TableOfflineVersion.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableOfflineVersion model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(db_unicode.eq(model.db_unicode));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `offline_version`(`db_unicode` TEXT, `db_version` INTEGER, PRIMARY KEY(`db_unicode`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableOfflineVersion model) {
    model.db_unicode = cursor.getStringOrDefault("db_unicode");
    model.db_version = cursor.getIntOrDefault("db_version");
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `offline_version`(`db_unicode`,`db_version`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `offline_version` SET `db_unicode`=?,`db_version`=? WHERE `db_unicode`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `offline_version` WHERE `db_unicode`=?";
  }
}
