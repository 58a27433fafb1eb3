/*
 * Sets or clears an HTTP proxy for WebView by reaching framework internals through reflection,
 * picking an approach by SDK level. Up to HONEYCOMB_MR2 nothing happens: setProxy returns false
 * and resetProxy returns true. Through JELLY_BEAN_MR2 it walks from the WebView to
 * BrowserFrame.sJavaBridge and calls JWebCoreJavaBridge.updateProxy with a ProxyProperties, or
 * null to clear. Later levels change the JVM proxy system properties, then call onReceive on each
 * registered receiver whose class name contains "ProxyChangeListener". Every path logs and returns
 * false on a reflection failure.
 */
package cn.calnovo.karaoke.box.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.os.Build;
import android.util.ArrayMap;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

public class WebViewProxyUtils {

    /**
     * Opens the field for one read, then puts back its earlier accessible flag.
     */
    private static Object readField(Field field, Object target) throws IllegalArgumentException, IllegalAccessException {
        boolean wasAccessible = field.isAccessible();
        field.setAccessible(true);
        Object value = field.get(target);
        field.setAccessible(wasAccessible);
        return value;
    }



    /**
     * 重置WebView代理设置
     * @return
     */
    public static boolean resetProxy(WebView webView,String mClassName) {
        // Versions are checked in ascending order, so each branch covers only the range above the
        // previous one.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            return true;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return clearProxyLegacy(webView);
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return clearProxyApi16(webView);
        }
        return clearProxyBroadcast(webView,mClassName);
    }

    /**
     * The chain runs WebView.mWebViewCore, then WebViewCore.mBrowserFrame, then the static
     * BrowserFrame.sJavaBridge. That last field is read through an instance, and its value
     * receives updateProxy.
     */
    private static boolean clearProxyLegacy(WebView webView) {
        try {
            Class proxyChangeClass = Class.forName("android.webkit.JWebCoreJavaBridge");
            Class hcProxyClass = Class.forName("android.net.ProxyProperties");

            Method update = proxyChangeClass.getDeclaredMethod("updateProxy",
                    hcProxyClass);

            Class webviewClassicClass = Class.forName("android.webkit.WebView");
            Field mWebViewCoreField = webviewClassicClass
                    .getDeclaredField("mWebViewCore");
            Object mWebViewCoreObject = readField(mWebViewCoreField, webView);

            Class mWebViewCoreClass = Class.forName("android.webkit.WebViewCore");
            Field mBrowserFrameField = mWebViewCoreClass
                    .getDeclaredField("mBrowserFrame");
            Object mBrowserFrameObject = readField(mBrowserFrameField,
                    mWebViewCoreObject);

            Class mBrowserFrameClass = Class.forName("android.webkit.BrowserFrame");
            Field sJavaBridgeField = mBrowserFrameClass.getDeclaredField("sJavaBridge");
            Object proxyChangeObject = readField(sJavaBridgeField,
                    mBrowserFrameObject);

            Class properties = Class.forName("android.net.ProxyProperties");
            properties.getConstructor(String.class, int.class,
                    String.class);

            // Wrapping null in a one-element array passes a single null argument. A bare null
            // would be taken as the varargs array itself, meaning no arguments, and invoke would
            // throw for this one-parameter method.
            update.invoke(proxyChangeObject, new Object[] { null });


            return true;
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e("failed to set HTTP proxy: " + e);
            return false;
        }
    }

    private static boolean clearProxyApi16(WebView webView) {
        try {
            // On these levels the public WebView wraps a WebViewClassic, obtained through its
            // static fromWebView, and the chain continues from there.
            Class clssWebViewClassic = Class.forName("android.webkit.WebViewClassic");
            Class[] par = new Class[1];
            par[0] = Class.forName("android.webkit.WebView");

            java.lang.reflect.Method mhd = clssWebViewClassic.getDeclaredMethod("fromWebView", par);

            // The null target works because fromWebView is static.
            Object mWebViewObj = mhd.invoke(null, new Object[] { webView });

            Field wvClassic = clssWebViewClassic.getDeclaredField("mWebViewCore");
            Object webViewCore = readField(wvClassic, mWebViewObj);

            Class wvcClass = Class.forName("android.webkit.WebViewCore");
            Field mBrowserFrameField = wvcClass.getDeclaredField("mBrowserFrame");

            Object mBrowserFrame = readField(mBrowserFrameField, webViewCore);

            Class bfClass = Class.forName("android.webkit.BrowserFrame");
            Field sJavaBridgeField = bfClass.getDeclaredField("sJavaBridge");

            Object sJavaBridge = readField(sJavaBridgeField, mBrowserFrame);

            Class properties = Class.forName("android.net.ProxyProperties");
            properties.getConstructor(String.class, int.class,
                    String.class);

            Class wk = Class.forName("android.webkit.JWebCoreJavaBridge");
            Method updateProxyInstanceMethod = wk.getDeclaredMethod("updateProxy",
                    Class.forName("android.net.ProxyProperties"));

            updateProxyInstanceMethod.invoke(sJavaBridge, new Object[] { null });

            return true;
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e("Setting proxy with >= 4.1 API failed with error: "
                    + e.getMessage());
        }
        return false;
    }

    @SuppressLint("NewApi")
    private static boolean clearProxyBroadcast(WebView webView,String mClassName) {
        // The application context serves both as the object whose mLoadedApk is read and as the
        // context passed to each listener.
        Context appContext = webView.getContext().getApplicationContext();
        // These are JVM-wide properties, so removing them affects other Java networking in the
        // process, not just this WebView. They are removed before the reflection and stay removed
        // even if it fails.
        Properties properties = System.getProperties();
        properties.remove("http.proxyHost");
        properties.remove("http.proxyPort");
        properties.remove("https.proxyHost");
        properties.remove("https.proxyPort");

        try {
            Class applictionClass = Class.forName(mClassName);
            // getField finds only public fields, so mClassName must name a class whose public
            // fields include mLoadedApk, read here from the application context.
            Field loadedApkFiled = applictionClass.getField("mLoadedApk");
            loadedApkFiled.setAccessible(true);
            Object loadedApkObj = loadedApkFiled.get(appContext);
            Class loadedApkClass = Class.forName("android.app.LoadedApk");
            Field receiversFiled = loadedApkClass.getDeclaredField("mReceivers");
            receiversFiled.setAccessible(true);
            // Each value in mReceivers is itself an ArrayMap whose keys are registered receiver
            // objects; those keys are what the loops scan.
            ArrayMap receivers = (ArrayMap) receiversFiled.get(loadedApkObj);

            for (Object arraySetObj : receivers.values()) {
                for (Object receiverObj : ((ArrayMap) arraySetObj).keySet()) {
                    Class receiverClass = receiverObj.getClass();
                    // The match is a substring of the class name, so every receiver whose name
                    // contains it is called, not only one.
                    if (receiverClass.getName().contains("ProxyChangeListener")) {
                        Method onReceiveMethod = receiverClass.getDeclaredMethod("onReceive", Context.class, Intent.class);

                        // The intent carries only the proxy-change action, with no extras.
                        Intent intent = new Intent(Proxy.PROXY_CHANGE_ACTION);

                        onReceiveMethod.invoke(receiverObj, appContext, intent);
                    }
                }
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e.toString());
            return false;
        }
        return true;
    }


    /**
     * 设置WebView代理
     * @param webView
     * @param host
     * @param port
     * @param mClassName 当前应用Application类名：android.app.Application
     * @return
     */
    public static boolean setProxy(WebView webView,String host, int port, String mClassName) {
        // Unlike resetProxy, setting on the earliest versions reports failure.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            return false;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return setProxyLegacy(webView,host, port);
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return setProxyApi16(webView,host, port);
        }
        return setProxyBroadcast(webView,host,port,mClassName);
    }

    private static boolean setProxyLegacy(WebView webView,String host, int port) {
        try {
            Class proxyChangeClass = Class.forName("android.webkit.JWebCoreJavaBridge");
            Class hcProxyClass = Class.forName("android.net.ProxyProperties");

            Method update = proxyChangeClass.getDeclaredMethod("updateProxy",
                    hcProxyClass);

            Class webviewClassicClass = Class.forName("android.webkit.WebView");
            Field mWebViewCoreField = webviewClassicClass
                    .getDeclaredField("mWebViewCore");
            Object mWebViewCoreObject = readField(mWebViewCoreField, webView);

            Class mWebViewCoreClass = Class.forName("android.webkit.WebViewCore");
            Field mBrowserFrameField = mWebViewCoreClass
                    .getDeclaredField("mBrowserFrame");
            Object mBrowserFrameObject = readField(mBrowserFrameField,
                    mWebViewCoreObject);

            Class mBrowserFrameClass = Class.forName("android.webkit.BrowserFrame");
            Field sJavaBridgeField = mBrowserFrameClass.getDeclaredField("sJavaBridge");
            Object proxyChangeObject = readField(sJavaBridgeField,
                    mBrowserFrameObject);

            Class properties = Class.forName("android.net.ProxyProperties");
            Constructor<?> constructor = properties.getConstructor(String.class, int.class,
                    String.class);

            // ProxyProperties is built from host, port and a null third argument; the int is boxed
            // to match the reflective call.
            Object mProxyProperties = constructor
                    .newInstance(host,Integer.valueOf(port), null);

            update.invoke(proxyChangeObject, new Object[] { mProxyProperties });


            return true;
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e("failed to set HTTP proxy: " + e);
            return false;
        }
    }

    private static boolean setProxyApi16(WebView webView,String host, int port) {
        try {
            Class clssWebViewClassic = Class.forName("android.webkit.WebViewClassic");
            Class[] par = new Class[1];
            par[0] = Class.forName("android.webkit.WebView");

            java.lang.reflect.Method mhd = clssWebViewClassic.getDeclaredMethod("fromWebView", par);

            Object mWebViewObj = mhd.invoke(null, new Object[] { webView });

            Field wvClassic = clssWebViewClassic.getDeclaredField("mWebViewCore");
            Object webViewCore = readField(wvClassic, mWebViewObj);

            Class wvcClass = Class.forName("android.webkit.WebViewCore");
            Field mBrowserFrameField = wvcClass.getDeclaredField("mBrowserFrame");

            Object mBrowserFrame = readField(mBrowserFrameField, webViewCore);

            Class bfClass = Class.forName("android.webkit.BrowserFrame");
            Field sJavaBridgeField = bfClass.getDeclaredField("sJavaBridge");

            Object sJavaBridge = readField(sJavaBridgeField, mBrowserFrame);

            Class properties = Class.forName("android.net.ProxyProperties");
            Constructor<?> constructor = properties.getConstructor(String.class, int.class,
                    String.class);

            Object mProxyProperties = constructor.newInstance(host, port, null);

            Class wk = Class.forName("android.webkit.JWebCoreJavaBridge");
            Method updateProxyInstanceMethod = wk.getDeclaredMethod("updateProxy",
                    Class.forName("android.net.ProxyProperties"));

            // A single non-null argument can go straight into the varargs call; only null needs
            // the array wrapper.
            updateProxyInstanceMethod.invoke(sJavaBridge, mProxyProperties);

            return true;
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e("Setting proxy with >= 4.1 API failed with error: "
                    + e.getMessage());
        }
        return false;
    }

    @SuppressLint("NewApi")
    private static boolean setProxyBroadcast(WebView webView, String host, int port, String mClassName) {
        Context appContext = webView.getContext().getApplicationContext();

        // Both HTTP and HTTPS get the same host and port; port + "" gives its decimal text, e.g.
        // 8888 becomes "8888". The properties are set before the reflection and remain set if it
        // fails and false is returned.
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", port + "");
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", port + "");

        try {
            Class applictionClass = Class.forName(mClassName);
            Field loadedApkFiled = applictionClass.getField("mLoadedApk");
            loadedApkFiled.setAccessible(true);
            Object loadedApkObj = loadedApkFiled.get(appContext);
            Class loadedApkClass = Class.forName("android.app.LoadedApk");
            Field receiversFiled = loadedApkClass.getDeclaredField("mReceivers");
            receiversFiled.setAccessible(true);
            ArrayMap receivers = (ArrayMap) receiversFiled.get(loadedApkObj);

            for (Object arraySetObj : receivers.values()) {
                for (Object receiverObj : ((ArrayMap) arraySetObj).keySet()) {
                    Class receiverClass = receiverObj.getClass();
                    // Same substring match as the clearing path: every matching listener is told
                    // about the change, and each reads the new settings on its own.
                    if (receiverClass.getName().contains("ProxyChangeListener")) {
                        Method onReceiveMethod = receiverClass.getDeclaredMethod("onReceive", Context.class, Intent.class);

                        Intent intent = new Intent(Proxy.PROXY_CHANGE_ACTION);

                        onReceiveMethod.invoke(receiverObj, appContext, intent);
                    }
                }
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e.toString());
            return false;
        }
        return true;
    }
}
