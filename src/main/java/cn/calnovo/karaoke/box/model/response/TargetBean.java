/*
 * Holds a display string and jump data; getDisplay turns a null or empty display into an empty
 * string.
 */
package cn.calnovo.karaoke.box.model.response;

import android.text.TextUtils;

public class TargetBean {

    /**
     * display : page-tour
     * jumpuri : {"uri":"system","type":"app"}
     */

    public String display;
    /**
     * Public fields, so reading display directly skips getDisplay's null handling.
     */
    public JumpUriBean jumpuri;

    public String getDisplay() {
        return TextUtils.isEmpty(display)?"":display;
    }

    public JumpUriBean getJumpuri() {
        return jumpuri;
    }

}
