/*
 * Holds the identifying numbers of one scanned USB device: vendor and product ids plus class,
 * subclass and protocol codes. All five are ints that stay 0 until a setter runs, and toString
 * prints every one of them for logging.
 */
package cn.calnovo.karaoke.box.model.dongle;

/**
 * 扫描得到的USB设备信息
 */

public class BeanDongleInfo {
    private int vendorId;
    private int productId;
    /**
     * Named clazz because class is a reserved word in Java.
     */
    private int clazz;
    private int subclass;
    private int protocol;

    public int getClazz() {
        return clazz;
    }

    public int getProductId() {
        return productId;
    }

    public int getProtocol() {
        return protocol;
    }

    public int getSubclass() {
        return subclass;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setClazz(int clazz) {
        this.clazz = clazz;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setSubclass(int subclass) {
        this.subclass = subclass;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    @Override
    public String toString() {
        return "BeanDongleInfo{" +
                "vendorId=" + vendorId +
                ", productId=" + productId +
                ", clazz=" + clazz +
                ", subclass=" + subclass +
                ", protocol=" + protocol +
                '}';
    }
}
