/*
 * Loads a proxy host and port once, on first use, from the HostPort annotation on a class named
 * Proxy in this package, looked up by name.
 */
package cn.calnovo.karaoke.box.model.proxy;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.endpoint.HostPort;

public class ProxyProperty {
    private static String host;
    private static int port;

    public static String getHost() {
        ProxyProperty.init();
        return host;
    }

    public static int getPort() {
        ProxyProperty.init();
        return port;
    }

    public static void init() {
        if (isInit()) {
            return;
        }
        // Set before the lookup so isInit is true whatever follows: with no Proxy class or
        // annotation the values stay an empty host and port 0, and later calls do not retry.
        host = "";
        port = 0;
        try {
            // the optional Proxy class in this package carries the host and port
            String className = ProxyProperty.class.getPackage().getName() + ".Proxy";
            HostPort ann = Class.forName(className).getAnnotation(HostPort.class);
            if (ann != null) {
                host = ann.host();
                port = Integer.parseInt(ann.port());
            }
        } catch (Exception ex) {
            Logger.d("The proxy do'nt set..");
        }
    }

    public static boolean isInit() {
        return host != null;
    }
}
