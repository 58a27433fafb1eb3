/*
 * Asks for a small icon to be shown or hidden, with an optional drawable resource id.
 */
package cn.calnovo.karaoke.box.model.event;

public class EventLittleFlag {

    /**
     * ICON_SHOW is 0 and ICON_HIDE is 1; these are the values mEventType is expected to take.
     */
    public static final int ICON_SHOW = 0;
    public static final int ICON_HIDE = ICON_SHOW + 1;

    public int mEventType;

    public int iconResId;


    public EventLittleFlag(int eventType, int iconResId) {
        this.iconResId = 0;
        mEventType = eventType;
        this.iconResId = iconResId;
    }

    /**
     * iconResId stays 0 with this constructor.
     */
    public EventLittleFlag(int eventType) {
        this.iconResId = 0;
        mEventType = eventType;
    }
}
