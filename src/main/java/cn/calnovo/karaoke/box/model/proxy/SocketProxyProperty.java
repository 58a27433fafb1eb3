/*
 * Uses the same load-once pattern, but reads the host and port from the ServerEndpoint annotation
 * on a class named SocketProxy in this package; its static fields are kept apart from
 * ProxyProperty's.
 */
package cn.calnovo.karaoke.box.model.proxy;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.endpoint.ServerEndpoint;

public class SocketProxyProperty {
    private static String host;
    private static int port;

    public static String getHost() {
        SocketProxyProperty.init();
        return host;
    }

    public static int getPort() {
        SocketProxyProperty.init();
        return port;
    }

    public static void init() {
        if (isInit()) {
            return;
        }
        host = "";
        port = 0;
        try {
            // the optional SocketProxy class in this package carries the host and port
            String className = SocketProxyProperty.class.getPackage().getName() + ".SocketProxy";
            ServerEndpoint ann = Class.forName(className).getAnnotation(ServerEndpoint.class);
            if (ann != null) {
                host = ann.host();
                // The port text must parse as a decimal integer; if parsing throws, host keeps the
                // annotation's value, port stays 0, and the exception is only logged.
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
