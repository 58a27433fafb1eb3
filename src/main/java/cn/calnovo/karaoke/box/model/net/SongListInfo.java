/*
 * Holds one song list entry as plain string fields plus a selected flag, each read and written
 * through its own getter and setter. The static getMockData builds a list of three entries, each a
 * separate object from getMockData1 carrying identical hard-coded values, so marking one of them
 * selected leaves the other two unchanged.
 */
package cn.calnovo.karaoke.box.model.net;

import java.util.ArrayList;
import java.util.List;

public class SongListInfo {

    private String groupType;
    private String id;
    private String mark;
    private String name;
    private String ns;
    private String ottPic;
    /**
     * Defaults to false, and neither builder below sets it, so every entry from getMockData starts
     * unselected.
     */
    private boolean selected;
    private String type;

    /**
     * Returns a new mutable ArrayList on every call, so a caller may add or remove items without
     * affecting the next call.
     */
    public static List<SongListInfo> getMockData() {
        List<SongListInfo> list = new ArrayList<>();
        list.add(getMockData1());
        list.add(getMockData1());
        list.add(getMockData1());
        return list;
    }

    /**
     * Fills every field except selected; the id and type values are stored as plain strings and
     * are not parsed or checked.
     */
    private static SongListInfo getMockData1(){
        SongListInfo songListInfo = new SongListInfo();
        songListInfo.setName("中国有嘻哈");
        songListInfo.setMark("mark");
        songListInfo.setOttPic("http://media.example/download/epg/20181113194301_247.png");
        songListInfo.setNs("songAlbum");
        songListInfo.setType("a3394ce7-048b-47c6-a1fb-b8f24df77eeb");
        songListInfo.setId("191");
        songListInfo.setGroupType("single");
        return songListInfo;
    }


    public String getGroupType() {
        return groupType;
    }

    public String getId() {
        return id;
    }

    public String getMark() {
        return mark;
    }

    public String getName() {
        return name;
    }

    public String getNs() {
        return ns;
    }

    public String getOttPic() {
        return ottPic;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNs(String ns) {
        this.ns = ns;
    }

    public void setOttPic(String ottPic) {
        this.ottPic = ottPic;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(String type) {
        this.type = type;
    }
}
