/*
 * Data holder pairing a feature code with an int status; the fields are public and also have
 * getters and setters.
 */
package cn.calnovo.karaoke.box.model.net;

/**
 * 云端控档的一项功能：功能码与开通状态（1 开通，0 关闭）
 */
public class ForbiddenBean {
    public String code;
    public int status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
