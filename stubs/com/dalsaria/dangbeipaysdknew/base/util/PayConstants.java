/*
 * Stand-in for the Dangbei pay SDK's server addresses (an outside billing service). Host and port come from
 * the system properties "dalsaria.pay.host" and "dalsaria.pay.port", this machine (127.0.0.1:80) unless set,
 * read when the class loads, as a process starts (read() reads them again, for a host starting the app anew);
 * the backup host is the same machine by name, so a failed request is tried once more and then answers "error".
 */
package com.dalsaria.dangbeipaysdknew.base.util;

public class PayConstants {
    public static String HOST;
    public static final String BACKUP_HOST = "localhost";
    public static String QR_URL;
    public static String STAT_URL;

    static {
        read();
    }

    public static void read() {
        HOST = System.getProperty("dalsaria.pay.host", "127.0.0.1");
        String server = "http://" + HOST + ":" + System.getProperty("dalsaria.pay.port", "80");
        QR_URL = server + "/api/pay/qrcode.php";
        STAT_URL = server + "/api/pay/stat.php";
    }
}
