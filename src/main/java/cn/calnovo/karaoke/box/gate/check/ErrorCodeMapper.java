/*
 * Maps certain Android key codes to small positive integers and every other key to -1, and
 * hasMappedCode reports whether a key has a mapping. Subclasses override mapErrorCode to change
 * the table; FilteredErrorMapper drops one key this way.
 */
package cn.calnovo.karaoke.box.gate.check;

import android.content.Context;
import android.view.KeyEvent;

public class ErrorCodeMapper {

    protected int mapErrorCode(Context context, int someCode, boolean someBool) {
        switch (someCode) {
            // KEYCODE_UNKNOWN maps to 35, so hasMappedCode returns true for it.
            case KeyEvent.KEYCODE_UNKNOWN:
                return 35;
            case KeyEvent.KEYCODE_HOME:
                return 29;
            case KeyEvent.KEYCODE_MENU:
                return 32;
            case KeyEvent.KEYCODE_SEARCH:
            // SEARCH and F9 share the value 9.
            case KeyEvent.KEYCODE_F9:
                return 9;
            case KeyEvent.KEYCODE_A:
                return 16;
            case KeyEvent.KEYCODE_B:
                return 17;
            case KeyEvent.KEYCODE_C:
                return 18;
            case KeyEvent.KEYCODE_D:
                return 19;
            case KeyEvent.KEYCODE_E:
                return 20;
            case KeyEvent.KEYCODE_F:
                return 21;
            case KeyEvent.KEYCODE_G:
                return 22;
            case KeyEvent.KEYCODE_H:
                return 23;
            case KeyEvent.KEYCODE_I:
                return 24;
            case KeyEvent.KEYCODE_K:
                return 15;
            case KeyEvent.KEYCODE_L:
                return 31;
            case KeyEvent.KEYCODE_M:
                return 26;
            case KeyEvent.KEYCODE_N:
                return 30;
            case KeyEvent.KEYCODE_F1:
                return 1;
            case KeyEvent.KEYCODE_F2:
                return 2;
            case KeyEvent.KEYCODE_F3:
                return 3;
            case KeyEvent.KEYCODE_F4:
                return 4;
            case KeyEvent.KEYCODE_F5:
                return 5;
            case KeyEvent.KEYCODE_F8:
                return 8;
            case KeyEvent.KEYCODE_F10:
                return 10;
            case KeyEvent.KEYCODE_F11:
                return 11;
            default:
                // Keys not listed, including letters such as J and function keys F6, F7 and F12,
                // map to -1.
                return -1;
        }
    }

    /**
     * True for any mapped value above 0. For example, F1 maps to 1, so it is true; an unlisted key
     * maps to -1, so it is false.
     */
    public boolean hasMappedCode(Context context, int someCode) {
        return mapErrorCode(context, someCode, true) > 0;
    }

}
