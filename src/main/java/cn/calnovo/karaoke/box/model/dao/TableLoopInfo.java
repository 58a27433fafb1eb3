/*
 * Row model for one serialNo; the empty constructor is what the adapter's newInstance calls.
 */
package cn.calnovo.karaoke.box.model.dao;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TableLoopInfo extends BaseModel {

    public String serialNo;

    public TableLoopInfo(){

    }

    public TableLoopInfo(String serialNo) {
        this.serialNo = serialNo;
    }
}
