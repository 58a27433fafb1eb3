/*
 * Carries four ints, what, extra, checkTimes and changeDecode2, all set together by the only
 * constructor.
 */
package cn.calnovo.karaoke.box.model.event;

public class EventAutoDecode {
    public int what;
    public int extra;
    public int checkTimes;
    public int changeDecode2;

    public EventAutoDecode(int what, int extra, int checkTimes, int changeDecode2) {
        this.what = what;
        this.extra = extra;
        this.checkTimes = checkTimes;
        this.changeDecode2 = changeDecode2;
    }
}
