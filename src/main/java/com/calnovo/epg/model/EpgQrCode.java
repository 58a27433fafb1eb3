/*
 * Public-field holder for a QR code entry: a name, an item id, a target, and a style with a type
 * string, a url and optional dynamic settings (type and strategy). The constants hold fixed type
 * strings; nothing in this class reads them.
 */
package com.calnovo.epg.model;

public class EpgQrCode {
    public static final String QRCODE_TYPE_STATIC = "static";
    public static final String QRCODE_TYPE_DYNAMIC = "dynamic";
    public static final String QRCODE_DYNAMIC_LOGIN = "login";
    public static final String QRCODE_DYNAMIC_CHOOSESONG = "chooseSong";

    public String name;
    public String itemId;
    public TargetBean target;
    public QrCodeBean qrCodeStyle;

    public static class QrCodeBean{
        public String qrCodeType;
        public String qrCodeUrl;
        public QrCodeDynamic qrCodeDynamic;
    }

    public static class QrCodeDynamic{
        public String type;
        public int strategy;
    }

}
