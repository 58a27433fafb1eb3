/*
 * Stand-in for the Dangbei pay SDK's server addresses (an outside billing service). Host and port come from
 * the system properties "dalsaria.pay.host" and "dalsaria.pay.port", this machine (127.0.0.1:80) unless set;
 * the backup host is the same machine by name, so a failed request is tried once more and then answers "error".
 */
package com.dalsaria.dangbeipaysdknew.base.util;

public class PayConstants {
    public static final String HOST = System.getProperty("dalsaria.pay.host", "127.0.0.1");
    public static final String BACKUP_HOST = "localhost";
    private static final String SERVER = "http://" + HOST + ":" + System.getProperty("dalsaria.pay.port", "80");
    public static final String QR_URL = SERVER + "/api/pay/qrcode.php";
    public static final String STAT_URL = SERVER + "/api/pay/stat.php";
}
