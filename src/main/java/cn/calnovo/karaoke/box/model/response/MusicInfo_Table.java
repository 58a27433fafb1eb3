/*
 * Maps the MusicListInfoBean.MusicInfo model onto the SQLite table media_info for the DBFlow ORM.
 * Static Property objects name each of its 26 columns for building queries, and the adapter
 * instance binds a model's fields into prepared insert, update and delete statements and reads
 * them back from a cursor. One column order is shared by the creation SQL, the INSERT and UPDATE
 * strings, ALL_COLUMN_PROPERTIES and every bind method, so positional placeholders line up only
 * while all of them are changed together. serial_no is the primary key and drives the update and
 * delete WHERE clauses and the existence check. The single Date column goes through a
 * SqlDateConverter that the constructor takes from the database holder.
 */
package cn.calnovo.karaoke.box.model.response;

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

/**
 * Adapter instance for the model class; the down_time property reaches this instance through
 * FlowManager.getInstanceAdapter, so the adapter must be registered before that property converts
 * values.
 */
public final class MusicInfo_Table extends ModelAdapter<MusicListInfoBean.MusicInfo> {
  /**
   * Column handles used to build typed conditions and selections, e.g. play_times.eq(3) targets
   * the `play_times` column of this model's table; each name must match a column in
   * getCreationQuery.
   */
  public static final Property<Integer> play_times = new Property<Integer>(MusicListInfoBean.MusicInfo.class, "play_times");

  public static final Property<Integer> cryptType = new Property<Integer>(MusicListInfoBean.MusicInfo.class, "cryptType");

  public static final Property<Integer> mediaSrc = new Property<Integer>(MusicListInfoBean.MusicInfo.class, "mediaSrc");

  public static final Property<Integer> mediaIsFavorite = new Property<Integer>(MusicListInfoBean.MusicInfo.class, "mediaIsFavorite");

  public static final Property<String> ottPic = new Property<String>(MusicListInfoBean.MusicInfo.class, "ottPic");

  public static final Property<String> types = new Property<String>(MusicListInfoBean.MusicInfo.class, "types");

  public static final Property<Integer> hd = new Property<Integer>(MusicListInfoBean.MusicInfo.class, "hd");

  public static final Property<Integer> org = new Property<Integer>(MusicListInfoBean.MusicInfo.class, "org");

  public static final Property<Integer> acc = new Property<Integer>(MusicListInfoBean.MusicInfo.class, "acc");

  public static final Property<String> serial_no = new Property<String>(MusicListInfoBean.MusicInfo.class, "serial_no");

  public static final Property<String> name_norm = new Property<String>(MusicListInfoBean.MusicInfo.class, "name_norm");

  public static final Property<String> file_mark = new Property<String>(MusicListInfoBean.MusicInfo.class, "file_mark");

  public static final Property<String> language_norm = new Property<String>(MusicListInfoBean.MusicInfo.class, "language_norm");

  public static final Property<Integer> volume = new Property<Integer>(MusicListInfoBean.MusicInfo.class, "volume");

  public static final Property<Float> hot = new Property<Float>(MusicListInfoBean.MusicInfo.class, "hot");

  public static final Property<Integer> version = new Property<Integer>(MusicListInfoBean.MusicInfo.class, "version");

  public static final Property<String> actors_name = new Property<String>(MusicListInfoBean.MusicInfo.class, "actors_name");

  public static final Property<String> actors_abbr = new Property<String>(MusicListInfoBean.MusicInfo.class, "actors_abbr");

  public static final Property<String> actors_type = new Property<String>(MusicListInfoBean.MusicInfo.class, "actors_type");

  public static final Property<String> actors_no = new Property<String>(MusicListInfoBean.MusicInfo.class, "actors_no");

  public static final Property<Integer> down_state = new Property<Integer>(MusicListInfoBean.MusicInfo.class, "down_state");

  public static final Property<String> abbr_norm = new Property<String>(MusicListInfoBean.MusicInfo.class, "abbr_norm");

  public static final Property<Integer> charge = new Property<Integer>(MusicListInfoBean.MusicInfo.class, "charge");

  /**
   * Stored as a Long but exposed as java.sql.Date; the getter is resolved lazily at query time
   * because the converter lives on the adapter instance, not in a static field.
   */
  public static final TypeConvertedProperty<Long, Date> down_time = new TypeConvertedProperty<Long, Date>(MusicListInfoBean.MusicInfo.class, "down_time", true,
    new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      // Casting to MusicInfo_Table holds only when FlowManager returns this adapter for
      // modelClass; any other adapter type would throw ClassCastException here.
      return ((MusicInfo_Table) FlowManager.getInstanceAdapter(modelClass)).sqlDateConverter;
    }
  });

  public static final Property<Integer> is_hot = new Property<Integer>(MusicListInfoBean.MusicInfo.class, "is_hot");

  public static final Property<Integer> prelude_time = new Property<Integer>(MusicListInfoBean.MusicInfo.class, "prelude_time");

  /**
   * Same order as the CREATE TABLE and INSERT column lists; getAllColumnProperties hands this
   * array out directly, so callers share one instance.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{play_times,cryptType,mediaSrc,mediaIsFavorite,ottPic,types,hd,org,acc,serial_no,name_norm,file_mark,language_norm,volume,hot,version,actors_name,actors_abbr,actors_type,actors_no,down_state,abbr_norm,charge,down_time,is_hot,prelude_time};

  /**
   * Non-unique index over serial_no alone, named index_serial_no.
   */
  public static final IndexProperty<MusicListInfoBean.MusicInfo> index_index_serial_no = new IndexProperty<MusicListInfoBean.MusicInfo>("index_serial_no", false, MusicListInfoBean.MusicInfo.class, serial_no);

  /**
   * Composite non-unique index named index_local with columns in the order down_state, abbr_norm,
   * charge, so it serves lookups that filter on down_state first.
   */
  public static final IndexProperty<MusicListInfoBean.MusicInfo> index_index_local = new IndexProperty<MusicListInfoBean.MusicInfo>("index_local", false, MusicListInfoBean.MusicInfo.class, down_state,abbr_norm,charge);

  /**
   * Converts between java.sql.Date and the long kept in `down_time`; used by all three bind
   * methods and by loadFromCursor.
   */
  private final SqlDateConverter sqlDateConverter;

  public MusicInfo_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The holder's converter registered for java.sql.Date must be a SqlDateConverter, or
    // construction fails with ClassCastException.
    sqlDateConverter = (SqlDateConverter)holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<MusicListInfoBean.MusicInfo> getModelClass() {
    return MusicListInfoBean.MusicInfo.class;
  }

  @Override
  public final String getTableName() {
    // Backtick-quoted to match the table name written into every SQL string below.
    return "`media_info`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "hd" and "`hd`" reach the `hd` case; a
    // name from another table, such as "title", falls to the default and throws.
    final String name = QueryBuilder.quoteIfNeeded(columnName);
    switch (name) {
      case "`play_times`": {
        return play_times;
      }
      case "`cryptType`": {
        return cryptType;
      }
      case "`mediaSrc`": {
        return mediaSrc;
      }
      case "`mediaIsFavorite`": {
        return mediaIsFavorite;
      }
      case "`ottPic`": {
        return ottPic;
      }
      case "`types`": {
        return types;
      }
      case "`hd`": {
        return hd;
      }
      case "`org`": {
        return org;
      }
      case "`acc`": {
        return acc;
      }
      case "`serial_no`": {
        return serial_no;
      }
      case "`name_norm`": {
        return name_norm;
      }
      case "`file_mark`": {
        return file_mark;
      }
      case "`language_norm`": {
        return language_norm;
      }
      case "`volume`": {
        return volume;
      }
      case "`hot`": {
        return hot;
      }
      case "`version`": {
        return version;
      }
      case "`actors_name`": {
        return actors_name;
      }
      case "`actors_abbr`": {
        return actors_abbr;
      }
      case "`actors_type`": {
        return actors_type;
      }
      case "`actors_no`": {
        return actors_no;
      }
      case "`down_state`": {
        return down_state;
      }
      case "`abbr_norm`": {
        return abbr_norm;
      }
      case "`charge`": {
        return charge;
      }
      case "`down_time`": {
        return down_time;
      }
      case "`is_hot`": {
        return is_hot;
      }
      case "`prelude_time`": {
        return prelude_time;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getCreationQuery() {
    // Every column is nullable and serial_no is the primary key; `hot` is REAL to hold the model's
    // float, and `down_time` is INTEGER because the converter stores dates as numbers.
    return "CREATE TABLE IF NOT EXISTS `media_info`(`play_times` INTEGER, `cryptType` INTEGER, `mediaSrc` INTEGER, `mediaIsFavorite` INTEGER, `ottPic` TEXT, `types` TEXT, `hd` INTEGER, `org` INTEGER, `acc` INTEGER, `serial_no` TEXT, `name_norm` TEXT, `file_mark` TEXT, `language_norm` TEXT, `volume` INTEGER, `hot` REAL, `version` INTEGER, `actors_name` TEXT, `actors_abbr` TEXT, `actors_type` TEXT, `actors_no` TEXT, `down_state` INTEGER, `abbr_norm` TEXT, `charge` INTEGER, `down_time` INTEGER, `is_hot` INTEGER, `prelude_time` INTEGER, PRIMARY KEY(`serial_no`))";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MusicListInfoBean.MusicInfo model, int start) {
    // Positions start+1 through start+26 follow the INSERT column list exactly; the start offset
    // lets the caller shift all placeholders. Numeric fields are bound directly, while strings use
    // bindStringOrNull so a null field becomes SQL NULL.
    statement.bindLong(start + 1, model.playTimes);
    statement.bindLong(start + 2, model.cryptType);
    statement.bindLong(start + 3, model.mediaSrc);
    statement.bindLong(start + 4, model.getMediaIsFavorite());
    statement.bindStringOrNull(start + 5, model.getOttPic());
    statement.bindStringOrNull(start + 6, model.getTypes());
    statement.bindLong(start + 7, model.getHd());
    statement.bindLong(start + 8, model.getOrg());
    statement.bindLong(start + 9, model.getAcc());
    statement.bindStringOrNull(start + 10, model.getSerialNo());
    statement.bindStringOrNull(start + 11, model.getNameNorm());
    statement.bindStringOrNull(start + 12, model.getFileMark());
    statement.bindStringOrNull(start + 13, model.getLanguageNorm());
    statement.bindLong(start + 14, model.getVolume());
    statement.bindDouble(start + 15, model.getHot());
    statement.bindLong(start + 16, model.getVersion());
    statement.bindStringOrNull(start + 17, model.getActorsName());
    statement.bindStringOrNull(start + 18, model.getActorsAbbr());
    statement.bindStringOrNull(start + 19, model.getActorsType());
    statement.bindStringOrNull(start + 20, model.getActorsNo());
    statement.bindLong(start + 21, model.mDownState);
    statement.bindStringOrNull(start + 22, model.getAbbrNorm());
    statement.bindLong(start + 23, model.getCharge());
    Date downloadTime = model.mDownloadTime;
    // A null date is bound as NULL without calling the converter; otherwise the converter's
    // numeric value is stored.
    statement.bindNumberOrNull(start + 24, downloadTime != null ? sqlDateConverter.getDBValue(downloadTime) : null);
    statement.bindLong(start + 25, model.is_hot);
    statement.bindLong(start + 26, model.getPreludeTime());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, MusicListInfoBean.MusicInfo model) {
    // Same column values as bindToInsertStatement, but keyed by quoted column name in a
    // ContentValues map instead of by placeholder position, so order here does not matter.
    values.put("`play_times`", model.playTimes);
    values.put("`cryptType`", model.cryptType);
    values.put("`mediaSrc`", model.mediaSrc);
    values.put("`mediaIsFavorite`", model.getMediaIsFavorite());
    values.put("`ottPic`", model.getOttPic());
    values.put("`types`", model.getTypes());
    values.put("`hd`", model.getHd());
    values.put("`org`", model.getOrg());
    values.put("`acc`", model.getAcc());
    values.put("`serial_no`", model.getSerialNo());
    values.put("`name_norm`", model.getNameNorm());
    values.put("`file_mark`", model.getFileMark());
    values.put("`language_norm`", model.getLanguageNorm());
    values.put("`volume`", model.getVolume());
    values.put("`hot`", model.getHot());
    values.put("`version`", model.getVersion());
    values.put("`actors_name`", model.getActorsName());
    values.put("`actors_abbr`", model.getActorsAbbr());
    values.put("`actors_type`", model.getActorsType());
    values.put("`actors_no`", model.getActorsNo());
    values.put("`down_state`", model.mDownState);
    values.put("`abbr_norm`", model.getAbbrNorm());
    values.put("`charge`", model.getCharge());
    Date downloadTime = model.mDownloadTime;
    // A null download time puts an explicit null entry for `down_time` rather than leaving the key
    // out.
    values.put("`down_time`",downloadTime != null ? sqlDateConverter.getDBValue(downloadTime) : null);
    values.put("`is_hot`", model.is_hot);
    values.put("`prelude_time`", model.getPreludeTime());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, MusicListInfoBean.MusicInfo model) {
    // Positions 1 to 26 follow the SET list of getUpdateStatementQuery; there is no start offset,
    // unlike the insert binding.
    statement.bindLong(1, model.playTimes);
    statement.bindLong(2, model.cryptType);
    statement.bindLong(3, model.mediaSrc);
    statement.bindLong(4, model.getMediaIsFavorite());
    statement.bindStringOrNull(5, model.getOttPic());
    statement.bindStringOrNull(6, model.getTypes());
    statement.bindLong(7, model.getHd());
    statement.bindLong(8, model.getOrg());
    statement.bindLong(9, model.getAcc());
    statement.bindStringOrNull(10, model.getSerialNo());
    statement.bindStringOrNull(11, model.getNameNorm());
    statement.bindStringOrNull(12, model.getFileMark());
    statement.bindStringOrNull(13, model.getLanguageNorm());
    statement.bindLong(14, model.getVolume());
    statement.bindDouble(15, model.getHot());
    statement.bindLong(16, model.getVersion());
    statement.bindStringOrNull(17, model.getActorsName());
    statement.bindStringOrNull(18, model.getActorsAbbr());
    statement.bindStringOrNull(19, model.getActorsType());
    statement.bindStringOrNull(20, model.getActorsNo());
    statement.bindLong(21, model.mDownState);
    statement.bindStringOrNull(22, model.getAbbrNorm());
    statement.bindLong(23, model.getCharge());
    Date downloadTime = model.mDownloadTime;
    statement.bindNumberOrNull(24, downloadTime != null ? sqlDateConverter.getDBValue(downloadTime) : null);
    statement.bindLong(25, model.is_hot);
    statement.bindLong(26, model.getPreludeTime());
    // WHERE `serial_no`=?
    statement.bindStringOrNull(27, model.getSerialNo());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, MusicListInfoBean.MusicInfo model) {
    // Only the primary key is bound, filling the single placeholder of getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.getSerialNo());
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Holds 26 placeholders, one per column, matched positionally by bindToInsertStatement.
    return "INSERT INTO `media_info`(`play_times`,`cryptType`,`mediaSrc`,`mediaIsFavorite`,`ottPic`,`types`,`hd`,`org`,`acc`,`serial_no`,`name_norm`,`file_mark`,`language_norm`,`volume`,`hot`,`version`,`actors_name`,`actors_abbr`,`actors_type`,`actors_no`,`down_state`,`abbr_norm`,`charge`,`down_time`,`is_hot`,`prelude_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Holds 27 placeholders: 26 for SET and a final one for the serial_no key.
    return "UPDATE `media_info` SET `play_times`=?,`cryptType`=?,`mediaSrc`=?,`mediaIsFavorite`=?,`ottPic`=?,`types`=?,`hd`=?,`org`=?,`acc`=?,`serial_no`=?,`name_norm`=?,`file_mark`=?,`language_norm`=?,`volume`=?,`hot`=?,`version`=?,`actors_name`=?,`actors_abbr`=?,`actors_type`=?,`actors_no`=?,`down_state`=?,`abbr_norm`=?,`charge`=?,`down_time`=?,`is_hot`=?,`prelude_time`=? WHERE `serial_no`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes by primary key only, so at most one row matches.
    return "DELETE FROM `media_info` WHERE `serial_no`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, MusicListInfoBean.MusicInfo model) {
    // The first four ints and prelude_time pass an explicit default of 0; the one-argument
    // overloads below use the library's own default when the column is absent or NULL.
    model.playTimes = cursor.getIntOrDefault("play_times", 0);
    model.cryptType = cursor.getIntOrDefault("cryptType", 0);
    model.mediaSrc = cursor.getIntOrDefault("mediaSrc", 0);
    model.setMediaIsFavorite(cursor.getIntOrDefault("mediaIsFavorite", 0));
    model.setOttPic(cursor.getStringOrDefault("ottPic"));
    model.setTypes(cursor.getStringOrDefault("types"));
    model.setHd(cursor.getIntOrDefault("hd"));
    model.setOrg(cursor.getIntOrDefault("org"));
    model.setAcc(cursor.getIntOrDefault("acc"));
    model.setSerialNo(cursor.getStringOrDefault("serial_no"));
    model.setNameNorm(cursor.getStringOrDefault("name_norm"));
    model.setFileMark(cursor.getStringOrDefault("file_mark"));
    model.setLanguageNorm(cursor.getStringOrDefault("language_norm"));
    model.setVolume(cursor.getIntOrDefault("volume"));
    model.setHot(cursor.getFloatOrDefault("hot"));
    model.setVersion(cursor.getIntOrDefault("version"));
    model.setActorsName(cursor.getStringOrDefault("actors_name"));
    model.setActorsAbbr(cursor.getStringOrDefault("actors_abbr"));
    model.setActorsType(cursor.getStringOrDefault("actors_type"));
    model.setActorsNo(cursor.getStringOrDefault("actors_no"));
    // down_state and is_hot are written straight into fields, while most other columns go through
    // setters, so any logic in those setters runs only for the setter-based columns.
    model.mDownState = cursor.getIntOrDefault("down_state");
    model.setAbbrNorm(cursor.getStringOrDefault("abbr_norm"));
    model.setCharge(cursor.getIntOrDefault("charge"));
    // down_time is read by hand because it needs the converter: reading a long from a NULL cell
    // would yield 0 and turn into a date instead of being treated as absent.
    int index_down_time = cursor.getColumnIndex("down_time");
    if( index_down_time != -1 && !cursor.isNull(index_down_time)) {
      model.mDownloadTime = sqlDateConverter.getModelValue(cursor.getLong(index_down_time));
    } else {
      // A missing column (index -1) or NULL cell passes null to the converter, leaving the result
      // to its null handling.
      model.mDownloadTime = sqlDateConverter.getModelValue(null);
    }
    model.is_hot = cursor.getIntOrDefault("is_hot");
    model.setPreludeTime(cursor.getIntOrDefault("prelude_time", 0));
  }

  @Override
  public final boolean exists(MusicListInfoBean.MusicInfo model, DatabaseWrapper wrapper) {
    // Counts rows whose serial_no equals the model's key and reports whether any exist; the caller
    // supplies the database wrapper to run against.
    return SQLite.selectCountOf()
    .from(MusicListInfoBean.MusicInfo.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(MusicListInfoBean.MusicInfo model) {
    // The primary condition uses serial_no alone, matching the table's single-column primary key.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(serial_no.eq(model.getSerialNo()));
    return clause;
  }

  @Override
  public final MusicListInfoBean.MusicInfo newInstance() {
    // Creates an empty model with the no-argument constructor; loadFromCursor then fills it column
    // by column.
    return new MusicListInfoBean.MusicInfo();
  }
}
