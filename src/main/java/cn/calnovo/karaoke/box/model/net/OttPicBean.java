/*
 * Extra artwork and text for a playlist or topic, with a list of recommendations that each point
 * to a target given as type and data strings.
 */
package cn.calnovo.karaoke.box.model.net;

import java.util.List;

/**
 * 歌单/专题的图片与附加信息（列表接口的 data1）.
 */
public class OttPicBean {
    public String background;
    public String ottPic2;
    public String description;
    public int favorited;
    public boolean hideName;
    public List<RecommendBean> recommend;

    public static class RecommendBean {
        public String name;
        public String srcImg;
        public TargetBean target;
    }

    /**
     * A nested TargetBean of its own, separate from the one MessageBean imports from the response
     * package.
     */
    public static class TargetBean {
        public String targetType;
        public String targetData;
    }
}
