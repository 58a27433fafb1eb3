/*
 * Asks for songs to be added to the play list. Each of the three constructors fills a different
 * set of fields and leaves the rest null or 0.
 */
package cn.calnovo.karaoke.box.model.event;

/**
 * 列表界面点击添加歌曲到播放界面
 */
@SuppressWarnings("ALL")
public class EventAddPlayList {
    /**
     * 所处模块（点播、排行..）
     */
    public String ns;

    public String type;
    public String id;
    public String operatorUuid;
    public String groupType;
    public int size;

    /**
     *  添加播放歌曲跳转类型
     */
    public int addType = 0;

    /**
     * Sets module, type, id, group type and size; addType stays 0 and operatorUuid stays null.
     */
    public EventAddPlayList(String ns, String type, String id, String groupType, int size) {
        this.ns = ns;
        this.type = type;
        this.id = id;
        this.groupType = groupType;
        this.size = size;
    }

    /**
     * Leaves type, groupType and operatorUuid null and size 0.
     */
    public EventAddPlayList(String ns, String id, int addType) {
        this.ns = ns;
        this.id = id;
        this.addType = addType;
    }

    /**
     * Like the constructor above, but also records operatorUuid.
     */
    public EventAddPlayList(String ns, String id, String operatorUuid, int addType) {
        this.ns = ns;
        this.id = id;
        this.operatorUuid = operatorUuid;
        this.addType = addType;
    }
}
