package cn.calnovo.karaoke.box.payment.base;

import android.content.Intent;

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.model.event.EventUserInfo;
import cn.calnovo.karaoke.box.model.net.GenerateOrderBean;
import cn.calnovo.karaoke.box.model.net.PaymentBean;
import cn.calnovo.karaoke.box.mvp.BasePresenter;
import cn.calnovo.karaoke.box.mvp.Presenter;
import cn.calnovo.karaoke.box.payment.PaymentView;
import cn.calnovo.karaoke.box.service.MainService;

import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class PaymentPresenter<V extends PaymentView> extends BasePresenter<V> implements Presenter<V> {

    protected String orderUuid;

    public PaymentPresenter() {
        super(new CompositeDisposable());
    }


    @Override
    public void detach() {
        EventBus.getDefault().unregister(this);
        super.detach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventUserInfo(EventUserInfo eventUserInfo) {
        if (eventUserInfo.mEventType == 20) {
            getView().hideLoading();
            switch (eventUserInfo.mActionFrom) {
                case "USER_GET_COMPLETED_PAYMENT":
                    getView().showPaymentSuccess();
                    break;
                default:
                    break;
            }
        }

    }

    public abstract boolean canPurchase(PaymentBean paymentBean, int position);

    public void onLoginRequired() {
        getView().showLoginPrompt();
    }

    public void checkLogin() {
    }

    public void createOrder(final PaymentBean paymentBean, final int position) {
        getView().onRequestPrepared(false);
        Map param = buildOrderParams(paymentBean.getProducts().get(position));
        getDisposables().add(ApiManager.getInstance().createOrder(param, new ApiCallback<GenerateOrderBean>() {
            @Override
            public void onSuccess(GenerateOrderBean order) {
                if (!isViewAttached()) {
                    return;
                }
                getView().onRequestSuccess();
                orderUuid = order.getUuid();
                startPay(order, paymentBean, position);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (!isViewAttached()) {
                    return;
                }
                getView().showOrderError(e);
            }
        }));
    }


    protected abstract Map buildOrderParams(PaymentBean.ProductsBean product);

    public void loadPayments() {
        if (!isViewAttached()) {
            return;
        }
        getView().onRequestPrepared(true);
        getDisposables().add(ApiManager.getInstance().getProductList(new ApiCallback<PaymentBean>() {
            @Override
            public void onSuccess(PaymentBean paymentBean) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showPayments(paymentBean);
                getView().showPaymentSummary(paymentBean);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (!isViewAttached()) {
                    return;
                }
                getView().showPaymentsError();
            }
        }));
    }


    /**
     * 请求后需要刷新用户信息，并更新User
     * @param mActionFrom
     */
    public void refreshUser(String mActionFrom) {
        Intent intent = new Intent(getView().getFragment().getBaseActivity(), MainService.class);
        intent.setAction("ACTION_GETUSER");
        intent.putExtra("extra", mActionFrom);
        getView().getFragment().getBaseActivity().startService(intent);

    }

    /**
     * 订单生成后发起支付
     * @param order
     * @param paymentBean
     * @param position
     */
    protected abstract void startPay(GenerateOrderBean order, PaymentBean paymentBean, int position);

    /**
     * 停止轮询支付结果
     */
    public void stopPolling() {
        getDisposables().clear();
    }

    public void attachViewAndRegister(V view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

}
