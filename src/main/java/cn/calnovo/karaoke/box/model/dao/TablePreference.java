/*
 * Holds one key-value setting, with the value kept as a String and an optional description;
 * toString prints all three fields.
 */
package cn.calnovo.karaoke.box.model.dao;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Description： 配置参数详情
 */
public class TablePreference extends BaseModel {

    public String key;//key值

    public String value;//Value 以String形式存储

    public String desc;//备注

    @Override
    public String toString() {
        return "TablePreference{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
