/*
 * Maps TablePreference objects to the `preference` SQLite table for DBFlow, with three text
 * columns and `key` as the primary key. The ModelAdapter base class drives these methods. The
 * creation query builds the table. The bind methods fill compiled insert, update and delete
 * statements by position. loadFromCursor fills a model from a row, and exists and
 * getPrimaryConditionClause find a row by key. The column order key, value, desc is shared by
 * ALL_COLUMN_PROPERTIES, the insert SQL and every bind method, so changing one means changing all
 * of them.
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

public final class TablePreference_Table extends ModelAdapter<TablePreference> {
  /**
   * Primary Key
   */
  public static final Property<String> key = new Property<String>(TablePreference.class, "key");

  public static final Property<String> value = new Property<String>(TablePreference.class, "value");

  public static final Property<String> desc = new Property<String>(TablePreference.class, "desc");

  /**
   * The order here matches the insert statement's column list.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{key,value,desc};

  public TablePreference_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TablePreference> getModelClass() {
    return TablePreference.class;
  }

  @Override
  public final String getTableName() {
    return "`preference`";
  }

  @Override
  public final String getCreationQuery() {
    // `key` is UNIQUE and NOT NULL, both with ON CONFLICT FAIL, so inserting a duplicate or null
    // key makes the statement fail. IF NOT EXISTS leaves an existing table as it is.
    return "CREATE TABLE IF NOT EXISTS `preference`(`key` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `value` TEXT, `desc` TEXT, PRIMARY KEY(`key`))";
  }

  @Override
  public final TablePreference newInstance() {
    return new TablePreference();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TablePreference model,
      int start) {
    // start shifts every position so these bindings can follow other parameters. With start 0, key
    // goes to 1, value to 2 and desc to 3; with start 3 they go to 4, 5 and 6. Null fields are
    // bound as SQL NULL.
    statement.bindStringOrNull(1 + start, model.key);
    statement.bindStringOrNull(2 + start, model.value);
    statement.bindStringOrNull(3 + start, model.desc);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TablePreference model) {
    // Binds the key to the only placeholder in the delete query.
    statement.bindStringOrNull(1, model.key);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `preference`(`key`,`value`,`desc`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The key appears in both SET and WHERE. The update binder fills both from the same model.key,
    // so a row is matched by its current key and that key is written back unchanged.
    return "UPDATE `preference` SET `key`=?,`value`=?,`desc`=? WHERE `key`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `preference` WHERE `key`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TablePreference model) {
    // Each column is read by name, so the column order in the cursor does not matter.
    model.key = cursor.getStringOrDefault("key");
    model.value = cursor.getStringOrDefault("value");
    model.desc = cursor.getStringOrDefault("desc");
  }

  @Override
  public final boolean exists(TablePreference model, DatabaseWrapper wrapper) {
    // Counts the rows whose key equals model.key; hasData reports whether any match.
    return SQLite.selectCountOf()
    .from(TablePreference.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TablePreference model) {
    // Builds the single condition `key` = model.key, which exists uses to find the row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(key.eq(model.key));
    return clause;
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TablePreference model) {
    statement.bindStringOrNull(1, model.key);
    statement.bindStringOrNull(2, model.value);
    statement.bindStringOrNull(3, model.desc);
    // The fourth placeholder is the WHERE key, so it repeats the value bound first.
    statement.bindStringOrNull(4, model.key);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TablePreference model) {
    // The ContentValues keys are backtick-quoted to match the quoted column names in the SQL
    // above.
    values.put("`key`", model.key);
    values.put("`value`", model.value);
    values.put("`desc`", model.desc);
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded lets both key and `key` reach the same case; any other name falls to the
    // default case and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`key`": {
        return key;
      }
      case "`value`": {
        return value;
      }
      case "`desc`": {
        return desc;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
      }
    }
  }
