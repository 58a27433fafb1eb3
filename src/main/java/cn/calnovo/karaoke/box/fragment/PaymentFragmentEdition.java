/*
 * Adjusts the base payment screen per build edition, which is read from DeviceIdProvider each time
 * one of these methods runs. For the online_morris_tw edition, bottom visibility is left as is.
 * That edition also fetches no payment QR and draws its own background instead of the base
 * binding. For online_kangjia_tv, the pay type depends on whether the device is fixed. Every other
 * case falls through to BasePaymentNewFragment.
 */
package cn.calnovo.karaoke.box.fragment;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calnovo.karaoke.box.fragment.base.BasePaymentNewFragment;
import cn.calnovo.karaoke.box.model.net.PaymentBean;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class PaymentFragmentEdition extends BasePaymentNewFragment {

    @Override
    protected void setBottomVisible(boolean isVisible) {
        // The online_morris_tw edition ignores the request, so the bottom area keeps whatever
        // visibility it already has.
        switch (DeviceIdProvider.getInstance().getEdition()) {
            case "online_morris_tw"://tw版本
                break;
            default:
                super.setBottomVisible(isVisible);
                break;
        }
    }

    /**
     * TW版本使用竖版图片（没有时用背景图）作为支付页背景
     */
    @Override
    protected void bindPaymentData(PaymentBean paymentBean) {
        switch (DeviceIdProvider.getInstance().getEdition()) {
            case "online_morris_tw":
                // Prefers the portrait image and falls back to the background image when the
                // portrait one is null or empty; if the image object or both paths are missing,
                // nothing is loaded and the current background stays.
                if (paymentBean.getPayimg() != null) {
                    String ossUrl;
                    if (!TextUtils.isEmpty(paymentBean.getPayimg().getPortraitImage())) {
                        ossUrl = paymentBean.getPayimg().getPortraitImage();
                    } else {
                        ossUrl = paymentBean.getPayimg().getPayBgimg();
                    }

                    if (ossUrl != null) {
                        // Glide ties the load to this fragment's lifecycle and loads at IMMEDIATE
                        // priority; payBack gets the drawable only once it is ready.
                        Glide.with(this)
                                .load(ossUrl)
                                .priority(Priority.IMMEDIATE)
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        getBinding().payBack.setBackground(resource);
                                    }
                                });
                    }
                }
                break;
            default:
                super.bindPaymentData(paymentBean);
                break;
        }
    }

    @Override
    protected void requestPayQr(PaymentBean paymentBean, int previous) {
        switch (DeviceIdProvider.getInstance().getEdition()) {
            // No QR request is made for this edition, so the base class never fetches a payment
            // code here.
            case "online_morris_tw"://TW 不请求支付二维码
                break;
            default:
                super.requestPayQr(paymentBean, previous);
                break;
        }
    }

    @Override
    protected int getPayType(PaymentBean.ProductsBean product) {
        switch (DeviceIdProvider.getInstance().getEdition()) {
            case "online_kangjia_tv":
                // Example: on online_kangjia_tv a fixed device gets pay type 7 and any other
                // device gets 6; other editions use the base rule.
                return DeviceIdProvider.getInstance().isFixedDevice() ? 7 : 6;
            default:
                return super.getPayType(product);
        }
    }
}
