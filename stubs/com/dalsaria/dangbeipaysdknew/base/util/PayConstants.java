/*
 * Stand-in for the Dangbei pay SDK's server addresses (an outside billing service). The host comes from
 * the system property "dalsaria.pay.host" and is this machine (127.0.0.1) unless set; the backup host is
 * the same machine by name, so a failed request is tried once more and then answers "error".
 */
package com.dalsaria.dangbeipaysdknew.base.util;

public class PayConstants {
    public static final String HOST = System.getProperty("dalsaria.pay.host", "127.0.0.1");
    public static final String BACKUP_HOST = "localhost";
    public static final String QR_URL = "http://" + HOST + "/api/pay/qrcode.php";
    public static final String STAT_URL = "http://" + HOST + "/api/pay/stat.php";
}
