/*
 * Row model with one ids text value, saved through DBFlow's BaseModel.
 */
package cn.calnovo.karaoke.box.model.dao;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TableCacheMusicIds extends BaseModel {


    /**
     * Matches the column name the adapter uses for ids.
     */
    public static final String COLUMN_IDS = "ids";

    public String ids;
}
