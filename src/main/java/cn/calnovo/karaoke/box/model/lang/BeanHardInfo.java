/*
 * Holds five hardware identity strings, all null until set.
 */
package cn.calnovo.karaoke.box.model.lang;

public class BeanHardInfo {
    public String mac;
    public String random;
    public String sn;
    public String tid;
    public String channel;

    @Override
    public String toString() {
        return "BeanHardInfo{" +
                "mac='" + mac + '\'' +
                ", random='" + random + '\'' +
                ", sn='" + sn + '\'' +
                ", tid='" + tid + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}
