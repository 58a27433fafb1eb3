/*
 * Holds an on/off int and an address string with plain accessors and a toString.
 */
package cn.calnovo.karaoke.box.model.net;

public class AllocConfigBean {
    /**
     * An int rather than a boolean, so it reads 0, which the note calls off, when never set.
     */
    private int mpushEnabled;// 是否切换成 MPushAllocAddr 获取房间的开关，1开，0关
    private String mpushAllocAddr;// 新的房间url地址

    public String getMpushAllocAddr() {
        return mpushAllocAddr;
    }

    public int getMpushEnabled() {
        return mpushEnabled;
    }

    public void setMpushAllocAddr(String mpushAllocAddr) {
        this.mpushAllocAddr = mpushAllocAddr;
    }

    public void setMpushEnabled(int mpushEnabled) {
        this.mpushEnabled = mpushEnabled;
    }

    @Override
    public String toString() {
        return "AllocConfigBean{" +
                "mpushEnabled=" + mpushEnabled +
                ", mpushAllocAddr='" + mpushAllocAddr + '\'' +
                '}';
    }
}
