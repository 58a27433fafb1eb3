/*
 * Formats prices and coupon face values as display text through a lazily created singleton that
 * keeps no state.
 */
package cn.calnovo.karaoke.box.utils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 优惠券与价格的显示格式
 */
public class CouponUtils {
    private static volatile CouponUtils instance;

    public static CouponUtils getInstance() {
        if (instance == null) {
            synchronized (CouponUtils.class) {
                if (instance == null) {
                    instance = new CouponUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 价格（元）保留两位小数
     */
    public String formatPrice(double price) {
        // Locale.US keeps the decimal separator a dot; 3.456 becomes "3.46".
        return String.format(Locale.US, "%.2f", price);
    }

    /**
     * 券面值按单位换算：折扣券 85/10 = 8.5（折），满减券 500/100 = 5（元）
     */
    public String formatValue(int value, int unit) {
        BigDecimal v = BigDecimal.valueOf(value).divide(BigDecimal.valueOf(unit));
        // For 500/10, stripTrailingZeros alone would give "5E+1", and toPlainString turns that
        // back into "50". unit must be non-zero and give an exact quotient, otherwise divide
        // throws ArithmeticException.
        return v.stripTrailingZeros().toPlainString();
    }
}
