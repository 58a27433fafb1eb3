/*
 * Uses the base key table except for KEYCODE_I, which maps to -1, so hasMappedCode is false for it
 * here, while the base table maps it to 24.
 */
package cn.calnovo.karaoke.box.gate.check;

import android.content.Context;
import android.view.KeyEvent;

public class FilteredErrorMapper extends ErrorCodeMapper {

    @Override
    protected int mapErrorCode(Context context, int someCode, boolean someBool) {
        if (someCode == KeyEvent.KEYCODE_I) {
            return -1;
        }
        return super.mapErrorCode(context, someCode, someBool);
    }

}
