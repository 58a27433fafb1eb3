/*
 * Describes an actor record with a target and several text fields; its getters shield callers from
 * missing values.
 */
package cn.calnovo.karaoke.box.model.net;

import android.text.TextUtils;

import cn.calnovo.karaoke.box.model.response.TargetBean;

public class ActorBean {
    public TargetBean target;
    public String abbrNorm;
    public String id;
    public String nameNorm;
    public String ns;
    public String type;
    public String actorTypeNorm;
    public String image;
    public String ottPic;
    public String bcolor;
    public String actorNo;

    /**
     * Each string getter returns "" when its field is null or empty, per TextUtils.isEmpty, so
     * callers never get null; for example abbrNorm of null or "" both yield "".
     */
    public String getAbbrNorm() {
        return TextUtils.isEmpty(abbrNorm)?"":abbrNorm;
    }

    public String getActorNo() {
        return TextUtils.isEmpty(actorNo)?"":actorNo;
    }

    public String getActorTypeNorm() {
        return TextUtils.isEmpty(actorTypeNorm)?"":actorTypeNorm;
    }

    /**
     * Falls back to the fixed string "#00000000" instead of an empty string.
     */
    public String getBcolor() {
        return TextUtils.isEmpty(bcolor)?"#00000000":bcolor;
    }

    public String getId() {
        return TextUtils.isEmpty(id)?"":id;
    }

    public String getImage() {
        return TextUtils.isEmpty(image)?"":image;
    }

    public String getNameNorm() {
        return TextUtils.isEmpty(nameNorm)?"":nameNorm;
    }

    public String getNs() {
        return TextUtils.isEmpty(ns)?"":ns;
    }

    public String getOttPic() {
        return TextUtils.isEmpty(ottPic)?"":ottPic;
    }

    /**
     * A missing target yields a new TargetBean that is not stored, so each call while target is
     * null returns a different object and changes made to it are lost.
     */
    public TargetBean getTarget() {
        return null == target? new TargetBean():target;
    }

    public String getType() {
        return TextUtils.isEmpty(type)?"":type;
    }
}
