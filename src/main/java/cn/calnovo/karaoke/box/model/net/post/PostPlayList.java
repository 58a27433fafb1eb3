/*
 * Holds one play-queue entry as public fields: song number, singer name and uuid, play, download
 * and VIP status codes, file version and song name, with no defaults beyond Java's zero and null.
 */
package cn.calnovo.karaoke.box.model.net.post;

/**
 * 播放模式队列实体类
 */
public class PostPlayList {


    /**
     * 演唱者头像
     */
    public String actorIcon;

    /**
     * 必须:歌曲编号
     */
    public String musicNo;
    /**
     * 必须:演唱者昵称
     */
    public String actorName;
    /**
     * 必须:演唱者uuid:传nickName=匿名:uuid=匿名
     */
    public String actorNo;
    /**
     * 必须:播放状态5：开始播放2：播完切歌4：重唱10：无状态
     */
    public int playStatus;
    /**
     * 是否需要下载1需要2：不需要
     */
    public int needDownload;
    /**
     * 下载状态2:下载完成3：下载失败
     */
    public int downloadStatus;

    public String fileMark;//文件版本必须放在音乐模式的对象
    public int vipStutas;//点歌用户的VIP状态
    public String musicName;//点歌名称

}
