/*
 * Signals a recorder action, chosen from six fixed int codes.
 */
package cn.calnovo.karaoke.box.model.event;

public class EventRecorder {
    public static final int RECORDER_CANCLE = 1;
    public static final int RECORDER_lISTEN = 2;
    public static final int RECORDER_SHARED = 3;
    public static final int RECORDER_AGAIN = 4;
    public static final int RECORDER_lISTEN_BEGIN = 5;
    public static final int RECORDER_lISTEN_STOP = 6;
    /**
     * Holds one of the six RECORDER_ codes above; the constructor stores any int without checking
     * its range.
     */
    public int mEventType;

    public EventRecorder(int mEventType) {
        this.mEventType = mEventType;
    }
}
