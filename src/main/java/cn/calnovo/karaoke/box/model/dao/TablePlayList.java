/*
 * Represents one queued song in the play list by its serial number, with the time it was added and
 * the time it was pinned to the top. addTime() and topTime() set these fields to the current time.
 * For ICompare it reports serialNo as the key and addTime as the value. musicInfo is not among the
 * columns the adapter reads or writes, so it is held only in memory.
 */
package cn.calnovo.karaoke.box.model.dao;

import cn.calnovo.karaoke.box.model.lang.ICompare;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.sql.Date;

/**
 * Description： 播放列表
 */
public class TablePlayList extends BaseModel implements ICompare {
    public String serialNo;

    public Date addTime; //歌曲添加时间

    public Date topTime; //置顶时间

    public TablePlayList() {
    }

    public TablePlayList(String serialNo) {
        this.serialNo = serialNo;
    }

    public void addTime() {
        addTime = new Date(System.currentTimeMillis());
    }


    @Override
    public String compareKey() {
        return serialNo;
    }

    @Override
    public Object compareValue() {
        return addTime;
    }

    @Override
    public String toString() {
        return "TablePlayList{" +
                "serialNo='" + serialNo + '\'' +
                ", addTime=" + addTime +
                ", topTime=" + topTime +
                ", musicInfo=" + musicInfo +
                '}';
    }

    public MusicListInfoBean.MusicInfo musicInfo;

    public void topTime() {
        topTime = new Date(System.currentTimeMillis());
    }
}
