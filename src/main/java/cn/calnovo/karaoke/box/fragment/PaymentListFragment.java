/*
 * Shows the payment products in a grid and keeps the selected cell centred in a horizontal scroll
 * view. PayController is the presenter here, and activity results are forwarded to it. A header
 * shows the user's VIP state, expiry date and avatar. On payment success the page is left at once,
 * or, while paused, the refresh is deferred and polling stopped. A free activation asks a parent
 * PaymentFragment to show the VIP background.
 */
package cn.calnovo.karaoke.box.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import cn.calnovo.karaoke.box.fragment.base.BasePaymentListFragment;
import cn.calnovo.karaoke.box.model.net.PaymentBean;
import cn.calnovo.karaoke.box.payment.PayController;
import cn.calnovo.karaoke.box.utils.TimeUtil;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class PaymentListFragment extends BasePaymentListFragment {

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_activity_payment_grid;
    }

    @Override
    protected void bindGridListeners() {
        super.bindGridListeners();
        getBinding().gridProducts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Centres the selected cell: a cell at left 400 and width 200 in a scroll view
                    // 1000 wide gives scrollX = 400 + 100 - 500 = 0, putting the cell's midpoint
                    // in the middle of the viewport.
                    int scrollX = view.getLeft() + (view.getWidth() / 2) - (getBinding().scrollView.getWidth() / 2);
                    getBinding().scrollView.smoothScrollTo(scrollX, 0);
                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void initViews() {
        // Only the presenter is created here; the cast in onActivityResult depends on it being a
        // PayController.
        presenter = new PayController<>();
    }

    @Override
    public void showPaymentSuccess() {
        dismissProgressDialog();
        postEvent(R.string.activity_payment_suc);
        handlePageTitle("pay");

        // While paused the page is not left; pendingRefresh is set for later handling and polling
        // is stopped so it does not keep running in the background.
        if (paused) {
            pendingRefresh = true;
            presenter.stopPolling();
        } else {
            onPageLeave();
        }
    }

    @Override
    protected void onFreeActivation(PaymentBean paymentCode) {
        Fragment parentFragment = getParentFragment();
        // Only acts when the parent is a PaymentFragment; it passes on the payimg background path,
        // so a missing payimg would fail here.
        if (parentFragment instanceof PaymentFragment) {
            ((PaymentFragment) parentFragment).showVipBackground(paymentCode.getPayimg().getPayBgimg());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((PayController) presenter).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void hideLoading() {
        // defRes starts as vip_head_vip and becomes vip_head for non-VIP users; it serves as both
        // the immediate head image and Glide's error image.
        int defRes = R.drawable.vip_head_vip;
        try {
            if (UserManager.getInstance().isVip()) {
                // The expiry time is formatted as year-month-day and inserted into the
                // activity_vip_info_expiretime string.
                String vipTime = TimeUtil.getInstance().formatDate(UserManager.getInstance().getCurrentUser().expireTime, "yyyy-MM-dd");
                getBinding().vipIcon.setImageResource(R.drawable.icon_vip_available);
                getBinding().expireText.setVisibility(View.VISIBLE);
                getBinding().expireText.setText(String.format(getString(R.string.activity_vip_info_expiretime), vipTime));
            } else {
                getBinding().vipIcon.setImageResource(R.drawable.icon_vip_noavailable);
                defRes = R.drawable.vip_head;
                getBinding().expireText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A failure above is only logged; the head image below is still set, using whichever
            // defRes was reached first.
            e.printStackTrace();
        }

        getBinding().headImage.setImageResource(defRes);

        try {
            // The avatar is loaded only when a user exists and has a non-empty header image URL;
            // it is circle-cropped and falls back to defRes on error.
            if (UserManager.getInstance().getCurrentUser() != null && !TextUtils.isEmpty(UserManager.getInstance().getCurrentUser().headerImg)) {
                Glide.with(this)
                        .load(UserManager.getInstance().getCurrentUser().headerImg)
                        .apply(new RequestOptions().error(defRes).transform(new CircleCrop()))
                        .into(getBinding().headImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
