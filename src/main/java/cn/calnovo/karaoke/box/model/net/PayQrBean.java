/*
 * Holds a payment QR code's uuid and URL; unlike LoginPayResult.LoginPayBean, it has no helper for
 * adding a page code.
 */
package cn.calnovo.karaoke.box.model.net;

/**
 * 支付二维码.
 */
public class PayQrBean {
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
}
