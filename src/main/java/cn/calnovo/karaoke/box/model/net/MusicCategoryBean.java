/*
 * A list of category menu entries, each with id, ns, type, name and leikeName as public string
 * fields.
 */
package cn.calnovo.karaoke.box.model.net;

import java.util.List;

/**
 * 歌曲分类菜单.
 */
public class MusicCategoryBean {
    public List<MusicCategoryMenu> result;

    public static class MusicCategoryMenu {
        public String id;
        public String ns;
        public String type;
        public String name;
        public String leikeName;
    }
}
