/*
 * Wraps a song-list reply: status and msg beside a data page whose result items each hold an
 * author and a target. Every field is public and read directly, with no getters or null defaults.
 */
package cn.calnovo.karaoke.box.model.net;

import java.util.List;

public class SongListBean {
    public int status;
    public String msg;
    public SongListDate data;

    public static class SongListDate {
        public int currentPage;//当前页数
        public boolean lastPage;//当前是否最后一页
        public int pageCount;//总页数
        public boolean firstPage;//是否第一页
        public int pageSize;//每页数量
        public int totalCount;//总数
        public List<SongListResult> result;
    }

    public static class SongListResult {

        public int mediaNum;//歌曲数
        public SongListAuthor author;//创建人
        public SongListTarget target;
        public String uuid;//歌单id
        public String name;//歌单名称
        public String image;//歌单封面图
        /**
         * An int here, while SongListTarget.type below is a String.
         */
        public int type;
    }

    //创建人
    public static class SongListAuthor {
        public String headerImg;
        public String nickName;
        public String userUuid;
    }

    public static class SongListTarget {
        public String id;
        public String ns;
        public String type;
    }

}
