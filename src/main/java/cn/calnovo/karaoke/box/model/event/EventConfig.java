/*
 * Pairs a config action string with an int state, plus a hasUpdate flag.
 */
package cn.calnovo.karaoke.box.model.event;

/**
 * 配置信息 EVENT
 */
public class EventConfig {

    /**
     * Action default value.
     */
    public static final String ACTION_NONE = "ACTION_NONE";

    public static final String ACTION_UPDATE_SOUND_EFFECT = "ACTION_UPDATE_SOUND_EFFECT";

    /*
     * Action Type: 4k setting
     */
    public static final String ACTION_UHD_SET = "ACTION_UHD_SET";
    /**
     * Action Type: update application
     */
    public static final String ACTION_UPDATE_APPLICATION = "ACTION_UPDATE_APPLICATION";
    /*
     *  Action Type: update system
     */
    public static final String ACTION_UPDATE_SYSTEM = "ACTION_UPDATE_SYSTEM";

    public static final String ACTION_UPDATE_SYSTEM_APPLICATION = "ACTION_UPDATE_SYSTEM_APPLICATION";

    /**
     * The fetch states run from 16 to 20: start, completed, error, succeed and succeed-changed.
     * The UHD states below are 21 and 22, so all seven values are distinct.
     */
    public static final int CONFIG_GET_START = 16 + 0;

    public static final int CONFIG_GET_COMPLETED = 16 + 1;

    public static final int CONFIG_GET_ERROR = 16 + 2;

    public static final int CONFIG_GET_SUCCEED = 16 + 3;

    public static final int CONFIG_GET_SUCCEED_CHANGED = 16 + 4;


    /**
     * 5 + 16 gives 21 and 6 + 16 gives 22, just after CONFIG_GET_SUCCEED_CHANGED at 20.
     */
    public static final int CONFIG_UHD_TURN_ON = 5 + 16;

    public static final int CONFIG_UHD_TURN_OFF = 6 + 16;


    public String mEventAction;

    public int mEventState;


    /**
     * Stays false unless the three-argument constructor sets it.
     */
    public boolean hasUpdate;

    public EventConfig(String eventAction, int eventState) {
        mEventAction = eventAction;
        mEventState = eventState;
    }

    public EventConfig(String eventAction, int eventState, boolean hasUpdate) {
        mEventAction = eventAction;
        mEventState = eventState;
        this.hasUpdate = hasUpdate;
    }
}
