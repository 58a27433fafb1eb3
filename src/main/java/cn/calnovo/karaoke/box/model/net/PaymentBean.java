/*
 * Holds the data for a payment screen as plain mutable beans. A top-level PaymentBean carries
 * flags, a remark, a return URL, an optional Coupon, a PayimgBean of image fields and a list of
 * ProductsBean entries, and each entry may carry its own best Coupon. Every type here is
 * Serializable, so a filled PaymentBean can be written out as one object graph with its coupon,
 * image bean and products. Nothing validates or computes anything. Most getters return fields
 * exactly as stored; only getReturnUrl, getActivityIconText and getDiscountIconText replace a null
 * with an empty string. No call order is required, and a new bean holds null references, zero
 * numbers and false flags until its setters run.
 */
package cn.calnovo.karaoke.box.model.net;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes referenced objects too, so the Coupon, PayimgBean and ProductsBean
 * fields need serializable types; the nested types declared below all implement Serializable for
 * that reason.
 */
public class PaymentBean implements Serializable{
    private String activityUuid;

    /**
     * An int rather than a boolean, so callers compare it against whatever numbers the sender
     * uses; it stays 0 when never set.
     */
    private int isFreeActivation;
    private String remark;
    private String returnUrl;
    private boolean showRechargeCard;
    private boolean showRestDays;
    /**
     * The same Coupon type is reused inside each product as bestCoupon, so one coupon shape serves
     * both the page and every product.
     */
    private Coupon coupon;
    private PayimgBean payimg;
    /**
     * Stays null when unset; getProducts returns this same reference, so changes made through the
     * returned list are seen by this bean.
     */
    private List<ProductsBean> products;
    private int purchaseStatus;


    public String getActivityUuid() {
        return activityUuid;
    }

    /**
     * Returns null when no coupon was set; there is no default object.
     */
    public Coupon getCoupon() {
        return coupon;
    }

    public int getIsFreeActivation() {
        return isFreeActivation;
    }

    public PayimgBean getPayimg() {
        return payimg;
    }

    /**
     * Returns the stored list itself, or null when none was set; unlike getReturnUrl there is no
     * empty default.
     */
    public List<ProductsBean> getProducts() {
        return products;
    }

    public int getPurchaseStatus() {
        return purchaseStatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getReturnUrl() {
        // Returns an empty string instead of null, so callers can call String methods on the
        // result without a null check; an unset field or setReturnUrl(null) both yield "".
        return returnUrl == null ? "" : returnUrl;
    }

    public boolean isShowRechargeCard() {
        return showRechargeCard;
    }

    public boolean isShowRestDays() {
        return showRestDays;
    }

    public void setActivityUuid(String activityUuid) {
        this.activityUuid = activityUuid;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setIsFreeActivation(int isFreeActivation) {
        this.isFreeActivation = isFreeActivation;
    }

    public void setPayimg(PayimgBean payimg) {
        this.payimg = payimg;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    public void setPurchaseStatus(int purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setShowRechargeCard(boolean showRechargeCard) {
        this.showRechargeCard = showRechargeCard;
    }

    public void setShowRestDays(boolean showRestDays) {
        this.showRestDays = showRestDays;
    }

    /**
     * Image bean nested in PaymentBean; its four int fields and three string fields are stored and
     * returned unchanged, with no checks or defaults.
     */
    public static class PayimgBean implements Serializable{

        /**
         * Defaults to 0 when unset, like w, x and y, so a stored 0 cannot be told apart from an
         * absent value.
         */
        private int h;
        private String payBgimg;
        private String portraitImage;
        private String portraitImage2;
        private int w;
        private int x;
        private int y;


        public int getH() {
            return h;
        }

        public String getPayBgimg() {
            return payBgimg;
        }

        public String getPortraitImage() {
            return portraitImage;
        }

        public String getPortraitImage2() {
            return portraitImage2;
        }

        public int getW() {
            return w;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setPayBgimg(String payBgimg) {
            this.payBgimg = payBgimg;
        }

        public void setPortraitImage(String portraitImage) {
            this.portraitImage = portraitImage;
        }

        public void setPortraitImage2(String portraitImage2) {
            this.portraitImage2 = portraitImage2;
        }


        public void setW(int w) {
            this.w = w;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }
    }

    /**
     * One product entry in the payment list; besides data from the sender it holds selected and
     * manualAdd flags, which can be changed after loading.
     */
    public static class ProductsBean implements Serializable{
        private String appImg;
        private int isRecommend;
        /**
         * The price is kept as both a String in priceDollar and a double in price, each with its
         * own setter, so changing one never updates the other.
         */
        private String priceDollar;
        private double price;
        private String productid;
        private int groupActiveCode;

        private String productName;
        /**
         * Returns "" when activityIconText is null, so a missing text reads the same as an empty
         * one.
         */
        public String getActivityIconText() {
            return activityIconText == null ? "" : activityIconText;
        }

        public String getAppImg() {
            return appImg;
        }

        /**
         * Returns a Coupon of the same nested type that PaymentBean uses, or null when none was
         * set for this product.
         */
        public Coupon getBestCoupon() {
            return bestCoupon;
        }

        public String getContentid() {
            return contentid;
        }

        /**
         * Applies the same null-to-"" rule as getActivityIconText.
         */
        public String getDiscountIconText() {
            return discountIconText == null ? "" : discountIconText;
        }

        public int getGroupActiveCode() {
            return groupActiveCode;
        }

        public int getIsRecommend() {
            return isRecommend;
        }

        public String getMyProductId() {
            return myProductId;
        }

        public int getPayMethod() {
            return payMethod;
        }

        public double getPrice() {
            return price;
        }

        public String getPriceDollar() {
            return priceDollar;
        }

        public String getProductDescription() {
            return productDescription;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductid() {
            return productid;
        }

        public int getPurchaseType() {
            return purchaseType;
        }

        public String getRemark() {
            return remark;
        }

        public boolean isManualAdd() {
            return manualAdd;
        }

        /**
         * The getter and the backing field share the name isSelected; the field's default is
         * false.
         */
        public boolean isSelected() {
            return isSelected;
        }

        public void setActivityIconText(String activityIconText) {
            this.activityIconText = activityIconText;
        }

        public void setAppImg(String appImg) {
            this.appImg = appImg;
        }

        public void setBestCoupon(Coupon bestCoupon) {
            this.bestCoupon = bestCoupon;
        }

        public void setContentid(String contentid) {
            this.contentid = contentid;
        }

        public void setDiscountIconText(String discountIconText) {
            this.discountIconText = discountIconText;
        }

        public void setGroupActiveCode(int groupActiveCode) {
            this.groupActiveCode = groupActiveCode;
        }

        public void setIsRecommend(int isRecommend) {
            this.isRecommend = isRecommend;
        }

        /**
         * labelPrice is a third price value, a double that is set apart from price and priceDollar
         * and is never derived from them.
         */
        public double getLabelPrice() {
            return labelPrice;
        }

        public void setLabelPrice(double labelPrice) {
            this.labelPrice = labelPrice;
        }

        public void setManualAdd(boolean manualAdd) {
            this.manualAdd = manualAdd;
        }

        public void setMyProductId(String myProductId) {
            this.myProductId = myProductId;
        }

        public void setPayMethod(int payMethod) {
            this.payMethod = payMethod;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setPriceDollar(String priceDollar) {
            this.priceDollar = priceDollar;
        }

        public void setProductDescription(String productDescription) {
            this.productDescription = productDescription;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductid(String productid) {
            this.productid = productid;
        }

        public void setPurchaseType(int purchaseType) {
            this.purchaseType = purchaseType;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * The parameter is named selected and the field isSelected, so the names do not clash and
         * the assignment needs no this prefix.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * These fields are declared after the methods that use them; Java resolves instance fields
         * anywhere in the class body, so this order has no effect.
         */
        private String myProductId;
        private String remark;
        private boolean isSelected;

        private String productDescription;
        private Coupon bestCoupon;
        private int purchaseType;

        private String contentid;

        private boolean manualAdd;

        /**
         * payMethod and purchaseType are plain ints with no range checks, and both default to 0.
         */
        private int payMethod;

        private String activityIconText;

        private String discountIconText;

        private double labelPrice;


    }

    /**
     * Coupon details held as plain fields. Every time value is a String, not a parsed date, so
     * ordering or comparing times is left to callers.
     */
    public static class Coupon implements Serializable{
        private String name;
        private String beginTime;
        /**
         * value is an int while maxPrice is a double, so arithmetic that mixes the two is promoted
         * to double.
         */
        private int value;
        private int grantType;
        private String deviceUuid;
        private int type;
        private String useTime;
        /**
         * isUsed is an int rather than a boolean and defaults to 0.
         */
        private int isUsed;
        /**
         * prizeId, prizeRecordId, promotionSeconds and ticket are longs, so they can hold values
         * beyond the int range; each defaults to 0.
         */
        private long prizeId;
        private long prizeRecordId;
        private String createTime;
        private String createName;
        private long promotionSeconds;
        private String userUuid;
        private double maxPrice;
        /**
         * endTime is a String like beginTime, useTime and createTime, and its format is not
         * checked here.
         */
        private String endTime;
        private long ticket;

        public String getBeginTime() {
            return beginTime;
        }

        public String getCreateName() {
            return createName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDeviceUuid() {
            return deviceUuid;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getGrantType() {
            return grantType;
        }

        public int getIsUsed() {
            return isUsed;
        }

        public double getMaxPrice() {
            return maxPrice;
        }

        public String getName() {
            return name;
        }

        public long getPrizeId() {
            return prizeId;
        }

        public long getPrizeRecordId() {
            return prizeRecordId;
        }

        public long getPromotionSeconds() {
            return promotionSeconds;
        }

        public long getTicket() {
            return ticket;
        }

        public int getType() {
            return type;
        }

        public String getUseTime() {
            return useTime;
        }

        public String getUserUuid() {
            return userUuid;
        }

        public int getValue() {
            return value;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setCreateName(String createName) {
            this.createName = createName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeviceUuid(String deviceUuid) {
            this.deviceUuid = deviceUuid;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setGrantType(int grantType) {
            this.grantType = grantType;
        }

        public void setIsUsed(int isUsed) {
            this.isUsed = isUsed;
        }

        public void setMaxPrice(double maxPrice) {
            this.maxPrice = maxPrice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrizeId(long prizeId) {
            this.prizeId = prizeId;
        }

        public void setPrizeRecordId(long prizeRecordId) {
            this.prizeRecordId = prizeRecordId;
        }

        public void setPromotionSeconds(long promotionSeconds) {
            this.promotionSeconds = promotionSeconds;
        }

        public void setTicket(long ticket) {
            this.ticket = ticket;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUseTime(String useTime) {
            this.useTime = useTime;
        }

        public void setUserUuid(String userUuid) {
            this.userUuid = userUuid;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
