/*
 * Settable record naming a song list to add to the play list. The list is keyed by ns, type, id
 * and groupType, with an int size. Each field has a plain getter and setter with no checks.
 */
package com.calnovo.epg.model.target;

/**
 * 把一个列表的歌曲加入播放列表
 */
public class TargetAddPlayList {
    private String ns;
    private String type;
    private String id;
    private String groupType;
    /**
     * Stays 0 until set.
     */
    private int size;

    public String getNs() {
        return ns;
    }

    public void setNs(String ns) {
        this.ns = ns;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
