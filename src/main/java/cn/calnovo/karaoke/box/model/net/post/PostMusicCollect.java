/*
 * Builds the request body for collecting or uncollecting songs for one user: a type code, the
 * user's uuid, a favoriteType that starts at 1, and a list of MusicCollect entries, each pairing a
 * song number with a creation time. Callers construct it, then append entries one at a time with
 * addMusicCollect or in bulk with setSerialNos; both methods add to the list the constructor
 * creates.
 */
package cn.calnovo.karaoke.box.model.net.post;

import cn.calnovo.karaoke.box.utils.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏歌曲的操作
 */
public class PostMusicCollect implements Serializable {
    public static final int TYPE_COLLECTED = 1;
    public static final int TYPE_UNCOLLECTED = 2;

    /**
     * 1：收藏2：取消收藏
     */
    private int type;//类型 1：收藏2：取消收藏

    public PostMusicCollect(int type, String userUuid) {
        this.type = type;
        this.userUuid = userUuid;
        // Every constructor passes through here, so the list exists before addMusicCollect or
        // setSerialNos appends to it.
        this.serialNos = new ArrayList<>();
    }

    public PostMusicCollect() {
       // Defaults to collecting, with an empty uuid.
       this(TYPE_COLLECTED,"");
    }

    /**
     * 用户uuid
     */
    private String userUuid;//用户uuid

    private List<MusicCollect> serialNos;
    private int favoriteType = 1;

    public int getFavoriteType() {
        return favoriteType;
    }

    public void setFavoriteType(int favoriteType) {
        this.favoriteType = favoriteType;
    }

    public List<MusicCollect> getSerialNos() {
        return serialNos;
    }

    public int getType() {
        return type;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setSerialNos(List<MusicCollect> serialNos) {
        // Appends instead of replacing: two calls with two items each leave four entries, and a
        // null argument changes nothing.
        if (serialNos != null) {
            this.serialNos.addAll(serialNos);
        }

    }


    public void addMusicCollect(MusicCollect musicCollect) {
        this.serialNos.add(musicCollect);
    }


    public void setType(int type) {
        this.type = type;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }


    /**
     * 这里格式化收藏的静态类
     */
    public static class MusicCollect {
        public MusicCollect(String favoriteNo) {
            // Stamps the entry with the current time taken from TimeUtil when it is constructed.
            this(favoriteNo, TimeUtil.getInstance().getCurrentTimeMillis());

        }

        public MusicCollect(String favoriteNo, long createTime) {
            this.favoriteNo = favoriteNo;
            this.createTime = createTime;
        }

        /**
         * 创建时间
         */
        public long createTime;

        /*
         * 歌曲的编号
         */
        public String favoriteNo;
    }


}
