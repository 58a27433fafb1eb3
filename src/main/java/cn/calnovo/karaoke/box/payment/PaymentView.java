package cn.calnovo.karaoke.box.payment;

import cn.calnovo.karaoke.box.model.net.PaymentBean;
import cn.calnovo.karaoke.box.mvp.BaseFragmentView;

import com.zhouyou.http.exception.ApiException;

public interface PaymentView extends BaseFragmentView {

    void showPayments(PaymentBean respPaymentBean);

    void showPaymentSuccess();

    void showLoginPrompt();

    void showNeedLogin();

    void showPaymentSummary(PaymentBean paymentBean);

    void showOrderError(ApiException e);

    void showPaymentsError();

    void showAlreadyPurchased();

    void hideLoading();

    void showPurchasing();

    void showPurchaseFinished();
}
