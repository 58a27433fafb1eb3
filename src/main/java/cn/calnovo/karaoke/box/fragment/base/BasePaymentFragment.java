/*
 * Shows the paid-membership screen: loadPaymentList fetches the product list and either fills a
 * horizontal product grid or, when the server marks free activation, switches to a free-VIP flow
 * that opens FreeGetVipFragment. Clicking a product runs checkCanPurchase, then requestPayQr asks
 * the server for a QR code and postPayDialog shows it until payment completes. paymentInfo, set by
 * bindPaymentData, and freeActivated, set in the free branch, are read later by click and back
 * handlers. User-info events from the event bus refresh the VIP header or finish a free activation
 * started by activateFreeVip.
 */
package cn.calnovo.karaoke.box.fragment.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.adapter.PaymentAdapter;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.databinding.FragmentBasePaymentBinding;
import cn.calnovo.karaoke.box.dialog.FreeVipContenter;
import cn.calnovo.karaoke.box.dialog.content.PayQrDialog;
import cn.calnovo.karaoke.box.fragment.FreeGetVipFragment;
import cn.calnovo.karaoke.box.model.event.EventUserInfo;
import cn.calnovo.karaoke.box.model.net.PayQrBean;
import cn.calnovo.karaoke.box.model.net.PaymentBean;
import cn.calnovo.karaoke.box.service.MainService;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.TimeUtil;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.view.CubeFocusGridView;
import cn.calnovo.karaoke.box.view.filllayer.LayerType;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calnovo.sdk.util.NetworkUtils;
import com.calnovo.sdk.util.image.ImageOptions;
import com.calnovo.ui.dialog.UniversalDialog;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description:  支付界面
 */
public class BasePaymentFragment extends BaseFragment<FragmentBasePaymentBinding> implements AdapterView.OnItemClickListener {

    private boolean freeActivated;
    protected PaymentAdapter adapter;
    private PaymentBean paymentInfo;

    UniformFillLayer mUniformFillLayer;
    RelativeLayout info;
    ImageView iv_head;
    ImageView iv_available;
    TextView tv_expiretime;
    TextView tips;
    TextView tvInfo;
    HorizontalScrollView scrollView;
    CubeFocusGridView payGv;
    ImageView bg;
    FrameLayout remainLl;
    ImageView remainImageLeft;
    ImageView remainImageRight;

    private void updateProductGrid(PaymentBean paymentBean) {
        ViewGroup.LayoutParams layoutParams = getBinding().paymentGrid.getLayoutParams();
        // Width is the grid's left plus right padding plus 250 per product, converted by mm2px;
        // with no padding and 4 products the value passed is 1000.
        layoutParams.width = AutoSizeUtils.mm2px(getContext(), getBinding().paymentGrid.getPaddingLeft() + getBinding().paymentGrid.getPaddingRight() + paymentBean.getProducts().size()*250);
        // -1 is MATCH_PARENT, so the grid fills its parent's height.
        layoutParams.height = -1;
        getBinding().paymentGrid.setLayoutParams(layoutParams);
        // One column per product keeps every product in a single row, which the surrounding
        // scrollView scrolls sideways.
        getBinding().paymentGrid.setNumColumns(paymentBean.getProducts().size());
        getBinding().paymentGrid.requestFocus();
        final int position = findRecommendedIndex(paymentBean);
        // Selection is posted so it runs after the current frame has applied the new adapter,
        // width and column count; a failure is only logged.
        getBinding().paymentGrid.post(new Runnable() {

            @Override
            public void run() {
                try{
                    getBinding().paymentGrid.setSelection(position);
                } catch (Exception e){
                    Logger.e(e.toString());
                }
            }
        });
    }

    private void showRestDays(PaymentBean paymentBean) {
        if (paymentBean.isShowRestDays()) {
            // %02d pads to two characters, so 7 days gives "07", tens "0" and ones "7"; only the
            // first two characters are used, so 123 shows "1" and "2".
            String leftDaysInString = String.format("%02d", UserManager.getInstance().getCurrentUser().daysOfVipExpired);
            setTensDigit(leftDaysInString.substring(0, 1));
            setOnesDigit(leftDaysInString.substring(1, 2));
            getBinding().restDaysLayout.setVisibility(View.VISIBLE);
        } else {
            getBinding().restDaysLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the index of the first product whose isRecommend is 1, or 0 when none is recommended
     * or the list is empty.
     */
    private int findRecommendedIndex(PaymentBean paymentBean) {
        List<PaymentBean.ProductsBean> products = paymentBean.getProducts();
        final int size = products.size();
        for (int i = 0; i < size; i++) {
            PaymentBean.ProductsBean productsBean = products.get(i);
            if (productsBean.getIsRecommend() == 1) {
                return i;
            }
        }
        return 0;
    }

    private void bindBackClick() {
        getBinding().fragmentPayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked(v);
            }
        });
    }

    private void bindGridListeners() {
        getBinding().paymentGrid.setOnItemClickListener(this);
        getBinding().paymentGrid.setOnFocusChangeListener(this);
        getBinding().paymentGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, final View selectedView, int position, long id) {
                try {
                    // Centres the selected item: item left plus half its width minus half the
                    // scroll view's width, e.g. 500 + 125 - 500 = 125; any exception here is
                    // ignored.
                    int left = selectedView.getLeft() + (selectedView.getWidth() / 2) - (getBinding().scrollView.getWidth() / 2);
                    getBinding().scrollView.smoothScrollTo(left, 0);
                } catch (Exception ignored) {
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Maps a single digit string to its day image; any other string returns early and leaves the
     * previous background in place.
     */
    private void setDayDigitImage(ImageView imageView, String digit) {
        int resId;
        switch (digit) {
            case "0":
                resId = R.drawable.pay_remain_day_0;
                break;
            case "1":
                resId = R.drawable.pay_remain_day_1;
                break;
            case "2":
                resId = R.drawable.pay_remain_day_2;
                break;
            case "3":
                resId = R.drawable.pay_remain_day_3;
                break;
            case "4":
                resId = R.drawable.pay_remain_day_4;
                break;
            case "5":
                resId = R.drawable.pay_remain_day_5;
                break;
            case "6":
                resId = R.drawable.pay_remain_day_6;
                break;
            case "7":
                resId = R.drawable.pay_remain_day_7;
                break;
            case "8":
                resId = R.drawable.pay_remain_day_8;
                break;
            case "9":
                resId = R.drawable.pay_remain_day_9;
                break;
            default:
                return;
        }
        imageView.setBackgroundResource(resId);
    }

    private void setTensDigit(String digit) {
        setDayDigitImage(getBinding().restDayTens, digit);
    }

    /**
     * Only loads when an image URL is present; the drawable becomes the background of the back
     * view rather than an image source.
     */
    private void loadBackgroundImage(PaymentBean.PayimgBean payimg) {
        if (payimg != null && !TextUtils.isEmpty(payimg.getPortraitImage2()))
            Glide
                    .with(this)
                    .load(payimg.getPortraitImage2())
                    .priority(Priority.IMMEDIATE)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            getBinding().fragmentPayBack.setBackground(resource);
                        }
                    });
    }

    private void setOnesDigit(String digit) {
        setDayDigitImage(getBinding().restDayOnes, digit);
    }

    /**
     * Dialog width is 767 converted with mm2px; submitting the dialog starts activateFreeVip.
     */
    private void showFreeVipDialog() {
        int width = AutoSizeUtils.mm2px(requireContext(), 767);
        new UniversalDialog.Builder(getChildFragmentManager())
                .setWidth(width)
                .hideTitle()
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
     * Stores the bean so onItemClick can look up the clicked product later; a new adapter replaces
     * any earlier one on each load.
     */
    private void bindPaymentData(PaymentBean data) {
        paymentInfo = data;
        adapter = new PaymentAdapter(this, data.getProducts(), R.layout.item_activity_payment_grid_base);
        getBinding().paymentGrid.setAdapter(adapter);
        loadBackgroundImage(data.getPayimg());
        updateProductGrid(data);
    }

    /**
     * 检查购买的条件，默认检查是否登录
     * 覆写可实现更多条件
     *
     * @return 能否购买
     */
    protected boolean checkCanPurchase(PaymentBean paymentBean, int position) {
        // Login is required only when ConfigManager demands it; in that case a logged-out user
        // gets the login prompt and false.
        if (ConfigManager.getInstance().isLoginRequired() && !UserManager.getInstance().isLoggedIn()) {
            showNeedLogin();
            return false;
        } else
            return true;
    }

    /**
     * 向服务器申请支付二维码
     */
    protected void requestPayQr(PaymentBean payBean, final int position) {

        showProgressDialog();
        // position must be a valid index into payBean's products; on success the response uuid is
        // passed on as the bill number, and the progress dialog is dismissed on both success and
        // error.
        disposables.add(ApiManager.getInstance().getPayQrcode(payBean.getProducts().get(position).getProductid(), new ApiCallback<PayQrBean>() {

            @Override
            public void onSuccess(PayQrBean m) {
                postPayDialog(m.getUuid(), m.getPayCodeUrl(), payBean.getProducts().get(position));
                dismissProgressDialog();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                dismissProgressDialog();
            }

        }));

    }

    public void hideLayer() {
        getBinding().fillLayer.hide();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    public void activateFreeVip() {
        showProgressDialogWith(getString(R.string.activation_ing), true, false, null, null);
        disposables.add(ApiManager.getInstance().activateUser(new ApiCallback<String>() {

            @Override
            public void onSuccess(String m) {
                // The progress dialog stays open here; it is closed when the user-info event of
                // type 20 tagged USER_GET_COMPLETED_PAYMENT arrives in eventUserInfo.
                refreshUserInfo();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                dismissProgressDialog();
                String error = e.getMessage();
                // Falls back to a generic failure string when the error carries no message.
                if (TextUtils.isEmpty(error)) {
                    error = getString(R.string.free_get_vip_get_vip_fail);
                }
                postEvent(error);
            }

        }));
    }

    protected void loadPaymentList() {
        // Hides any earlier error layer before retrying so it does not cover the new result.
        hideLayer();
        showProgressDialog();

        disposables.add(ApiManager.getInstance().getProductList(new ApiCallback<PaymentBean>() {

            @Override
            public void onSuccess(PaymentBean m) {
                hideLayer();
                dismissProgressDialog();
                if (m == null) {
                    postEvent(R.string.notice_paylist_not_recive);

                } else {
                    // isFreeActivation of 1 selects the free-activation flow; any other value
                    // shows the paid product grid and remaining days.
                    if (m.getIsFreeActivation() != 1/*0，1则为可激活*/) {//支付模式、免费激活部分模式
                        getBinding().paymentLayout.setVisibility(View.VISIBLE);
                        getBinding().remark.setText(m.getRemark());
                        bindPaymentData(m);
                        showRestDays(m);
                    } else {
                        getBinding().paymentLayout.setVisibility(View.GONE);
                        getBinding().fragmentPayBack.requestFocus();
                        // Marks free mode so the back click opens the free-VIP dialog and the type
                        // 20 event completes activation.
                        freeActivated = true;
                        Glide
                                .with(BasePaymentFragment.this)
                                .load(m.getPayimg().getPortraitImage2())
                                .priority(Priority.IMMEDIATE)
                                .apply(ImageOptions.getInstance().getRequestOptions().placeholder(R.drawable.backdefult_free_defult))
                                .into(getBinding().fragmentPayBack);
                        // Leaves this page, then opens FreeGetVipFragment with the same background
                        // URL and default image in its arguments.
                        onPageLeave();
                        Bundle date = new Bundle();
                        date.putString("img_url", m.getPayimg().getPortraitImage2());
                        date.putInt("img_default", R.drawable.backdefult_free_defult);
                        getBaseActivity().startFragment(FreeGetVipFragment.class, date);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                dismissProgressDialog();
                // Shows NO_DATA with a message when the network is up, otherwise NO_NET with no
                // message.
                showErrorLayer();
            }

        }));
    }

    /**
     * Asks MainService to fetch the user; the extra string is the same one eventUserInfo compares
     * with mActionFrom, and start failures are only logged.
     */
    public void refreshUserInfo() {
        try {
            Intent intent = new Intent(getContext(), MainService.class);
            intent.setAction("ACTION_GETUSER");
            intent.putExtra("extra",
                    "USER_GET_COMPLETED_PAYMENT");
            getBaseActivity().startService(intent);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Waits 1500 ms and then calls refreshUserInfo once; timer errors are ignored.
     */
    public void refreshUserInfoDelayed() {
        Observable.timer(1500, TimeUnit.MILLISECONDS)
                .compose(bindLifecycle())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        refreshUserInfo();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void onBackClicked(View v) {
        // Only the back view reacts, and only in free-activation mode; otherwise the click does
        // nothing.
        if (v.getId() == R.id.fragment_pay_back && freeActivated) {
            showFreeVipDialog();
        }
    }

    @Override
    protected FragmentBasePaymentBinding createBinding(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup container) {
        return FragmentBasePaymentBinding.inflate(layoutInflater, container, false);
    }

    public void showErrorLayer() {
        LayerType layerType;
        String msg = null;

        if (NetworkUtils.isNetworkAvailable(getContext())) {
            layerType = LayerType.NO_DATA;
            msg = getString(R.string.empty_errorexception);
        } else {
            layerType = LayerType.NO_NET;
        }

        showLayer(layerType, msg);
    }

    public void showLayer(LayerType layerType, String msg) {
        getBinding().fillLayer.show(layerType, msg);
    }

    public void postPayDialog(String billno, String payCodeUrl, PaymentBean.ProductsBean productsBean) {
        // PayQrDialog receives 7 on a fixed device and 6 otherwise.
        int type = DeviceIdProvider.getInstance().isFixedDevice() ? 7 : 6;
        PayQrDialog dialog = new PayQrDialog(billno, payCodeUrl, type);
        // When payment completes: close progress, post the success message, report the page title
        // "pay" and leave the page.
        dialog.setPaidListener(new PayQrDialog.PaidListener() {
            @Override
            public void onPaid() {
                dismissProgressDialog();
                postEvent(R.string.activity_payment_suc);
                handlePageTitle("pay");
                onPageLeave();
            }
        });

        // Shown through the activity's fragment manager, whereas showFreeVipDialog uses the child
        // fragment manager.
        new UniversalDialog.Builder(getActivity().getSupportFragmentManager())
                .setWidth(-2)
                .setTitle(getString(R.string.activity_payment_scan_qr))
                .setContentProvider(dialog)
                .build()
                .showDialog();
    }

    @Override
    public void onDelayedResume(@Nullable Bundle saveInstanceState) {
        super.onDelayedResume(saveInstanceState);
        bindBackClick();
        bindGridListeners();
        refreshVipStatus();

        try {
            loadPaymentList();
        } catch (Exception e) {
            Logger.e(e.toString());
        }

        if (ConfigManager.getInstance().isLoginRequired() && !UserManager.getInstance().isLoggedIn()) {
            showNeedLogin();
        }
    }

    /**
     * Event types 17 and 19 refresh the header immediately, 18 schedules a delayed user refresh,
     * and 20 finishes free activation only when both the action tag matches and freeActivated is
     * set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventUserInfo(EventUserInfo eventInfo) {
        switch (eventInfo.mEventType) {
            case 17:
            case 19:
                refreshVipStatus();
                break;
            case 18:
                refreshUserInfoDelayed();
                break;
            case 20:
                if ("USER_GET_COMPLETED_PAYMENT".equals(eventInfo.mActionFrom) && freeActivated) {
                    dismissProgressDialog();
                    postEvent(getString(R.string.activation_succed));
                    onPageLeave();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // paymentInfo comes from the last successful load; subclasses can override
        // checkCanPurchase to add conditions before the QR request.
        if (checkCanPurchase(paymentInfo, position)) {
            requestPayQr(paymentInfo, position);
        }
    }

    /**
     * Chooses the VIP avatar placeholder for VIP users and the plain one otherwise; an exception,
     * such as a missing current user, is logged and the placeholder set so far is still applied.
     */
    public void refreshVipStatus() {

        int placholderId = R.drawable.vip_head_vip;
        try {
            if (UserManager.getInstance().isVip()) {
                String strexpiretime = TimeUtil.getInstance().formatDate(UserManager.getInstance().getCurrentUser().expireTime, "yyyy-MM-dd");
                getBinding().vipStatusIcon.setImageResource(R.drawable.icon_vip_available);
                getBinding().vipExpireTime.setVisibility(View.VISIBLE);
                getBinding().vipExpireTime.setText(String.format(getString(R.string.activity_vip_info_expiretime), strexpiretime));
            } else {
                // vipStatus -1 and 0 each get their own icon; any other value leaves the icon
                // unchanged.
                if (UserManager.getInstance().getCurrentUser().vipStatus == -1)
                    getBinding().vipStatusIcon.setImageResource(R.drawable.icon_vip_noactive);
                else if (UserManager.getInstance().getCurrentUser().vipStatus == 0)
                    getBinding().vipStatusIcon.setImageResource(R.drawable.icon_vip_noavailable);
                placholderId = R.drawable.vip_head;
                getBinding().vipExpireTime.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        // Placeholder is set first so something shows before, or instead of, the remote avatar.
        getBinding().userHead.setImageResource(placholderId);

        try {
            // The remote avatar loads only when login is required and the user has a header image;
            // load errors fall back to the placeholder, cropped to a circle.
            if (!ConfigManager.getInstance().isLoginRequired()) return;
            else if (UserManager.getInstance().getCurrentUser() != null && !TextUtils.isEmpty(UserManager.getInstance().getCurrentUser().headerImg))
                Glide
                        .with(this)
                        .load(UserManager.getInstance().getCurrentUser().headerImg)
                        .apply(ImageOptions.getInstance().getRequestOptions().error(placholderId).transform(new CircleCrop()))
                        .into(getBinding().userHead);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    @Override
    protected View getDefaultFocusView() {
        return getBinding().paymentGrid;
    }
}
