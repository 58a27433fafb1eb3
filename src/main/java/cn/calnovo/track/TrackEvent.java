/*
 * A DBFlow row in track_event for one recorded event, with its parameters stored as TrackValue
 * rows through a one-to-many relation. Track fills the public fields and saves the object, and the
 * cascade writes the children too. The nested AlterTableMigration classes add columns to an
 * existing table when the database is upgraded; existing rows get no value in the new columns.
 */
package cn.calnovo.track;

import com.alibaba.fastjson.annotation.JSONField;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.OneToMany;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

@Table(database = TrackDB.class, name = TrackDB.TRACK_EVENT)
public class TrackEvent extends BaseModel {

    /**
     * Assigned by SQLite on insert and left out of fastjson output, so serialized events carry no
     * local key. getTrackValues uses it to find the children.
     */
    @PrimaryKey(autoincrement = true)
    @Column(name = "id")
    @JSONField(serialize = false)
    public long id; // 数据库自增Id

    @Column
    public long time; // 发生时间

    @Column
    public String device_id; // 手机Id

    @Column
    public String event; // 事件名

    @Column
    public String location; // 位置

    @Column
    public String locale; // 地域

    @Column
    public String traceId;

    @Column
    public String terminalType;

    @Column
    public String versionCode;

    @Column
    public String userUuid; // 用户身份唯一标识

    @Column
    public int isVip; // 是否为会员（0=否，1=是）

    @Column
    public String vipExpireTime; // 到期时间

    @Column
    public String channel; // 渠道

    /**
     * Defaults to 1 for objects built directly; Track's insert overwrites it with the caller's
     * value.
     */
    @Column
    public int mediaLicense=1;

    /**
     * SAVE and DELETE cascade to the children, so saving an event writes its values and deleting
     * it removes them, which Track's cleanup relies on.
     */
    @OneToMany(methods = {OneToMany.Method.SAVE, OneToMany.Method.DELETE}, variableName = "trackValues")
    public List<TrackValue> trackValues;

    @Override
    public String toString() {
        return "TrackEvent{" +
                "id=" + id +
                ", time=" + time +
                ", device_id='" + device_id + '\'' +
                ", event='" + event + '\'' +
                ", location='" + location + '\'' +
                ", locale='" + locale + '\'' +
                ", traceId='" + traceId + '\'' +
                ", terminalType='" + terminalType + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", trackValues=" + trackValues +
                '}';
    }

    /**
     * Lazily loads children whose trackEvent_id equals id and caches the list. An event with no
     * values queries again on every call, and an unsaved event (id 0) finds nothing.
     */
    public List<TrackValue> getTrackValues() {
        if (trackValues == null || trackValues.isEmpty()) {
            trackValues = SQLite.select().
                    from(TrackValue.class).
                    where(TrackValue_Table.trackEvent_id.eq(id)).
                    queryList();
        }
        return trackValues;
    }

    // 迁移数据
    public static class MigrationEncryptType extends AlterTableMigration<TrackEvent> {
        public MigrationEncryptType(Class<TrackEvent> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, "locale");
            addColumn(SQLiteType.TEXT, "traceId");
            addColumn(SQLiteType.TEXT, "terminalType");
            addColumn(SQLiteType.TEXT, "versionCode");
        }
    }
    // 迁移 mediaLicense 列
    public  static class MigrationLicense extends AlterTableMigration<TrackEvent>{


        public MigrationLicense(Class<TrackEvent> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // Adds the INTEGER column behind mediaLicense; older rows have no stored value in it.
            addColumn(SQLiteType.INTEGER, "mediaLicense");
        }
    }
    // 迁移 isVip、userUuid、channel 列
    public  static class UserState extends AlterTableMigration<TrackEvent>{


        public UserState(Class<TrackEvent> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // Column types follow the fields: INTEGER for the int isVip, TEXT for the two Strings.
            addColumn(SQLiteType.INTEGER, "isVip");
            addColumn(SQLiteType.TEXT, "userUuid");
            addColumn(SQLiteType.TEXT, "channel");
        }
    }

    public  static class VipExpireTime extends AlterTableMigration<TrackEvent>{


        public VipExpireTime(Class<TrackEvent> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // TEXT column matching the String field vipExpireTime.
            addColumn(SQLiteType.TEXT, "vipExpireTime");

        }
    }

}
