package cn.calnovo.karaoke.box.model.net.post;

/**
 * 历史记录的提交
 */
public class PostPlayHistory {
    /**
     * 演唱者编号
     */
    public String actorNo;
    /**
     * 演唱者名称
     */
    public String actorName;
    /**
     * 文件版本
     */
    public String fileMark;
    /**
     * 歌曲编号
     */
    public String musicNo;
    /**
     * 点歌名称
     */
    public String musicName;
    /**
     * VIP状态
     */
    public int vipStutas;
}
