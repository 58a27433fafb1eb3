/*
 * An open-page request that names one song by id, on top of BaseOpenPage.
 */
package cn.calnovo.karaoke.box.model.outsideopen;

public class MusicAdd extends BaseOpenPage {
    /**
     * 歌曲id
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
