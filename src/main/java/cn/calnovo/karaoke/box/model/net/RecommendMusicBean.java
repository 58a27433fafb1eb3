/*
 * Response envelope for the player page's recommendations: status and msg, plus a DataBean holding
 * recommended songs and recommended song lists as two separate lists.
 */
package cn.calnovo.karaoke.box.model.net;

import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;

import java.util.List;

/**
 * 播放页的推荐歌曲与歌单.
 */
public class RecommendMusicBean {
    /**
     * Kept as received; callers decide which value means success.
     */
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Neither list is initialised here, so either may be null if the response left it out.
     */
    public static class DataBean {
        private List<MusicListInfoBean.MusicInfo> medias;
        private List<SongListInfo> songList;

        public List<MusicListInfoBean.MusicInfo> getMedias() {
            return medias;
        }

        public void setMedias(List<MusicListInfoBean.MusicInfo> medias) {
            this.medias = medias;
        }

        public List<SongListInfo> getSongList() {
            return songList;
        }

        public void setSongList(List<SongListInfo> songList) {
            this.songList = songList;
        }
    }
}
