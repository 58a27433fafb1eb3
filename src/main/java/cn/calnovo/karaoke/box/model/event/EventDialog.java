/*
 * Asks for a shared dialog to show or close, chosen by an int type.
 */
package cn.calnovo.karaoke.box.model.event;

/**
 * 通用对话框 EVENT
 */
public class EventDialog {

    public static final int DIALOG_RECORDER = 1;


    /**
     * The types chain from DIALOG_RECORDER: recorder is 1, effect 2, network none 3, recorder stop
     * 4 and effect dismiss 5. DIALOG_KEY_FUNCTION is -1, outside that range.
     */
    public static final int DIALOG_EFFECT = DIALOG_RECORDER + 1;

    public static final int DIALOG_NETWORK_NONE = DIALOG_EFFECT + 1;

    public static final int DIALOG_RECORDER_STOP = DIALOG_NETWORK_NONE + 1;

    public static final int DIALOG_EFFECT_DISMISS = DIALOG_RECORDER_STOP + 1;

    public static final int DIALOG_KEY_FUNCTION = -1;

    public int mEventType;

    public int mKeyFunctionCode;  // 代表按键对话框的功能键的键值

    public EventDialog(int eventType, int keyFunctionCode) {
        mEventType = eventType;
        mKeyFunctionCode = keyFunctionCode;
    }

    /**
     * mKeyFunctionCode stays 0 with this constructor.
     */
    public EventDialog(int eventType) {
        mEventType = eventType;
    }
}
