/*
 * Builds a payment order for the selected product and passes it, with a callback object, to c_2.c,
 * then shows a QR code or an error on the UI thread. It returns true from useOrderFlow and
 * implements onOrderGenerated, which receives the generated order and the index of the chosen
 * product. Results are dropped once the view is gone. A success result is also dropped when the
 * user has moved to a different product. showVipBackground swaps the payment container for a
 * VipFreeGetFragment showing a given image path.
 */
package cn.calnovo.karaoke.box.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.calnovo.karaoke.box.model.net.GenerateOrderBean;
import cn.calnovo.karaoke.box.model.net.PaymentBean;
import cn.calnovo.karaoke.box.utils.APPUtils;
import cn.calnovo.karaoke.opera.R;

import com.dalsaria.dangbeipaysdknew.c_2;
import com.dalsaria.dangbeipaysdknew.d_2;

public class PaymentFragment extends PaymentFragmentEdition {
    @Override
    protected int getPayType(PaymentBean.ProductsBean product) {
        // Purchase type 2 maps to pay type 4; every other purchase type, including 1, maps to 6.
        return product.getPurchaseType() == 2 ? 4 : 6;
    }

    /**
     * Replaces whatever sits in fragment_payment_fl with a VipFreeGetFragment that receives
     * ossPath under the PARAM_BGIMG key. commitAllowingStateLoss lets the swap run even after
     * state was saved, at the cost of losing it if that state is restored.
     */
    public void showVipBackground(String ossPath) {
        Fragment vipFreeFragment = new VipFreeGetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_BGIMG", ossPath);
        vipFreeFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_payment_fl, vipFreeFragment).commitAllowingStateLoss();
    }

    @Override
    protected boolean useOrderFlow() {
        return true;
    }

    @Override
    protected void onOrderGenerated(GenerateOrderBean generateOrderBean, final PaymentBean paymentBean, int pos) {
        // The product is looked up by pos and held as a final so the callback below can compare it
        // with the current selection when the result arrives.
        final PaymentBean.ProductsBean product = paymentBean.getProducts().get(pos);

        // The flag argument is "0" for purchase type 1 and "1" for any other type, and the price
        // is passed as a string; the keys and channel come from APPUtils.getMetaData.
        c_2.c(generateOrderBean.getOrderNo(), generateOrderBean.getProductId(), generateOrderBean.getProductName(),
                product.getProductDescription(), APPUtils.getMetaData(getContext(), "DALSARIA_PAY_APPKEY_OPERA"),
                generateOrderBean.getReturnUrl(),  //回调通知url
                product.getPurchaseType() == 1 ? "0" : "1",
                String.valueOf(generateOrderBean.getPrice()),
                "", APPUtils.getMetaData(getContext(), "DALSARIA_CHANNEL"), "", APPUtils.getMetaData(getContext(), "DALSARIA_APPKEY"), new d_2() {
                    private void handlePaySuccess(final PaymentBean.ProductsBean productsBean,
                                                  final GenerateOrderBean generateOrderBean,
                                                  final String scanUrl) {
                        // A late result for a product the user has already left is ignored, so it
                        // cannot overwrite the QR code of the product now selected.
                        if (productsBean.getProductid() != null &&
                                productsBean.getProductid().equals(selectedProductId) &&
                                !isViewGone()) {
                            resetPayState();
                            showPayContent();
                            showPayQrCode(generateOrderBean.getUuid(), scanUrl, productsBean);
                        }
                    }

                    private void handlePayError(String errorMessage) {
                        if (!isViewGone()) {
                            onPayQrError(new Exception(errorMessage));
                        }
                    }

                    @Override
                    public void a(String s) {
                        // Work is posted to the activity's UI thread so view updates run there;
                        // with no activity attached the result is discarded.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> handlePaySuccess(product, generateOrderBean, s));
                        }
                    }

                    @Override
                    public void b(String s) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> handlePayError(s));
                        }
                    }
                });
    }
}
