/*
 * DBFlow model for one speed_record row per serial number, holding merged speed figures, total lag
 * time, last lag type and the latest flush time; the nested migration adds the recorderTime column
 * to an existing table.
 */
package cn.calnovo.track;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class TableSpeedRecord extends BaseModel {

    /**
     * 序列号
     */
    public String serialNo;
    /**
     * 网速记录
     */

    public int maxSpeed;

    public int minSpeed;

    public int averageSpeed;

    /**
     * Sum of lag time across every flush for this serial number.
     */
    public long duration;

    public int lagType;

    /**
     * The time argument given to the most recent flush of this row.
     */
    public long recorderTime;


    @Override
    public String toString() {
        return "TableSpeedRecord{" +
                "serialNo='" + serialNo + '\'' +
                ", maxSpeed=" + maxSpeed +
                ", minSpeed=" + minSpeed +
                ", averageSpeed=" + averageSpeed +
                ", duration=" + duration +
                ", lagType=" + lagType +
                ", recorderTime=" + recorderTime +
                '}';
    }

    /**
     * Alters the existing table instead of recreating it, so rows already stored are kept.
     */
    public  static class MigrationRecorderTime extends AlterTableMigration<TableSpeedRecord> {

        public MigrationRecorderTime(Class<TableSpeedRecord> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // 向表中添加新字段
            addColumn(SQLiteType.INTEGER, "recorderTime");
        }
    }
}
