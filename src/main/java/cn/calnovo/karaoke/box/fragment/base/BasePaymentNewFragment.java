/*
 * Drives a payment screen that lists products, shows a payment QR code for the chosen one and
 * reacts when payment completes. After a delayed resume it draws the VIP header and loads the
 * product list, builds a one-column grid and selects the recommended product. Every selection
 * (click, list selection, the initial post or a ConfigManager status callback) goes through
 * selectProduct, which cancels the previous selection's requests, checks the purchase status and
 * then requests a login-pay code or a pay QR code. Completion is detected by two-second polling of
 * verifyPayment, by a ConfigManager listener or by an EventPayStatus event. Polling and the event
 * start MainService, and the EventUserInfo that follows posts the result and leaves the page; a
 * free-activation mode replaces the grid with an activation dialog.
 */
package cn.calnovo.karaoke.box.fragment.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.adapter.PaymentNewAdapter;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.consts.ConstPage;
import cn.calnovo.karaoke.box.databinding.FragmentBaseNewPaymentBinding;
import cn.calnovo.karaoke.box.dialog.FreeVipContenter;
import cn.calnovo.karaoke.box.fragment.FreeGetVipFragment;
import cn.calnovo.karaoke.box.model.event.EventPayStatus;
import cn.calnovo.karaoke.box.model.event.EventUserInfo;
import cn.calnovo.karaoke.box.model.net.GenerateOrderBean;
import cn.calnovo.karaoke.box.model.net.LoginPayResult;
import cn.calnovo.karaoke.box.model.net.PayQrBean;
import cn.calnovo.karaoke.box.model.net.PaymentBean;
import cn.calnovo.karaoke.box.service.MainService;
import cn.calnovo.karaoke.box.utils.CouponUtils;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.QrCodeGenerator;
import cn.calnovo.karaoke.box.utils.TimeUtil;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.view.filllayer.LayerType;
import cn.calnovo.karaoke.opera.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BarcodeFormat;
import com.calnovo.sdk.util.NetworkUtils;
import com.calnovo.sdk.util.image.ImageOptions;
import com.calnovo.ui.dialog.UniversalDialog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BasePaymentNewFragment extends BaseFragment<FragmentBaseNewPaymentBinding> implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    /**
     * Set by selectProduct from the product at the chosen index; an out-of-range index leaves the
     * previous id in place.
     */
    protected String selectedProductId;
    /**
     * Handle of the polling started by pollPayStatus; it is cancelled before each new selection,
     * when the recharge QR is shown, once a final status arrives and in releaseRequests.
     */
    protected Disposable payQrSubscription;
    protected PaymentNewAdapter adapter;
    /**
     * Index of the first recommended product, or 0 when none is recommended; set in
     * setupProductGrid and read by the grid's touch listener.
     */
    private int focusIndex;
    /**
     * Set when the payment list reports free activation; it makes the back view open the
     * activation dialog and picks the activation branch in eventUserInfo.
     */
    protected boolean isFreeActivation;
    /**
     * Uuid whose status pollPayStatus checks; set by showPayQrCode for every product except the
     * recharge entry.
     */
    protected String payUuid;
    /**
     * Uuid handed to the ConfigManager status listener in the login-pay flow of showPayQr.
     */
    protected String orderUuid;
    private PaymentBean paymentBean;
    /**
     * Handle of the createOrder request in the order flow; cancelled in resetPayState and
     * releaseRequests.
     */
    protected Disposable purchaseSubscription;
    /**
     * Guards the ConfigManager status callback, so a repeated status "1" reloads the selection
     * only once.
     */
    private boolean paid = false;
    /**
     * Stays -1 until the grid's first selection; onItemSelected moves the adapter's selected flag
     * only once this is 0 or more.
     */
    private int selectedIndex = -1;

    /**
     * Shows the QR code for the login-pay flow and listens to ConfigManager for this order's
     * status. A URL ending in .png is loaded as an image; any other URL is encoded into a square
     * QR bitmap 366mm wide, converted to pixels. Status "1" reselects the current product once,
     * guarded by paid. Status "2" leaves the page, resets the title with "pay" and stops the
     * listener; other statuses are ignored.
     */
    private void showPayQr(String orderUuid, String url, PaymentBean.ProductsBean products) {
        showQrLayout();
        showPayContent();
        this.orderUuid = orderUuid;
        showCouponIcons(getPayType(products));
        Bitmap bitmap;
        RequestBuilder<Drawable> drawableRequestBuilder;
        Logger.w("bill - qrCode = " + url);
        Logger.w("bill - qrCode.endsWith(\".png\") = " + url.endsWith(".png"));
        if (url.endsWith(".png")) {
            drawableRequestBuilder = Glide.with(this).load(url);
        } else {
            int px = AutoSizeUtils.mm2px(getBaseActivity(), 366f);
            bitmap = QrCodeGenerator.getInstance().encode(url, BarcodeFormat.QR_CODE, null, px, px, null);
            drawableRequestBuilder = Glide.with(this).load(bitmap);
        }
        drawableRequestBuilder.into(getBinding().payQrImage);
        ConfigManager.getInstance().startPayStatusListener(orderUuid, new ApiCallback<String>() {
            @Override
            public void onSuccess(String payStatus) {
                if ("1".equals(payStatus)) {
                    if (paid) {
                        return;
                    }
                    paid = true;
                    selectProduct(selectedIndex);
                } else if ("2".equals(payStatus)) {
                    onPageLeave();
                    handlePageTitle("pay");
                    ConfigManager.getInstance().stopPayStatusListener();
                }
            }
        });
        // Passing VISIBLE hides the card badge; the price tip is shown and the recharge footer
        // hidden, the reverse of the recharge layout in showPayQrCode.
        setBadgeVisibility(View.VISIBLE);
        setTipVisibility(View.VISIBLE);
        getBinding().chargeVipBottom.setVisibility(View.GONE);
    }

    /**
     * Draws the remaining VIP days as two digit images when the bean asks for it. %02d pads a
     * single digit, so 7 days becomes "07" and draws the images for 0 and 7. The current user must
     * be non-null on this path.
     */
    private void updateRestDays(PaymentBean bean) {
        if (bean.isShowRestDays()) {
            String days = String.format("%02d", UserManager.getInstance().getCurrentUser().daysOfVipExpired);
            setTensDigit(days.substring(0, 1));
            setUnitsDigit(days.substring(1, 2));
            getBinding().remainLayout.setVisibility(View.VISIBLE);
        } else {
            getBinding().remainLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Replaces the QR area with the already-monthly image; reached through showAlreadyMonthlyState
     * when the purchase status is 2.
     */
    private void showAlreadyMonthlyView() {
        getBinding().qrLayout.setVisibility(View.GONE);
        getBinding().noQrImage.setVisibility(View.VISIBLE);
        getBinding().noQrImage.setBackgroundResource(R.drawable.pay_new_already_monthly);
    }

    /**
     * Replaces the QR area with the deduction-failed image; reached through showDeductionFailState
     * when the purchase status is 3.
     */
    private void showDeductionFailView() {
        getBinding().qrLayout.setVisibility(View.GONE);
        getBinding().noQrImage.setVisibility(View.VISIBLE);
        getBinding().noQrImage.setBackgroundResource(R.drawable.pay_new_monthly_deductionfee_fail);
    }

    /**
     * Computes the shown price and the saving. Only a best coupon of type 3 or 6 changes the
     * price: type 3 scales it by value/100 (price 30, value 80 gives 24), and type 6 subtracts
     * value/100 (price 30, value 500 gives 25). The saving is measured from labelPrice when that
     * exceeds price, else from price. For example, label 40, price 30 and a type-3 coupon of 80
     * save 16; with no such coupon the saving is 40 - 30 = 10. Any exception, such as a null
     * product, is only printed.
     */
    private void updatePriceLabels(PaymentBean.ProductsBean currentProduct) {
        double promotionPrice = 0;
        double reduce = 0;
        double totalReduceAmount;
        try {
            double labelPrice = currentProduct.getLabelPrice();
            double price = currentProduct.getPrice();
            PaymentBean.Coupon bestCoupon = currentProduct.getBestCoupon();
            if (bestCoupon != null && (bestCoupon.getType() == 3 || bestCoupon.getType() == 6)) {
                switch (bestCoupon.getType()) {
                    case 3:
                        promotionPrice = price * bestCoupon.getValue() / 100d;
                        break;
                    case 6:
                        promotionPrice = price - (double) bestCoupon.getValue() / 100d;
                        break;
                }
                if (labelPrice > price) {
                    reduce = labelPrice - promotionPrice;
                } else {
                    reduce = price - promotionPrice;
                }
                totalReduceAmount = reduce;
            } else if (labelPrice > price) {
                totalReduceAmount = labelPrice - price;
            } else {
                totalReduceAmount = 0;
            }
            // The promotion block is shown only when the saving is positive.
            if (totalReduceAmount > 0) {
                getBinding().promLayout.setVisibility(View.VISIBLE);
            } else {
                getBinding().promLayout.setVisibility(View.GONE);
            }
            // A computed promotion price of exactly 0 falls back to the plain price, so the
            // discounted amount is shown only when it is non-zero.
            String payAmount = CouponUtils.getInstance().formatPrice(promotionPrice != 0 ? promotionPrice : price);
            String priceStr = String.format(getString(R.string.unit_money), trimTrailingZeros(payAmount));
            getBinding().priceNow.setText(buildPriceSpannable(priceStr));
            String reduceAmount = CouponUtils.getInstance().formatPrice(totalReduceAmount);
            getBinding().proText2.setText(trimTrailingZeros(reduceAmount));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Replaces the QR area with the not-allowed image; reached through showNotAllowedState when
     * status 1 meets a product of purchaseType 2.
     */
    private void showNotAllowedMonthlyView() {
        getBinding().qrLayout.setVisibility(View.GONE);
        getBinding().noQrImage.setVisibility(View.VISIBLE);
        getBinding().noQrImage.setBackgroundResource(R.drawable.pay_new_not_allow_monthly);
    }

    /**
     * Shows the QR area and hides the status image that the failure and purchase-state views put
     * in its place.
     */
    private void showQrLayout() {
        getBinding().qrLayout.setVisibility(View.VISIBLE);
        getBinding().noQrImage.setVisibility(View.GONE);
    }

    /**
     * 指定的bit是否为1
     */
    private boolean isFlagBitSet(int flags, int bit) {
        // Bits are counted from 1 at the lowest bit. For flags 6 (binary 110), bits 2 and 3 are
        // set and bits 1 and 4 are not.
        return ((flags >> (bit - 1)) & 1) == 1;
    }

    /**
     * Hides every payment-method badge, the recharge footer and the status image. resetPayState
     * calls this before each selection, so badges from the previous product do not remain.
     */
    private void hideAllBadges() {
        getBinding().payCommonXm.setVisibility(View.GONE);
        getBinding().payCommonWx.setVisibility(View.GONE);
        getBinding().payCommonZfb.setVisibility(View.GONE);
        getBinding().payCommonPaypal.setVisibility(View.GONE);
        getBinding().payCommonCard.setVisibility(View.GONE);
        getBinding().chargeVipBottom.setVisibility(View.GONE);
        getBinding().noQrImage.setVisibility(View.GONE);
    }

    /**
     * 加载套餐支付项
     */
    private void setupProductGrid(PaymentBean bean) {
        // Sizes the grid to fit all products: top and bottom padding, plus 150mm per product, plus
        // 10mm, minus 20mm once the total passes 530mm. Ignoring padding, 3 products give 460mm
        // and 4 products give 610 - 20 = 590mm, all converted to pixels by AutoSizeUtils.
        final ViewGroup.LayoutParams params = getBinding().paymentGrid.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = getBinding().paymentGrid.getPaddingTop() + getBinding().paymentGrid.getPaddingBottom() + bean.getProducts().size() * AutoSizeUtils.mm2px(getBaseActivity(), 150) + AutoSizeUtils.mm2px(getBaseActivity(), 10);
        if (height > AutoSizeUtils.mm2px(getBaseActivity(), 530f)) {
            height -= AutoSizeUtils.mm2px(getBaseActivity(), 20f);
        }
        params.height = height;


        getBinding().paymentGrid.setLayoutParams(params);
        getBinding().paymentGrid.setNumColumns(1);
        getBinding().paymentGrid.requestFocus();
        getBinding().paymentGrid.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        // The first selection is posted to the grid because child views and their positions exist
        // only after layout. The runnable centers the recommended item in the scroll view, selects
        // its product and marks it selected in the adapter. Exceptions, such as a missing child
        // view, are only logged.
        focusIndex = findRecommendedIndex(bean);
        getBinding().paymentGrid.post(new Runnable() {
            @Override
            public void run() {
                try {
                    View itemView = getBinding().paymentGrid.getChildAt(focusIndex);
                    int targetScrollY = itemView.getTop() + itemView.getHeight() / 2 - getBinding().paymentListScroll.getHeight() / 2;
                    getBinding().paymentListScroll.smoothScrollTo(0, targetScrollY);
                    selectProduct(focusIndex);
                    getBinding().paymentGrid.setSelection(focusIndex);
                    selectedIndex = focusIndex;
                    adapter.getItem(selectedIndex).setSelected(true);
                    adapter.notifyItemChanged(selectedIndex);
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }
        });
    }

    /**
     * Returns the index of the first product whose isRecommend is 1, or 0 when none is or the list
     * is empty.
     */
    private int findRecommendedIndex(PaymentBean bean) {
        int index = 0;
        List<PaymentBean.ProductsBean> products = bean.getProducts();
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getIsRecommend() == 1) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Styles the price text. When it contains 元, the last character gets an absolute size of 36mm
     * in pixels and black color; the size falls back to 18px when the fragment has no context.
     * Otherwise only the first character is colored black.
     */
    private SpannableStringBuilder buildPriceSpannable(String priceStr) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(priceStr);
        int size = 18;
        if (getContext() != null) {
            size = AutoSizeUtils.mm2px(getContext(), 36f);
        }
        if (priceStr.contains("元")) {
            spannableString.setSpan(new AbsoluteSizeSpan(size, false), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小 true表示单位是dp
            spannableString.setSpan(new ForegroundColorSpan(0xFF000000), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体颜色
        } else {
            spannableString.setSpan(new ForegroundColorSpan(0xFF000000), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体颜色
        }
        return spannableString;
    }

    /**
     * Used when login is enabled but nobody is logged in. It requests a login-pay result for the
     * product at position and shows its QR only when both the pay code URL and the uuid are
     * non-empty. The URL is taken through getPayCodeUrlWithPageCode with the MINE_PAY page code. A
     * null bean or an out-of-range position returns without a request.
     */
    private void fetchPayCode(PaymentBean bean, int position) {
        if (bean == null || bean.getProducts() == null || bean.getProducts().size() <= position) {
            return;
        }
        PaymentBean.ProductsBean products = bean.getProducts().get(position);
        ApiManager.getInstance().getLoginPayResult(products.getProductid(), new ApiCallback<LoginPayResult.LoginPayBean>() {
            @Override
            public void onSuccess(LoginPayResult.LoginPayBean data) {
                if (data != null && !TextUtils.isEmpty(data.getPayCodeUrl()) && !TextUtils.isEmpty(data.getUuid())) {
                    showPayQr(data.getUuid(), data.getPayCodeUrlWithPageCode(ConstPage.MINE_PAY.getCode()), products);
                }
            }
        });
    }

    /**
     * 设置点击监听
     */
    private void bindListeners() {
        // Back-view clicks go to onBackClick, which only acts in free-activation mode.
        getBinding().payBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });

        // Each touch recomputes the grid's extra height from the product at focusIndex. Returning
        // false lets the grid go on to handle the touch itself.
        getBinding().paymentGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                updateScrollPadding(focusIndex);
                return false;
            }
        });

    }

    private void initViews() {
        // Registers this fragment for the grid's clicks, focus and selection; both click and
        // selection end in selectProduct.
        getBinding().paymentGrid.setOnItemClickListener(this);
        getBinding().paymentGrid.setOnFocusChangeListener(this);
        getBinding().paymentGrid.setOnItemSelectedListener(this);

        getBinding().recordNumber.setText("视听备【2023】A0475");
    }

    /**
     * Shows or hides the currency mark and the current price together.
     */
    private void setTipVisibility(int visibilityPop) {
        getBinding().yuanStart.setVisibility(visibilityPop);
        getBinding().priceNow.setVisibility(visibilityPop);
    }

    /**
     * The card badge's visibility is the inverse of the argument: GONE shows it and any other
     * value hides it. Only the recharge QR in showPayQrCode passes GONE, so the card badge appears
     * only there.
     */
    private void setBadgeVisibility(int visibilityGone) {
        if (visibilityGone == View.GONE) {
            getBinding().payCommonCard.setVisibility(View.VISIBLE);
        } else {
            getBinding().payCommonCard.setVisibility(View.GONE);
        }
    }

    /**
     * Drops a trailing .0 or .00: "12.00" and "12.0" become "12", while "12.50" stays unchanged.
     */
    private String trimTrailingZeros(String v) {
        if (v.endsWith(".0") || v.endsWith(".00")) {
            v = v.substring(0, v.lastIndexOf("."));
        }
        return v;
    }

    /**
     * Gives the grid 200mm of extra height, converted to pixels, when the product at index has a
     * best coupon, and none otherwise. The index must be valid in the adapter.
     */
    private void updateScrollPadding(int index) {
        if (adapter.getItem(index).getBestCoupon() != null) {
            getBinding().paymentGrid.setExtraHeight(AutoSizeUtils.mm2px(getContext(), 200));
        } else {
            getBinding().paymentGrid.setExtraHeight(AutoSizeUtils.mm2px(getContext(), 0));
        }
    }

    /**
     * Maps one digit character to its drawable. Any other string returns without touching the
     * view, which keeps its previous background.
     */
    private void setDayDigitImage(ImageView targetView, String digitChar) {
        int resId;
        switch (digitChar) {
            case "0":
                resId = R.drawable.pay_remain_day_new_0;
                break;
            case "1":
                resId = R.drawable.pay_remain_day_new_1;
                break;
            case "2":
                resId = R.drawable.pay_remain_day_new_2;
                break;
            case "3":
                resId = R.drawable.pay_remain_day_new_3;
                break;
            case "4":
                resId = R.drawable.pay_remain_day_new_4;
                break;
            case "5":
                resId = R.drawable.pay_remain_day_new_5;
                break;
            case "6":
                resId = R.drawable.pay_remain_day_new_6;
                break;
            case "7":
                resId = R.drawable.pay_remain_day_new_7;
                break;
            case "8":
                resId = R.drawable.pay_remain_day_new_8;
                break;
            case "9":
                resId = R.drawable.pay_remain_day_new_9;
                break;
            default:
                return;
        }
        targetView.setBackgroundResource(resId);
    }

    /**
     * Shared selection step. It records the product id, checks the grid item and, through
     * resetPayState, cancels polling and every request of the previous selection and shows
     * loading. Only when checkPurchaseStatus allows the purchase are the price labels updated and
     * a code requested. Login enabled with nobody logged in leads to fetchPayCode; every other
     * case uses requestPayQr.
     */
    private void selectProduct(int index) {
        if (paymentBean != null && paymentBean.getProducts() != null && paymentBean.getProducts().size() > index) {
            selectedProductId = paymentBean.getProducts().get(index).getProductid();
        }
        EasyHttp.cancelSubscription(payQrSubscription);
        // Checking the item keeps the single-choice highlight on the product being paid for, even
        // when the selection comes from code rather than from the user.
        getBinding().paymentGrid.setItemChecked(index, true);
        resetPayState();

        if (checkPurchaseStatus(paymentBean, index)) {
            updatePriceLabels(paymentBean.getProducts().get(index));
            if (ConfigManager.getInstance().isLoginEnabled() && !UserManager.getInstance().isLoggedIn()) {
                fetchPayCode(paymentBean, index);
            } else {
                requestPayQr(paymentBean, index);
            }
        }
    };

    private void setTensDigit(String prefix) {
        setDayDigitImage(getBinding().remainDayLeft, prefix);
    }

    /**
     * Each of bits 4, 3, 2 and 1 of the code shows one payment-method badge. Pay type 2 (binary
     * 10) shows only payCommonZfb; 6 (110) shows payCommonZfb and payCommonWx; 7 (111) also shows
     * payCommonPaypal. None of the values getPayType returns sets bit 4. Badges are only switched
     * on here, since hideAllBadges has already cleared them.
     */
    private void showCouponIcons(int code) {
        if (isFlagBitSet(code, 4)) {
            getBinding().payCommonXm.setVisibility(View.VISIBLE);
        }
        if (isFlagBitSet(code, 3)) {
            getBinding().payCommonWx.setVisibility(View.VISIBLE);
        }
        if (isFlagBitSet(code, 2)) {
            getBinding().payCommonZfb.setVisibility(View.VISIBLE);
        }
        if (isFlagBitSet(code, 1)) {
            getBinding().payCommonPaypal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads portraitImage2 at immediate priority and sets it as the back view's background. A null
     * image bean or an empty URL leaves the background unchanged.
     */
    private void loadPayImage(PaymentBean.PayimgBean payImage) {
        if (payImage == null || TextUtils.isEmpty(payImage.getPortraitImage2())) {
            return;
        }
        Glide.with(this).load(payImage.getPortraitImage2()).priority(Priority.IMMEDIATE).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                getBinding().payBack.setBackground(drawable);
            }
        });
    }

    private void setUnitsDigit(String suffix) {
        setDayDigitImage(getBinding().remainDayRight, suffix);
    }

    private void showFreeVipDialog() {
        // Shows a 767mm-wide dialog with the free-VIP content; its submit callback starts
        // activateFreeVip.
        new UniversalDialog.Builder(getChildFragmentManager())
                .setWidth(AutoSizeUtils.mm2px(requireContext(), 767))
                .setNoPadding()
                .setBackground(getContext().getResources().getDrawable(R.drawable.bg_dialog_feevip))
                .setContentProvider(new FreeVipContenter(new FreeVipContenter.SubmitListener() {
                    @Override
                    public void onSubmit() {
                        activateFreeVip();
                    }
                }))
                .build()
                .showDialog();
    }

    /**
     * Shows or hides the payment info area; loadPaymentList hides it in free-activation mode.
     */
    protected void setBottomVisible(boolean visible) {
        if (visible) {
            getBinding().paymentInfo.setVisibility(View.VISIBLE);
        } else {
            getBinding().paymentInfo.setVisibility(View.GONE);
        }
    }

    protected void bindPaymentData(PaymentBean payment) {
        // When the bean offers a recharge card, an empty product flagged manualAdd is appended to
        // the bean's own list. It then appears as the last grid item, and the later steps treat it
        // as the recharge entry rather than a product to buy. The bean is stored before the grid
        // is set up, because the posted runnable in setupProductGrid reaches selectProduct, which
        // reads paymentBean.
        if (payment.isShowRechargeCard()) {
            PaymentBean.ProductsBean rechargeProduct = new PaymentBean.ProductsBean();
            rechargeProduct.setManualAdd(true);
            payment.getProducts().add(rechargeProduct);
        }
        paymentBean = payment;
        adapter = new PaymentNewAdapter(this, payment.getProducts(), R.layout.item_activity_payment_grid_new_base);
        getBinding().paymentGrid.setAdapter(adapter);

        loadPayImage(payment.getPayimg());
        setupProductGrid(payment);
    }

    /**
     * Displays a QR code in one of two layouts. For the manualAdd recharge entry, polling is
     * cancelled, the URL is always encoded into a bitmap, the card badge and recharge footer are
     * shown and the price tip is hidden. For a real product, the uuid is stored for polling and
     * the badges come from getPayType. A .png URL is loaded as an image and any other URL is
     * encoded, and then pollPayStatus starts.
     */
    protected void showPayQrCode(String orderUuid, String url, PaymentBean.ProductsBean products) {
        showQrLayout();
        Bitmap bitmap;
        RequestBuilder<Drawable> drawableRequestBuilder;
        if (products.isManualAdd()) {
            EasyHttp.cancelSubscription(payQrSubscription);

            int px = AutoSizeUtils.mm2px(getBaseActivity(), 366f);
            bitmap = QrCodeGenerator.getInstance().encode(url, BarcodeFormat.QR_CODE, null, px, px, null);
            Glide.with(getContext())
                    .load(bitmap)
                    .into(getBinding().payQrImage);
            setBadgeVisibility(View.GONE);
            setTipVisibility(View.GONE);
            getBinding().chargeVipBottom.setVisibility(View.VISIBLE);
        } else {
            this.payUuid = orderUuid;
            showCouponIcons(getPayType(products));

            Logger.w("bill - qrCode = " + url);
            Logger.w("bill - qrCode.endsWith(\".png\") = " + url.endsWith(".png"));
            if (url.endsWith(".png")) {
                drawableRequestBuilder = Glide.with(this).load(url);
            } else {
                int px = AutoSizeUtils.mm2px(getBaseActivity(), 366F);
                bitmap = QrCodeGenerator.getInstance().encode(url, BarcodeFormat.QR_CODE, null, px, px, null);
                drawableRequestBuilder = Glide.with(this).load(bitmap);
            }

            drawableRequestBuilder.into(getBinding().payQrImage);
            pollPayStatus();
            setBadgeVisibility(View.VISIBLE);
            setTipVisibility(View.VISIBLE);
            getBinding().chargeVipBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the QR area with the failure image; the exception argument is not read.
     */
    protected void showQrFailed(Exception e) {
        getBinding().qrLayout.setVisibility(View.GONE);
        getBinding().noQrImage.setVisibility(View.VISIBLE);
        getBinding().noQrImage.setBackgroundResource(R.drawable.pay_new_get_qr_fail);
    }


    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Disposes every tracked request, cancels polling and order creation, and has the adapter save
     * its state; onDestroy calls it.
     */
    protected void releaseRequests() {
        disposables.clear();
        EasyHttp.cancelSubscription(payQrSubscription);
        EasyHttp.cancelSubscription(purchaseSubscription);
        if (adapter != null) {
            adapter.saveState();
        }
    }

    /**
     * Decides whether a code may be requested for the product at charge. The manualAdd recharge
     * entry and purchase status 0 always proceed. Status 1 blocks only products of purchaseType 2
     * and shows the not-allowed view. Statuses 2 and 3 block and show the already-monthly and
     * deduction-failed views. Any other status blocks without changing the view, so the loading
     * state from resetPayState remains.
     */
    protected boolean checkPurchaseStatus(PaymentBean data, int charge) {
        int purchaseStatus = data.getPurchaseStatus();
        boolean shouldProceed = true;
        if (data.getProducts().get(charge).isManualAdd() || purchaseStatus == 0) {

        } else {
            switch (purchaseStatus) {
                case 1:
                    shouldProceed = data.getProducts().get(charge).getPurchaseType() != 2;
                    if (!shouldProceed) {
                        showNotAllowedState();
                    }
                    break;
                case 2:
                    shouldProceed = false;
                    showAlreadyMonthlyState();
                    break;
                case 3:
                    shouldProceed = false;
                    showDeductionFailState();
                    break;
                default:
                    shouldProceed = false;
                    break;
            }
        }
        return shouldProceed;
    }

    protected void showLoading() {
        getBinding().progressBar.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        getBinding().progressBar.setVisibility(View.GONE);
    }

    /**
     * Builds the order request from the product id and the current user's uuid; the current user
     * must be non-null.
     */
    protected Map<String, String> buildOrderParams(String productId) {
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("userId", UserManager.getInstance().getCurrentUser().uuid);
        return params;
    }

    /**
     * Returns the bit set that showCouponIcons reads: 2 for purchaseType 2, otherwise 7 on a fixed
     * device and 6 elsewhere.
     */
    protected int getPayType(PaymentBean.ProductsBean product) {
        int payType;
        if (product.getPurchaseType() == 2) {
            payType = 2;
        } else {
            payType = DeviceIdProvider.getInstance().isFixedDevice() ? 7 : 6;
        }
        return payType;
    }

    /**
     * Sends one of three requests for the product at index. The recharge entry hides the coupon
     * hint and fetches a recharge QR; onCompleted then reveals the QR area and ends loading. Other
     * products show the coupon hint when the bean has a coupon. A subclass that enables
     * useOrderFlow creates an order and gets the result in onOrderGenerated; otherwise a pay QR is
     * fetched directly. Handles go to disposables or purchaseSubscription, so resetPayState can
     * cancel them.
     */
    protected void requestPayQr(PaymentBean bean, int index) {
        if (bean.getProducts().get(index).isManualAdd()) {
            setCouponVisible(null);
            disposables.add(
                    ApiManager.getInstance().getRechargeQrcode(new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            if (response != null) {
                                // The response is parsed with fastjson and its rechargeQrCode
                                // field is shown only while the network is connected.
                                JSONObject jsonObject = JSON.parseObject(response);
                                String qrCode = jsonObject.getString("rechargeQrCode");
                                if (NetworkUtils.isConnected(getContext())) {
                                    showPayQrCode("", qrCode, bean.getProducts().get(index));
                                }
                            }
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            showPayContent();
                            hideLoading();
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);

                        }
                    })
            );
        } else {
            setCouponVisible(bean.getCoupon());
            if (useOrderFlow()) {
                Map<String, String> params = buildOrderParams(bean.getProducts().get(index).getProductid());
                purchaseSubscription = ApiManager.getInstance().createOrder(params, new ApiCallback<GenerateOrderBean>() {
                    @Override
                    public void onSuccess(GenerateOrderBean orderResult) {
                        hideLoading();
                        onOrderGenerated(orderResult, bean, index);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        hideLoading();
                        showQrFailed(e);
                    }
                });
            } else {
                disposables.add(
                        ApiManager.getInstance().getPayQrcode(bean.getProducts().get(index).getProductid(), new ApiCallback<PayQrBean>() {
                            @Override
                            public void onSuccess(PayQrBean data) {
                                // showPayContent runs first because it makes the QR image visible
                                // and ends the loading state that resetPayState set.
                                showPayContent();

                                showPayQrCode(data.getUuid(), data.getPayCodeUrl(), bean.getProducts().get(index));
                            }

                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                                onPayQrError(e);
                            }
                        })
                );
            }
        }
    }

    /**
     * Default failure handling for the direct pay-QR request: it ends loading and shows the
     * failure image. Subclasses may override it.
     */
    protected void onPayQrError(Exception e) {
        hideLoading();
        showQrFailed(e);
    }

    /**
     * Returns the QR area to a loading state: it hides the image, stops the animation and clears
     * the badges. It also disposes all tracked requests and both subscriptions, so responses for
     * an earlier selection are dropped instead of drawing over the new one.
     */
    protected void resetPayState() {
        getBinding().payQrImage.setVisibility(View.INVISIBLE);
        getBinding().animationView.stop();
        hideAllBadges();
        disposables.clear();
        EasyHttp.cancelSubscription(payQrSubscription);
        EasyHttp.cancelSubscription(purchaseSubscription);
        showLoading();
    }

    /**
     * Counterpart of resetPayState: it shows the QR area and image, restarts the animation and
     * ends loading.
     */
    protected void showPayContent() {
        getBinding().qrLayout.setVisibility(View.VISIBLE);
        getBinding().payQrImage.setVisibility(View.VISIBLE);
        getBinding().animationView.start();
        hideLoading();
    }

    public void hideStatusLayer() {
        getBinding().uniformFillLayer.hide();
    }


    /**
     * The view counts as gone once the fragment is detached or its binding is null.
     */
    protected boolean isViewGone() {
        return this.isDetached() || getBinding() == null;
    }

    /**
     * Shows a progress dialog and requests activation. On success the dialog stays open until the
     * user refresh reports back as event type 20, where the free-activation branch of
     * eventUserInfo dismisses it. On error the dialog is dismissed here, and the server message,
     * or a default failure text when that is empty, is posted.
     */
    public void activateFreeVip() {
        showProgressDialogWith(getString(R.string.activation_ing), true, false, null, null);
        disposables.add(
                ApiManager.getInstance().activateUser(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        startUserInfoService();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        BasePaymentNewFragment.this.dismissProgressDialog();
                        String message = e.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            message = getString(R.string.free_get_vip_get_vip_fail);
                        }
                        postEvent(message);
                    }
                })
        );
    }

    /**
     * Loads the product list behind a progress dialog. A null result posts a notice. A normal
     * result shows the bottom area, binds the grid and draws the rest days. A free-activation
     * result hides the bottom, focuses the back view, loads the promotion image into it, leaves
     * this page and opens FreeGetVipFragment with the image URL and its placeholder. Errors show
     * the no-data or no-network layer.
     */
    protected void loadPaymentList() {
        hideStatusLayer();
        showProgressDialog();

        disposables.add(
                ApiManager.getInstance().getPaymentList(null, new ApiCallback<PaymentBean>() {
                    @Override
                    public void onSuccess(PaymentBean data) {
                        hideStatusLayer();
                        BasePaymentNewFragment.this.dismissProgressDialog();
                        if (data == null) {
                            postEvent(R.string.notice_paylist_not_recive);
                        } else {
                            if (data.getIsFreeActivation() != 1) {
                                setBottomVisible(true);
                                bindPaymentData(data);
                                updateRestDays(data);
                            } else {
                                setBottomVisible(false);
                                getBinding().payBack.requestFocus();
                                isFreeActivation = true;
                                Glide.with(BasePaymentNewFragment.this)
                                        .load(data.getPayimg().getPortraitImage2())
                                        .priority(Priority.IMMEDIATE)
                                        .apply(ImageOptions.getInstance().getRequestOptions().placeholder(R.drawable.backdefult_free_defult)).
                                        into(getBinding().payBack);
                                onPageLeave();

                                Bundle bundle = new Bundle();
                                bundle.putString("img_url", data.getPayimg().getPortraitImage2());
                                bundle.putInt("img_default", R.drawable.backdefult_free_defult);
                                getBaseActivity().startFragment(FreeGetVipFragment.class, bundle);
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        BasePaymentNewFragment.this.dismissProgressDialog();
                        showNetError();
                    }
                })
        );
    }

    @Override
    public void onDelayedResume(@Nullable Bundle saveInstanceState) {
        super.onDelayedResume(saveInstanceState);
        bindListeners();
        initViews();
        loadPageData();
    }

    /**
     * Asks MainService to fetch the user, tagging the request with the extra
     * USER_GET_COMPLETED_PAYMENT; eventUserInfo finishes the flow on type 20 only when mActionFrom
     * carries this same string. A failure to start the service is logged.
     */
    public void startUserInfoService() {
        try {
            Intent intent = new Intent(getContext(), MainService.class);
            intent.setAction("ACTION_GETUSER");
            intent.putExtra("extra", "USER_GET_COMPLETED_PAYMENT");//用于告诉EventUserInfo回调 该方法由支付流程触发
            getBaseActivity().startService(intent);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void dealPayStatus(EventPayStatus status) {
        if (status.payStatus == 1) {
            onPaySuccess();
        }
    }

    /**
     * Waits 1.5 seconds, bound to the fragment lifecycle, then starts the user-info service;
     * errors are dropped.
     */
    public void scheduleUserInfoRefresh() {
        Observable.timer(1500, TimeUnit.MILLISECONDS)
                .compose(bindLifecycle())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        BasePaymentNewFragment.this.startUserInfoService();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventUserInfo(EventUserInfo eventUserInfo) {
        switch (eventUserInfo.mEventType) {
            case 17:
            case 19:
                updateVipInfo();
                break;
            case 18:
                scheduleUserInfoRefresh();
                break;
            case 20:
                if ("USER_GET_COMPLETED_PAYMENT".equals(eventUserInfo.mActionFrom)) {
                    if (isFreeActivation) {
                        this.dismissProgressDialog();
                        postEvent(getString(R.string.activation_succed));
                        onPageLeave();
                    } else {
                        postEvent(getString(R.string.activity_payment_suc));
                        onPageLeave();
                        handlePageTitle("pay");
                    }
                }
                break;
        }
    }

    /**
     * Subclasses return true to create an order before payment; requestPayQr then calls
     * createOrder and passes the result to onOrderGenerated.
     */
    protected boolean useOrderFlow() {
        return false;
    }

    /**
     * Acts only for the back view, and only in free-activation mode, where it opens the free-VIP
     * dialog.
     */
    public void onBackClick(View v) {
        if (v.getId() == R.id.fragment_pay_back) {
            if (isFreeActivation) {
                showFreeVipDialog();
            }
        }
    }

    @Override
    protected FragmentBaseNewPaymentBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentBaseNewPaymentBinding.inflate(inflater, container, false);
    }

    /**
     * Receives the generated order in the order flow; this class does nothing with it, so a
     * subclass that enables useOrderFlow handles it here.
     */
    protected void onOrderGenerated(GenerateOrderBean orderResult, PaymentBean bean, int index) {

    }

    /**
     * Cancels any earlier poll so that only one runs. It then checks verifyPayment for payUuid
     * immediately and every two seconds after that, for as long as the fragment lifecycle allows.
     * A status of 1, 2 or 3 stops polling and starts the user-info refresh. A non-numeric response
     * is logged, and errors are ignored.
     */
    protected void pollPayStatus() {
        EasyHttp.cancelSubscription(payQrSubscription);
        payQrSubscription = Observable.interval(0, 2, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<String> apply(Long aLong) {
                        return ApiManager.getInstance().verifyPayment("pay", payUuid);
                    }
                })
                .compose(bindLifecycle())
                .subscribeWith(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        try {
                            int status = Integer.valueOf(o.toString());
                            if (status == 1 || status == 2 || status == 3) {
                                EasyHttp.cancelSubscription(payQrSubscription);
                                startUserInfoService();
                            }
                        } catch (Exception e) {
                            Logger.e(e.toString());
                        }
                    }
                });
    }

    /**
     * Hook that runs on pay status 1 from the event bus; by default it refreshes the user, which
     * leads to the type-20 handling in eventUserInfo.
     */
    protected void onPaySuccess() {
        startUserInfoService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseRequests();
        ConfigManager.getInstance().stopPayStatusListener();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectProduct(position);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
        try {
            if (selectedIndex >= 0) {
                adapter.getItem(selectedIndex).setSelected(false);
                adapter.getItem(position).setSelected(true);
            }
            selectedIndex = position;
            updateScrollPadding(position);
            selectedView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (selectedView != null && getBinding() != null && getBinding().paymentListScroll != null) {
                        int scrollY = selectedView.getTop() - getBinding().paymentListScroll.getHeight() / 2;
                        getBinding().paymentListScroll.smoothScrollTo(0, scrollY);
                    }
                }
            }, 100);

        } catch (Exception e) {
        }
        selectProduct(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Entry point for the not-allowed state, used by checkPurchaseStatus when status 1 meets a
     * product of purchaseType 2.
     */
    public void showNotAllowedState() {
        getBinding().qrLayout.setVisibility(View.GONE);
        showNotAllowedMonthlyView();
    }

    //更新用户状态与头像
    public void updateVipInfo() {
        // Fills the header from the current user. A VIP gets the VIP icon and an expiry date
        // formatted yyyy-MM-dd. For others, vipStatus -1 keeps the default text, 0 uses the
        // expired text, and other values leave the icon unchanged. The local avatar is set first.
        // It is replaced by the user's header image only when login is enabled and the URL is
        // non-empty; that image is cropped to a circle, with the local avatar shown on error.
        int default_avatar = R.drawable.vip_head_vip;
        try {
            String desc = getString(R.string.vip_default_hit);
            if (UserManager.getInstance().isVip()) {
                String outtime = TimeUtil.getInstance().formatDate(UserManager.getInstance().getCurrentUser().expireTime, "yyyy-MM-dd");

                getBinding().vipInfoAvailable.setImageResource(R.drawable.icon_vip_new);
                desc = String.format(getString(R.string.fragment_mine_vipleft_nor), outtime);
            } else {
                if (UserManager.getInstance().getCurrentUser().vipStatus == -1) {
                    getBinding().vipInfoAvailable.setImageResource(R.drawable.icon_un_vip);
                } else if (UserManager.getInstance().getCurrentUser().vipStatus == 0) {
                    getBinding().vipInfoAvailable.setImageResource(R.drawable.icon_un_vip);
                    desc = getString(R.string.fragment_mine_vippasstime);
                }
                default_avatar = R.drawable.vip_head;
            }
            getBinding().vipInfoExpireTime.setText(desc);
            getBinding().vipInfoText.setText(UserManager.getInstance().getCurrentUser().nickName);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        getBinding().vipHead.setImageResource(default_avatar);

        try {
            if (!ConfigManager.getInstance().isLoginEnabled()) {
                return;
            }
            if (UserManager.getInstance().getCurrentUser() != null && !TextUtils.isEmpty(UserManager.getInstance().getCurrentUser().headerImg)) {
                Glide.with(this)
                        .load(UserManager.getInstance().getCurrentUser().headerImg)
                        .apply(ImageOptions.getInstance().getRequestOptions().error(default_avatar).transform(new CircleCrop()))
                        .into(getBinding().vipHead);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }

    }

    /**
     * The grid takes default focus; returns null once the binding is gone.
     */
    @Override
    protected View getDefaultFocusView() {
        if (getBinding() != null) {
            return getBinding().paymentGrid;
        }
        return null;
    }

    /**
     * Draws the VIP header before the list request, so the header is filled while the products
     * load; a failure to start loading is only logged.
     */
    protected void loadPageData() {
        updateVipInfo();
        try {
            loadPaymentList();
        } catch (Exception e) {
            Logger.e(e.toString());
        }

        if (ConfigManager.getInstance().isLoginEnabled()) {
            UserManager.getInstance().isLoggedIn();
        }
    }

    /**
     * Entry point for the already-monthly state, used by checkPurchaseStatus for purchase status
     * 2.
     */
    public void showAlreadyMonthlyState() {
        getBinding().qrLayout.setVisibility(View.GONE);
        showAlreadyMonthlyView();
    }

    /**
     * The coupon hint is shown only when a coupon object is present; the recharge entry passes
     * null.
     */
    protected void setCouponVisible(PaymentBean.Coupon coupon) {
        if (coupon == null) {
            getBinding().hasCouponText.setVisibility(View.GONE);
        } else {
            getBinding().hasCouponText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entry point for the deduction-failed state, used by checkPurchaseStatus for purchase status
     * 3.
     */
    public void showDeductionFailState() {
        getBinding().qrLayout.setVisibility(View.GONE);
        showDeductionFailView();
    }

    /**
     * Picks the layer by connectivity: when connected it shows NO_DATA with an error text, and
     * when disconnected it shows NO_NET with no tips.
     */
    public void showNetError() {
        String s = null;
        LayerType type;
        if (NetworkUtils.isConnected(getContext())) {
            type = LayerType.NO_DATA;
            s = getString(R.string.empty_errorexception);
        } else {
            type = LayerType.NO_NET;
        }
        showStateLayer(type, s);
    }

    public void showStateLayer(LayerType layerType, String tips) {
        getBinding().uniformFillLayer.showLayer(layerType, tips);
    }

}
