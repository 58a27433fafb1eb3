/*
 * Provides check, which returns false for every input.
 */
package cn.calnovo.karaoke.box.gate.check;

import android.content.Context;

public class PermissionChecker2 {

    public boolean check(Context context, int someCode, String someString) {
        return false;
    }

}
