/*
 * Base fragment for a TV payment page that lists purchasable products in a one-row grid and acts
 * as the view for a PaymentPresenter. Each delayed resume attaches the fragment to the presenter
 * and asks it for payments, and asks for a login check only when the config enables it; the
 * presenter answers through showPayments, showPaymentSummary and the success and error callbacks.
 * showPaymentSummary either hands a free-activation bean to the subclass or loads the background
 * and fills the grid, preselecting the recommended product. A grid click opens the recharge-card
 * page for the appended manual item, or creates an order through the presenter. pendingRefresh
 * carries a deferred refresh to onVisible.
 */
package cn.calnovo.karaoke.box.fragment.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calnovo.karaoke.box.adapter.PaymentAdapter;
import cn.calnovo.karaoke.box.databinding.FragmentPaymentListBinding;
import cn.calnovo.karaoke.box.fragment.CardRechargeFragment;
import cn.calnovo.karaoke.box.fragment.PaymentFragment;
import cn.calnovo.karaoke.box.model.net.PaymentBean;
import cn.calnovo.karaoke.box.payment.PaymentView;
import cn.calnovo.karaoke.box.payment.base.PaymentPresenter;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.utils.ToastUtils;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.view.CubeFocusGridView;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.calnovo.sdk.util.NetworkUtils;
import com.calnovo.ui.dialog.UniversalDialog;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;

public abstract class BasePaymentListFragment extends BaseFragment<FragmentPaymentListBinding> implements PaymentView, AdapterView.OnItemClickListener {
    protected PaymentAdapter paymentAdapter;
    /**
     * Never assigned here, so a subclass must set it before onDelayedResume runs; initPresenter,
     * onVisible, onItemClick and onDestroy all dereference it.
     */
    protected PaymentPresenter<PaymentView> presenter;
    /**
     * Set after a payment succeeds while the fragment is paused, or when a free-activation bean
     * arrives; onVisible then calls presenter.onLoginRequired.
     */
    protected boolean pendingRefresh = false;
    /**
     * Stays -1 until showProducts stores the recommended product's index here.
     */
    protected int selectedPosition = -1;
    /**
     * Last non-null bean from showPaymentSummary; onItemClick reads its product list by position.
     */
    protected PaymentBean paymentBean;

    CubeFocusGridView payGv;
    ImageView bg;
    FrameLayout remainLl;
    ImageView remainImageLeft;
    ImageView remainImageRight;



    /**
     * The view is attached before loadPayments so the presenter has a target for the
     * showPaymentSummary or showPaymentsError callback.
     */
    private void initPresenter()
    {
        presenter.attachViewAndRegister(this);
        presenter.loadPayments();
        if (ConfigManager.getInstance()
                .isLoginCheckEnabled())
        {
            presenter.checkLogin();
        }
    }

    /**
     * Maps a one-character digit string to its digit drawable, for example "7" to
     * pay_remain_day_7. Any other string, such as a sign or two characters, matches no case, so
     * the view's background is left as it was.
     */
    private void setDayDigitImage(ImageView imageView, String s)
    {
        Object imageId = null;


        switch (s)
        {

            case "1":
                imageId = Integer.valueOf(R.drawable.pay_remain_day_1);
                break;
            case "2":
                imageId = Integer.valueOf(R.drawable.pay_remain_day_2);
                break;
            case "3":
                imageId = Integer.valueOf(R.drawable.pay_remain_day_3);
                break;
            case "4":
                imageId = Integer.valueOf(R.drawable.pay_remain_day_4);
                break;
            case "5":
                imageId = Integer.valueOf(R.drawable.pay_remain_day_5);
                break;
            case "6":
                imageId = Integer.valueOf(R.drawable.pay_remain_day_6);
                break;
            case "7":
                imageId = Integer.valueOf(R.drawable.pay_remain_day_7);
                break;
            case "8":
                imageId = Integer.valueOf(R.drawable.pay_remain_day_8);
                break;
            case "9":
                imageId = Integer.valueOf(R.drawable.pay_remain_day_9);
                break;
            case "0":
                imageId = Integer.valueOf(R.drawable.pay_remain_day_0);
                break;
            default:
                break;


        }

        if (null != imageId)
        {
            imageView.setBackgroundResource(((Integer)imageId).intValue());
        }
    }

    private void showTensDigit(String s)
    {
        ImageView imageView = this.getBinding().ivDayTens;
        this.setDayDigitImage(imageView, s);
    }

    /**
     * Returns early when the bean or its URL is missing, leaving whatever background the layout
     * already shows.
     */
    private void loadPayBackground(PaymentBean.PayimgBean background)
    {
        if (background == null || TextUtils.isEmpty((CharSequence)background.getPayBgimg()))
        {
            return;
        }


        Glide.with(this)
                .load(background.getPayBgimg())
                .priority(Priority.IMMEDIATE)
                .into(this.getBinding()
                        .activityPaymentBg);
    }

    private void showOnesDigit(String s)
    {
        ImageView imageView = this.getBinding().ivDayOnes;
        this.setDayDigitImage(imageView, s);
    }

    /**
     * Returns the position of the first product whose isRecommend is 1, else 0. Example: flags [0,
     * 1, 1] give 1; an empty list or no flag gives 0.
     */
    private int findRecommendedIndex(PaymentBean paybean)
    {
        List<PaymentBean.ProductsBean> products = paybean.getProducts();
        for (int i = 0; i < products.size(); ++i)
        {
            if (products.get(i)
                    .getIsRecommend() != 1) continue;
            return i;
        }
        return 0;
    }

    protected int getItemLayoutId()
    {
        return R.layout.item_activity_payment_grid;
    }

    /**
     * Subclasses may override this to attach other listeners; onViewCreated calls it right after
     * initViews, once the binding exists.
     */
    protected void bindGridListeners()
    {


        this.getBinding()
                .gridProducts
                .setOnItemClickListener((AdapterView.OnItemClickListener)this);
        this.getBinding()
                .gridProducts
                .setOnFocusChangeListener((View.OnFocusChangeListener)this);
    }

    protected abstract void initViews();

    @Override
    public void showPayments(PaymentBean paybean)
    {
        // Hides the remaining-days panel unless the bean asks for it. The day count is taken from
        // the current user, not from the bean.
        if (paybean.isShowRestDays())
        {
            // Two-digit day count, each digit shown as an image
            String s = String.format("%02d", new Object[]{UserManager.getInstance()
                    .getCurrentUser().daysOfVipExpired});
            // Example: 7 days formats to "07", so the tens image shows 0 and the ones image shows
            // 7.
            this.showTensDigit(s.substring(0, 1));
            this.showOnesDigit(s.substring(1, 2));
            this.getBinding()
                    .fragmentBasePaymentRemainLl
                    .setVisibility(View.VISIBLE);
        }
        else
        {
            this.getBinding()
                    .fragmentBasePaymentRemainLl
                    .setVisibility(View.GONE);
        }
    }

    @Override
    protected FragmentPaymentListBinding createBinding(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup)
    {
        return FragmentPaymentListBinding.inflate(layoutInflater,viewGroup,false);
    }

    @Override
    public BaseFragment getFragment()
    {
        return this;
    }

    @Override
    public void showPaymentSuccess()
    {
        dismissProgressDialog();
        ToastUtils.showToast(R.string.activity_payment_suc);

        // A paused fragment cannot leave the page now, so it defers through pendingRefresh;
        // otherwise the page is left at once.
        this.handlePageTitle("pay");
        if (this.paused)
        {
            this.pendingRefresh = true;
        }
        else {
            onPageLeave();
        }

    }

    @Override
    public void showLoginPrompt()
    {
        // Every 50 ms, make the current payment page leave while this fragment is alive
        Observable.interval(50L, TimeUnit.MILLISECONDS).
                compose(bindLifecycle()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // Looked up on each tick; only a current PaymentFragment is told to leave, and any
                // other fragment is left alone.
                if(getActivityCurrentFragment()!=null&&getActivityCurrentFragment() instanceof PaymentFragment)
                {
                    ((PaymentFragment)getActivityCurrentFragment()).onPageLeave();
                }

            }
        });
    }

    protected abstract void onFreeActivation(PaymentBean paymentBean);

    @Override
    public void showNeedLogin()
    {
        super.showNeedLogin();
    }

    /**
     * A null bean only posts the not-received notice. A bean flagged for free activation skips the
     * grid: the subclass takes over and pendingRefresh is set. Any other bean gets the background
     * and product grid.
     */
    @Override
    public void showPaymentSummary(PaymentBean paybean)
    {
        dismissProgressDialog();
        if (paybean != null)
        {
            paymentBean = paybean;
            if (paybean.getIsFreeActivation() == 1)
            {
                pendingRefresh = true;
                onFreeActivation(paybean);
            }
            else
            {
                loadPayBackground(paybean.getPayimg());
                showProducts(paybean);
            }
        }
        else
        {
            postEvent(R.string.notice_paylist_not_recive);
        }
    }

    /**
     * The presenter is wired here rather than in onViewCreated, so each call re-attaches the view
     * and reloads the payments.
     */
    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState)
    {
        super.onDelayedResume(savedInstanceState);
        hideLoading();
        initPresenter();
    }

    @Override
    public void showOrderError(ApiException e)
    {
        dismissProgressDialog();
        ToastUtils.showToast(R.string.activity_payment_error_server);
    }

    @Override
    public void onVisible()
    {
        super.onVisible();
        // Focus goes back to the grid each time the page becomes visible, and then any deferred
        // refresh runs.
        postFocus(this.getBinding()
                .gridProducts);
        if (pendingRefresh) {
            presenter.onLoginRequired();
        }
    }

    @Override
    public void showPaymentsError()
    {
        dismissProgressDialog();
        // The message depends on connectivity: with a network it reports that the list was not
        // received, without one it reports no connection.
        ToastUtils.showToast(NetworkUtils.isNetworkAvailable(getBaseActivity()) ? R.string.notice_paylist_not_recive : R.string.nonetwork_connect);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with attachViewAndRegister in initPresenter.
        presenter.detach();
    }

    @Override
    public abstract void hideLoading();

    @Override
    protected View getDefaultFocusView()
    {
        return getBinding().gridProducts;
    }

    /**
     * Position i indexes paymentBean's products, the same list given to the adapter in
     * showProducts, including the appended recharge-card item. That item opens
     * CardRechargeFragment. Other items create an order only if the presenter allows the purchase.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        if (paymentBean.getProducts().get(i).isManualAdd() == true) {


            navigateTo(CardRechargeFragment.class);

        } else if (presenter.canPurchase(paymentBean, i)) {
            presenter.createOrder(paymentBean, i);
        }


    }

    @Override
    public void onRequestFailed(int i, String s)
    {

        dismissProgressDialog();
    }

    /**
     * The flag is ignored; the dialog shown here is dismissed by onRequestSuccess or
     * onRequestFailed.
     */
    @Override
    public void onRequestPrepared(boolean flag)
    {
        showProgressDialog();
    }

    @Override
    public void onRequestSuccess()
    {

        dismissProgressDialog();;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        bindGridListeners();
    }

    @Override
    public void showAlreadyPurchased()
    {

        ToastUtils.showToast(R.string.fragment_pay_notallowmonthly);
    }

    @Override
    public void showPurchasing()
    {
        ToastUtils.showToast(R.string.fragment_pay_alreadymonthly);
    }

    @Override
    public void showPurchaseFinished()
    {

        // Uses the activity's fragment manager, and the dialog has a single dismiss button.
        UniversalDialog.Builder builder = new UniversalDialog.Builder(getActivity().getSupportFragmentManager());
        builder.setTitleRes(R.string.activity_payment_error_connect_worker)
                .setMessageRes(R.string.dialog_pay_fail_fee_deduction)
                .addButton(new UniversalDialog.ButtonConfig().setTextRes(R.string.known))
                .build().showDialog();

    }

    /**
     * When the bean allows recharge cards, an empty product marked manualAdd is appended to the
     * bean's own list. It becomes the last grid cell, and onItemClick routes it to the card page.
     */
    protected void showProducts(PaymentBean payBean)
    {
        if (payBean.isShowRechargeCard()) {
            PaymentBean.ProductsBean productsBean = new PaymentBean.ProductsBean();
            productsBean.setManualAdd(true);

            payBean.getProducts().add(productsBean);

        }


        if (payBean.getProducts() != null && payBean.getProducts()
                .size() > 0)
        {
            // Size the grid to hold all products in a single row
            ViewGroup.LayoutParams layoutParams = this.getBinding().gridProducts.getLayoutParams();
            // Width is the grid padding plus 250 mm per product, converted to pixels. Example: 4
            // products give mm2px(1000) plus both paddings. A height of -1 is MATCH_PARENT. With
            // the column count equal to the product count, everything fits in one row.
            layoutParams.width = this.getBinding().gridProducts.getPaddingLeft() + AutoSizeUtils.mm2px(this.getBaseActivity(), payBean.getProducts().size() * 250) + this.getBinding().gridProducts.getPaddingRight();
            layoutParams.height = -1;
            this.getBinding().gridProducts.setLayoutParams(layoutParams);
            paymentAdapter = new PaymentAdapter(this, payBean.getProducts(), this.getItemLayoutId());
            this.getBinding().gridProducts.setNumColumns(payBean.getProducts().size());
            this.getBinding().gridProducts.setAdapter(paymentAdapter);
            this.getBinding().gridProducts.bringToFront();
            this.postFocus(this.getBinding().gridProducts);
            // The index is saved in selectedPosition. Selection is posted so it runs after the new
            // adapter is in place; any exception is only logged.
            final int index = selectedPosition = this.findRecommendedIndex(payBean);


            this.getBinding().gridProducts.post(new Runnable() {
                @Override
                public void run() {
                    try
                    {

                        getBinding().gridProducts.setSelection(index);
                    }
                    catch (Exception e)
                    {

                        com.orhanobut.logger.Logger.e(e.toString());
                    }
                }
            });

        }
    }
}
