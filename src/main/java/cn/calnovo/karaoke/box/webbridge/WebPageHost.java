/*
 * Operations a web page can request through JsBridge; each method matches a bridge method with the
 * same name and arguments.
 */
package cn.calnovo.karaoke.box.webbridge;

public interface WebPageHost {
    void pageOpen(String url, String isNext, String title);
    void updateUser();
    void getProductList(String productList, String callback);
    void getOrder(String orderId, String callback);
    void releasePlay();
    void restoryPlay();
    String getUserInfo();
    String getDeviceInfo();
    void close();
    void logout();
    String getHeader();
    void getFreeVip(String callback);
}
