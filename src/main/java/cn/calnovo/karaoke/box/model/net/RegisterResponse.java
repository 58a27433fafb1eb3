/*
 * Holds a registration reply made of one flag and two strings, which default to false and "" until
 * the setters replace them.
 */
package cn.calnovo.karaoke.box.model.net;

public final class RegisterResponse {
    /**
     * A boxed Boolean, so the setter can store null over the false default, and unboxing that null
     * would throw NullPointerException.
     */
    private Boolean needTencentPush = false;
    private String sn = "";
    private String tid = "";

    public final Boolean getNeedTencentPush() {
        return needTencentPush;
    }

    public final void setNeedTencentPush(Boolean needTencentPush) {
        this.needTencentPush = needTencentPush;
    }

    public final String getSn() {
        return sn;
    }

    public final void setSn(String sn) {
        this.sn = sn;
    }

    public final String getTid() {
        return tid;
    }

    public final void setTid(String tid) {
        this.tid = tid;
    }

    @Override
    public String toString() {
        // Wraps sn and tid in single quotes, so a null value prints as 'null'.
        return "RegisterResponse{" +
                "needTencentPush=" + needTencentPush +
                ", sn='" + sn + '\'' +
                ", tid='" + tid + '\'' +
                '}';
    }
}
