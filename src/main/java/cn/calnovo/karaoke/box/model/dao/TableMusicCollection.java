/*
 * Collection row keyed by serialNo with a java.sql.Date updateTime; toggleData stamps the current
 * time, which the adapter stores as an INTEGER and indexes.
 */
package cn.calnovo.karaoke.box.model.dao;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.sql.Date;

public class TableMusicCollection extends BaseModel {

    public String serialNo;

    public Date updateTime;


    @Override
    public String toString() {
        return "TablePlayHistory{" +
                "serialNo=" + serialNo +
                ", updateTime=" + updateTime +
                '}';
    }

    public void toggleData() {
        // Replaces any earlier time, so the row's position in an updateTime ordering moves to the
        // latest.
        updateTime = new Date(System.currentTimeMillis());
    }
}
