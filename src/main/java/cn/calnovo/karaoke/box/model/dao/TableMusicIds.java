/*
 * Row model holding one ids string, persisted through the music_ids adapter.
 */
package cn.calnovo.karaoke.box.model.dao;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TableMusicIds extends BaseModel {

    public String ids;

}
