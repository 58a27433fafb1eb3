/*
 * Envelope for the combined login-and-pay QR code response; the nested bean holds the code's uuid
 * and URL, and can append the page that opened it.
 */
package cn.calnovo.karaoke.box.model.net;

/**
 * 登录并支付二维码的返回体.
 */
public class LoginPayResult {
    private int status;
    private String msg;
    private LoginPayBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public LoginPayBean getData() {
        return data;
    }

    public void setData(LoginPayBean data) {
        this.data = data;
    }

    public static class LoginPayBean {
        private String uuid;
        private String payCodeUrl;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getPayCodeUrl() {
            return payCodeUrl;
        }

        public void setPayCodeUrl(String payCodeUrl) {
            this.payCodeUrl = payCodeUrl;
        }

        /** 带上发起页面的二维码地址 */
        public String getPayCodeUrlWithPageCode(String pageCode) {
            // If either value is null, the stored URL comes back unchanged, so a missing page code
            // never adds an empty parameter.
            if (payCodeUrl == null || pageCode == null) {
                return payCodeUrl;
            }
            // Uses & when the URL already has a query, else ?: "a/pay" with "home" gives
            // "a/pay?pageCode=home", and "a/pay?x=1" gives "a/pay?x=1&pageCode=home".
            return payCodeUrl + (payCodeUrl.contains("?") ? "&" : "?") + "pageCode=" + pageCode;
        }
    }
}
