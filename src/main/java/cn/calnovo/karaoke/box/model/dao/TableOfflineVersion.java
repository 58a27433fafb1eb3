/*
 * Plain model of db_unicode and db_version, with an empty constructor, a constructor setting both
 * fields, and a toString listing them.
 */
package cn.calnovo.karaoke.box.model.dao;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TableOfflineVersion  extends BaseModel {

    public String db_unicode;

    /**
     * An int, so a version never set reads as 0.
     */
    public int db_version;

    public TableOfflineVersion(){
    }

    public TableOfflineVersion(String db_unicode, int db_version) {
        this.db_unicode = db_unicode;
        this.db_version = db_version;
    }


    @Override
    public String toString() {
        return "TableOfflineVersion{" +
                "db_unicode='" + db_unicode + '\'' +
                ", db_version=" + db_version +
                '}';
    }
}
