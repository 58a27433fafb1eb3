/*
 * Holds a jump target type and its params; both getters return an empty string in place of null or
 * empty values.
 */
package cn.calnovo.karaoke.box.model.response;

import android.text.TextUtils;

/**
 * 跳转的地址
 */
public class JumpUriBean {
    /**
     * 地址
     */
    public String type;
    /**
     * 跳转需要的参数
     */
    public String params;

    public String getParams() {
        return TextUtils.isEmpty(params) ? "" : params;
    }

    public String getType() {
        return TextUtils.isEmpty(type) ? "" : type;
    }
}
