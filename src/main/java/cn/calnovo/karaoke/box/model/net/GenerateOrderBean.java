/*
 * Holds the result of placing an order before payment, as a plain bean with one getter and setter
 * per field, filled from a response and read by callers.
 */
package cn.calnovo.karaoke.box.model.net;

/**
 * 预下单结果.
 */
public class GenerateOrderBean {
    private String uuid;
    private String orderNo;
    private String productId;
    private String productName;
    /**
     * A double, so an amount such as 0.1 is held as the nearest binary value; format it before
     * showing it.
     */
    private double price;
    private String returnUrl;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
