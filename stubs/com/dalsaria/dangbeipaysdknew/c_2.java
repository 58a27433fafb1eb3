/*
 * Stand-in for the Dangbei pay SDK's entry (obfuscated c_2): c(...) asks the pay server for an order's QR
 * through the SDK's own PayApi.createOrder, off the main thread, and hands the QR url or the error to the
 * callback. The pay server is found through PayConstants (this machine unless set); it only gives a QR to
 * scan, never a paid state: whether an order is paid is asked of the app's backend.
 */
package com.dalsaria.dangbeipaysdknew;

import android.text.TextUtils;

import com.dalsaria.dangbeipaysdknew.common.PayApi;
import com.dalsaria.dangbeipaysdknew.model.PayOrder;

public class c_2 {

    public static void c(final String order, final String pid, final String pname, final String pdesc, final String appIdKey,
                         final String returnUrl, final String isContract, final String totalFee, final String extra,
                         final String channel, final String username, final String signKey, final d_2 callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayOrder payOrder = PayApi.createOrder(order, pid, pname, pdesc, appIdKey, returnUrl, isContract,
                        totalFee, extra, channel, username, signKey);
                String url = payOrder.getDetail() == null ? null : payOrder.getDetail().getText();
                if (!TextUtils.isEmpty(url)) {
                    callback.a(url);
                } else {
                    callback.b(TextUtils.isEmpty(payOrder.getMessage()) ? "error " + payOrder.getCode() : payOrder.getMessage());
                }
            }
        }, "dalsaria-order").start();
    }
}
