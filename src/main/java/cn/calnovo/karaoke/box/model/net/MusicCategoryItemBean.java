/*
 * Entries under one category as a list of ResultDTO, each adding imgurl and ottPic to the id, ns,
 * type and name fields.
 */
package cn.calnovo.karaoke.box.model.net;

import java.util.List;

/**
 * 分类下的条目.
 */
public class MusicCategoryItemBean {
    public List<ResultDTO> result;

    public static class ResultDTO {
        public String id;
        public String ns;
        public String type;
        public String name;
        public String leikeName;
        public String imgurl;
        public String ottPic;
    }
}
