/*
 * Exposes a fixed set of methods to JavaScript in a WebView and forwards each call unchanged to a
 * WebPageHost. Only methods marked with JavascriptInterface are visible to page scripts. Methods
 * taking a callback name pass it on, and the host decides how to answer. The String-returning
 * methods hand the host's value straight back to the script.
 */
package cn.calnovo.karaoke.box.webbridge;

import android.webkit.JavascriptInterface;

public class JsBridge {
    private WebPageHost host;

    public JsBridge(WebPageHost host) {
        this.host = host;
    }

    /**
     * WebView runs these methods on its own background thread, not the UI thread, so a host that
     * touches views must switch threads first.
     */
    @JavascriptInterface
    public void pageOpen(String url, String isNext, String title) {
        host.pageOpen(url, isNext, title);
    }

    @JavascriptInterface
    public void updateUser() {
        host.updateUser();
    }

    @JavascriptInterface
    public void getProductList(String productList, String callback) {
        host.getProductList(productList, callback);
    }

    @JavascriptInterface
    public void getOrder(String orderInfo, String callback) {
        host.getOrder(orderInfo, callback);
    }

    @JavascriptInterface
    public void releasePlay() {
        host.releasePlay();
    }

    @JavascriptInterface
    public void restoryPlay() {
        host.restoryPlay();
    }

    @JavascriptInterface
    public String getUserInfo() {
        return host.getUserInfo();
    }

    @JavascriptInterface
    public String getHeader() {
        return host.getHeader();
    }

    @JavascriptInterface
    public void getFreeVip(String callback) {
        host.getFreeVip(callback);
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        return host.getDeviceInfo();
    }

    @JavascriptInterface
    public void close() {
        host.close();
    }

    @JavascriptInterface
    public void logout() {
        host.logout();
    }


}
