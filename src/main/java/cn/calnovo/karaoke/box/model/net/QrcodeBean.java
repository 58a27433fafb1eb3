/*
 * Carries QR-code page fields as public values; here h, w, x and y are Strings, unlike the int
 * fields in PaymentBean.PayimgBean.
 */
package cn.calnovo.karaoke.box.model.net;

public class QrcodeBean {
    public String payBgimg;

    public String channelBgimg;

    public int isFreeActivation;
    public String deviceId;
    public long expire;
    public String h;
    public String musicwxCode;
    public String payCodeUrl;
    public String w;
    public String x;
    public String y;

    public String qrcode;
    public String uuid;
}
