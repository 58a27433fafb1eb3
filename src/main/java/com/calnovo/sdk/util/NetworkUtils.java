/*
 * Answers connectivity and storage questions through Android system APIs: whether the active
 * network is connected, the first non-loopback IPv4 address on an interface that is up, and
 * whether the data partition has at least 100 MB free (100 × 1024 × 1024 bytes).
 * isNetworkAvailable and isNetworkConnected only forward to isConnected, so all three give the
 * same answer.
 */
package com.calnovo.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络状态工具
 */
public class NetworkUtils {

    /** 安装应用至少需要的剩余空间 */
    private static final long MIN_FREE_BYTES = 100L * 1024 * 1024;

    public static boolean isConnected(Context context) {
        if (context == null) return false;
        // Goes through the application context; a null manager and a missing active network both
        // count as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    /**
     * 本机的 IPv4 地址，没有时返回空串
     */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and addresses are checked in the order the platform lists them, and the
            // first match wins; any exception, such as a SocketException, ends in the empty
            // string.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) continue;
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 内部存储是否还有足够的空间
     */
    public static boolean hasEnoughStorage(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() >= MIN_FREE_BYTES;
    }
}
