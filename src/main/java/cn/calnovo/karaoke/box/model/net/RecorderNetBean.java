/*
 * Holds one recording item as public fields with null-safe getters, so code that reads through the
 * getters gets "" or an empty list instead of null.
 */
package cn.calnovo.karaoke.box.model.net;

import java.util.ArrayList;
import java.util.List;

public class RecorderNetBean {
    public String image;//专辑照片url
    public String musicTime;//时长
    public String musicUrl;//歌曲路径url
    public String nameNorm;//歌名
    public String ottPic;//歌手图片
    public String shareCodeUrl;//二维码路径
    public int state;//录音状态
    public String uid;//录音ID
    public String serialNo;//序号
    public String getImage() {
        return image == null ? "" : image;
    }

    public String getMusicTime() {
        return musicTime == null ? "" : musicTime;
    }

    public String getMusicUrl() {
        return musicUrl == null ? "" : musicUrl;
    }

    public String getNameNorm() {
        return nameNorm == null ? "" : nameNorm;
    }

    /**
     * Unlike the other string getters, this returns ottPic as stored, null included.
     */
    public String getOttPic() {
        return ottPic;
    }

    public String getShareCodeUrl() {
        return shareCodeUrl == null ? "" : shareCodeUrl;
    }

    public String getUid() {
        return uid == null ? "" : uid;
    }

    public String getSerialNo() {
        return serialNo == null ? "" : serialNo;
    }

    public List<ActorBean> actor;//歌手名，可能有多个

    public List<ActorBean> getActor() {
        // When actor is null, each call returns a new empty ArrayList, so items added to that list
        // are not stored in the bean.
        return actor == null ? new ArrayList<>() : actor;
    }
}
