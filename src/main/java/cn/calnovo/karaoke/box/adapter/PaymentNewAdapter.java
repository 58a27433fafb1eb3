/*
 * Binds recharge product rows into a list and runs one shared per-second promotion countdown for
 * rows that show a coupon. onBind picks one of three looks: a manually added entry that shows only
 * the charge-card text; a selected product with a best coupon, drawn in the alternate layout with
 * coupon name, value, unit and countdown; or the normal product layout. bindCountdown records each
 * position's promotion seconds and starts a single CountDownTimer. Each tick advances the shared
 * countdownPassed and redraws the most recently bound countdown view. The elapsed count survives
 * leaving the page: saveState stores it with the leave time, and the Fragment constructor adds
 * back the seconds spent away.
 */
package cn.calnovo.karaoke.box.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.model.net.PaymentBean;
import cn.calnovo.karaoke.box.utils.CouponUtils;
import cn.calnovo.karaoke.box.utils.TimeUtil;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.request.RequestOptions;
import com.calnovo.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 充值 列表
 */
public class PaymentNewAdapter extends SuperAdapter<PaymentBean.ProductsBean> {
    /**
     * Created by the first bindCountdown call and shared by all rows; saveState cancels it.
     */
    private CountDownTimer countDownTimer = null;

    /**
     * Duration handed to the CountDownTimer: Integer.MAX_VALUE milliseconds is about 24.8 days, so
     * the timer keeps ticking until saveState cancels it.
     */
    private long totalMillis = Integer.MAX_VALUE;
    /**
     * Promotion length in seconds for each adapter position, keyed by the first value bound there;
     * later binds of the same position do not overwrite it.
     */
    private Map<Integer, Long> endTimes = new HashMap<>();
    /**
     * The last countdown view passed to bindCountdown; ticks refresh only this one view.
     */
    private TextView countdownView = null;

    /**
     * Seconds counted since the countdown began, shared by every row: a row's remaining time is
     * its promotion seconds minus this value.
     */
    private long countdownPassed = 0;

    private final RequestOptions roundOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(5, 0));

    public PaymentNewAdapter(Context context, List<PaymentBean.ProductsBean> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    private Fragment fragment;
    public PaymentNewAdapter(Fragment fragment, List<PaymentBean.ProductsBean> items, int layoutResId) {
        this(fragment.getContext(), items, layoutResId);
        this.fragment = fragment;
        // restore the countdown progress saved when the page was left
        String passed = PreferenceStore.getInstance().getString("PAYMENT_COUNTDOWN_PASSED", "0");
        String leaveTime = PreferenceStore.getInstance().getString("PAYMENT_LEAVE_TIME", "0");
        try {
            long passedSeconds = Long.parseLong(passed);
            long leaveTimeMills = Long.parseLong(leaveTime);
            // Only a positive saved count is resumed. Example: 120 seconds saved and a leave time
            // 30,000 ms ago gives 120 + 30 = 150 seconds passed.
            if (passedSeconds > 0) {
                countdownPassed = passedSeconds + (System.currentTimeMillis() - leaveTimeMills) / 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the elapsed count and the current wall-clock time so the Fragment constructor can add
     * the time spent away, then stops the ticks; nothing is saved when no countdown has started.
     */
    public void saveState() {
        if (countDownTimer != null) {
            PreferenceStore.getInstance().put("PAYMENT_COUNTDOWN_PASSED", String.valueOf(countdownPassed));
            PreferenceStore.getInstance().put("PAYMENT_LEAVE_TIME", String.valueOf(System.currentTimeMillis()));
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBind(SuperViewHolder viewHolder, int viewType, final int layoutPosition, final PaymentBean.ProductsBean item) {
        ConstraintLayout normalLayout = (ConstraintLayout) viewHolder.getView(R.id.normalLayout);
        ConstraintLayout selectLayout = (ConstraintLayout) viewHolder.getView(R.id.selectLayout);
        // Manually added entries reuse the normal layout but show only the charge-card text and
        // the VIP image, hiding price, name, description and badges.
        if (item.isManualAdd()) {
            TextView priceNow = viewHolder.getView(R.id.price_now);
            TextView priceEver = viewHolder.getView(R.id.price_ever);
            TextView productName = viewHolder.getView(R.id.product_name);
            TextView productDec = viewHolder.getView(R.id.product_dec);
            ImageView chargeVip = viewHolder.getView(R.id.charge_vip);
            TextView saleSign = viewHolder.getView(R.id.sale_sign);
            TextView saleDesc = viewHolder.getView(R.id.sale_desc);
            priceEver.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            priceNow.setText(fragment.getString(R.string.paylist_chargecard));
            normalLayout.setVisibility(View.VISIBLE);
            selectLayout.setVisibility(View.GONE);
            chargeVip.setVisibility(View.VISIBLE);
            priceEver.setVisibility(View.GONE);
            productName.setVisibility(View.GONE);
            productDec.setVisibility(View.GONE);
            saleSign.setVisibility(View.GONE);
            saleDesc.setVisibility(View.GONE);
        } else {
            TextView priceNow;
            TextView priceEver;
            TextView productName;
            TextView productDec;
            TextView countDownTimeView = null;
            TextView ticketsName = null;
            TextView ticketsContent = null;
            TextView ticketsContentV2 = null;
            ImageView chargeVip;
            TextView saleSign;
            TextView saleDesc;
            // The alternate layout is used only for a selected item that has a best coupon, so the
            // coupon getters below are reached only with a non-null coupon.
            if (item.isSelected() && item.getBestCoupon() != null) {
                normalLayout.setVisibility(View.GONE);
                selectLayout.setVisibility(View.VISIBLE);
                countDownTimeView = viewHolder.getView(R.id.countDownTimeView2);
                ticketsName = viewHolder.getView(R.id.ticketsNameV);
                ticketsContent = viewHolder.getView(R.id.ticketsContentV);
                ticketsContentV2 = viewHolder.getView(R.id.ticketsContentV2);
                priceNow = viewHolder.getView(R.id.price_now2);
                priceEver = viewHolder.getView(R.id.price_ever2);
                productName = viewHolder.getView(R.id.product_name2);
                productDec = viewHolder.getView(R.id.product_dec2);
                // The alternate layout has no VIP image, so chargeVip stays null and is skipped
                // below.
                chargeVip = null;
                saleSign = viewHolder.getView(R.id.sale_sign2);
                saleDesc = viewHolder.getView(R.id.sale_desc2);
                priceEver.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                normalLayout.setVisibility(View.VISIBLE);
                selectLayout.setVisibility(View.GONE);
                priceNow = viewHolder.getView(R.id.price_now);
                priceEver = viewHolder.getView(R.id.price_ever);
                productName = viewHolder.getView(R.id.product_name);
                productDec = viewHolder.getView(R.id.product_dec);
                chargeVip = viewHolder.getView(R.id.charge_vip);
                saleSign = viewHolder.getView(R.id.sale_sign);
                saleDesc = viewHolder.getView(R.id.sale_desc);
                priceEver.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            // countDownTimeView is set only in the alternate-layout branch, so it marks the rows
            // that get coupon text and a countdown.
            if (countDownTimeView != null) {
                ticketsName.setText(item.getBestCoupon().getName());
                ticketsContent.setText(getCouponValueText(item.getBestCoupon().getType(), item.getBestCoupon().getValue()));
                ticketsContentV2.setText(getCouponUnit(item.getBestCoupon().getType()));

                bindCountdown(countDownTimeView, item.getBestCoupon().getPromotionSeconds(), layoutPosition);
            }
            if (chargeVip != null) {
                chargeVip.setVisibility(View.GONE);
            }
            priceEver.setVisibility(View.VISIBLE);
            productName.setVisibility(View.VISIBLE);
            productDec.setVisibility(View.VISIBLE);

            // Each badge is hidden when its text is empty, so a recycled holder doesn't keep an
            // earlier item's badge.
            if (TextUtils.isEmpty(item.getActivityIconText())) {
                saleSign.setVisibility(View.GONE);
            } else {
                saleSign.setVisibility(View.VISIBLE);
                saleSign.setText(item.getActivityIconText());
            }

            if (TextUtils.isEmpty(item.getDiscountIconText())) {
                saleDesc.setVisibility(View.GONE);
            } else {
                saleDesc.setVisibility(View.VISIBLE);
                saleDesc.setText(item.getDiscountIconText());
            }

            // The price is formatted through the unit_money string, then buildPriceText may shrink
            // its last character.
            priceNow.setText(buildPriceText(String.format(fragment.getString(R.string.unit_money), formatNumber(item.getPrice()))));
            // The struck-through label price appears only when it is positive; zero or a negative
            // value hides it.
            if (item.getLabelPrice() > 0) {
                priceEver.setText(String.format(fragment.getString(R.string.unit_money_label), formatNumber(item.getLabelPrice())));
                priceEver.setVisibility(View.VISIBLE);
            } else {
                priceEver.setVisibility(View.GONE);
            }


            productName.setText(item.getProductName());
            if (StringUtil.isEmpty(item.getRemark())) {
                productDec.setVisibility(View.GONE);
            } else {
                productDec.setText(item.getRemark());
                productDec.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shrinks the final character whenever the text contains 元, which relies on the unit ending
     * the string. Example: "30元" gets an AbsoluteSizeSpan over index 2 to 3, while "30" is
     * returned unstyled.
     */
    private SpannableStringBuilder buildPriceText(String text) {
        SpannableStringBuilder ss = new SpannableStringBuilder(text);
        // Pixel size used when there is no context; otherwise 36 AutoSize units are converted by
        // mm2px.
        int smallTextSizePx = 18;
        if (getContext() != null) {
            smallTextSizePx = AutoSizeUtils.mm2px(getContext(), 36);
        }
        if (text.contains("元")) {
            ss.setSpan(new AbsoluteSizeSpan(smallTextSizePx, false), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Coupon type 3 passes 10 and type 6 passes 100 as the second argument to
     * CouponUtils.formatValue; any other type yields an empty string, as it does in getCouponUnit.
     */
    private String getCouponValueText(int type, int value) {
        String content = "";
        if (type == 3) {
            content = CouponUtils.getInstance().formatValue(value, 10);
        } else if (type == 6) {
            content = CouponUtils.getInstance().formatValue(value, 100);
        }
        return content;
    }

    private String getCouponUnit(int type) {
        String unit = "";
        if (type == 3) {
            unit = "折";
        } else if (type == 6) {
            unit = "元";
        }
        return unit;
    }

    /**
     * Drops a trailing ".0" from the double's text: 30.0 becomes "30", while 29.9 stays "29.9".
     */
    private String formatNumber(double num) {
        String str = String.valueOf(num);
        if (str.endsWith(".0") || str.endsWith(".00")) {
            str = str.substring(0, str.lastIndexOf("."));
        }
        return str;
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * A negative remainder hides the view; zero still shows the formatted duration.
     */
    private void showCountdown(TextView countDownTimeView, int remainSeconds) {
        if (remainSeconds >= 0) {
            countDownTimeView.setText("限时:" + TimeUtil.formatDuration(remainSeconds));
        } else {
            countDownTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * Makes this view the one the timer refreshes and tags it with its position so a tick can look
     * up endTimes. Visibility uses the current promotionSeconds: for example 3600 minus 150 passed
     * leaves 3450 and shows the view, while 100 minus 150 hides it. Only the timer ticks write the
     * text.
     */
    private void bindCountdown(TextView countDownTimeView, long promotionSeconds, int position) {
        countdownView = countDownTimeView;
        countDownTimeView.setTag(position);
        if (promotionSeconds > 0) {
            if (endTimes.get(position) == null) {
                endTimes.put(position, promotionSeconds);
            }
            int remainSeconds = (int) (promotionSeconds - countdownPassed);
            if (remainSeconds > 0) {
                countDownTimeView.setVisibility(View.VISIBLE);
            } else {
                countDownTimeView.setVisibility(View.GONE);
            }
        } else {
            countDownTimeView.setVisibility(View.GONE);
        }
        // Only the first bind creates the timer; later binds just repoint countdownView.
        if (countDownTimer == null) {
            startTimer();
        }
    }

    private void startTimer() {
        countDownTimer = new CountDownTimer(totalMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The count advances before the redraw, so the remainder shown is the endTimes
                // value minus the updated count.
                countdownPassed++;
                // The tag check skips views not tagged by bindCountdown; a view that isn't shown
                // is skipped, but the count still advances.
                if (countdownView != null && countdownView.isShown() && countdownView.getTag() instanceof Integer) {
                    int position = (int) countdownView.getTag();
                    Long endTime = endTimes.get(position);
                    if (endTime != null) {
                        showCountdown(countdownView, (int) (endTime - countdownPassed));
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

}
