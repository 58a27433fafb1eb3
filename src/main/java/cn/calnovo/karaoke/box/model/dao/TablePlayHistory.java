/*
 * Holds one play-history row per song serial number, with a play count and the time of the last
 * play. toggleData records a new play by stamping the current time and adding one to the count.
 * MigrationSingTimes adds the INTEGER singTimes column to a table that lacks it.
 */
package cn.calnovo.karaoke.box.model.dao;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.sql.Date;

/**
 * Description： 播放列表历史
 */
public class TablePlayHistory extends BaseModel {
    public String serialNo;

    public int singTimes = 0; //已播放次数

    public Date updateTime; //最后播放时间

    @Override
    public String toString() {
        return "TablePlayHistory{" +
                "serialNo=" + serialNo +
                ", singTimes=" + singTimes +
                ", updateTime=" + updateTime +
                '}';
    }

    public void toggleData() {
        updateTime = new Date(System.currentTimeMillis());
        singTimes++;
    }

    public static class MigrationSingTimes extends AlterTableMigration<TablePlayHistory> {

        public MigrationSingTimes(Class<TablePlayHistory> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            //添加字段
            addColumn(SQLiteType.INTEGER, "singTimes");
        }
    }
}
