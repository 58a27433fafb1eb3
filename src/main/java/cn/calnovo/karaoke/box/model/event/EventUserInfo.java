/*
 * Reports a stage of fetching or changing user info as an int code, with an optional origin
 * string.
 */
package cn.calnovo.karaoke.box.model.event;

public class EventUserInfo {
    public static final int USER_GET_START = 16;
    public static final int USER_GET_COMPLETED = 17;
    public static final int USER_GET_ERROR = 18;
    public static final int USER_GET_SUCCEED = 19;
    public static final int USER_GET_SUCCEED_CHANGED = 20;
    public static final int USER_LOGIN_STATUS_CHANGED = 21;
    /**
     * Holds one of the USER_ codes 16 to 21; the constructors accept any int.
     */
    public int mEventType;
    /**
     * Null unless the two-argument constructor is used.
     */
    public String mActionFrom;

    public EventUserInfo(int eventType) {
        mEventType = eventType;
    }

    public EventUserInfo(int eventType, String actionForm) {
        mEventType = eventType;
        mActionFrom = actionForm;
    }
}
