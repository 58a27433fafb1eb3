/*
 * Fields are public and read directly; data stays null unless set, so check it before reading the
 * counts.
 */
package cn.calnovo.karaoke.box.model.net;

/**
 * 埋点/测速记录上报的应答：data 给出下次上报的条数、间隔（秒）以及是否清除已上报的记录
 */
public class KaraokeTrackResult {
    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public int uploadCount;
        public int timeGap;
        public boolean isClean;

        /**
         * Prints the three settings on one line for logging.
         */
        @Override
        public String toString() {
            return "DataBean{uploadCount=" + uploadCount + ", timeGap=" + timeGap + ", isClean=" + isClean + "}";
        }
    }
}
