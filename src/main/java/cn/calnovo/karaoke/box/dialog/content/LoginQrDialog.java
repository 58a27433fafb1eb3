/*
 * Shows a login QR code, polls the server until that code is used, then reacts to the resulting
 * login state. createView binds the views, picks a configured or default layout from the boot
 * config and registers for EventBus events. Each layout path ends in loadLoginQrCode, which
 * fetches the code, stores its uuid and starts polling every two seconds. A poll result of 1 asks
 * MainService for user info under the tag USER_GET_USER_INFO_BY_LIMITE. The matching
 * EventUserInfo, like every other poll result, leads to finishIfLoggedIn, which shows a toast, may
 * open the payment page and dismisses once a user is logged in. setupDialog stops polling,
 * unregisters from EventBus and may route away when the fragment back stack is empty.
 */
package cn.calnovo.karaoke.box.dialog.content;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.activity.MainActivity;
import cn.calnovo.karaoke.box.activity.base.BaseActivity;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.databinding.DialogFirstAttentionBinding;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.fragment.PaymentFragment;
import cn.calnovo.karaoke.box.model.event.EventUserInfo;
import cn.calnovo.karaoke.box.model.net.BootConfigBean;
import cn.calnovo.karaoke.box.model.net.QrcodeBean;
import cn.calnovo.karaoke.box.service.MainService;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.utils.APPUtils;
import cn.calnovo.karaoke.box.utils.NumberLimitManager;
import cn.calnovo.karaoke.box.utils.QrCodeGenerator;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.utils.kotlin.BootConfigUtil;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BarcodeFormat;
import com.calnovo.sdk.util.StringUtil;
import com.calnovo.ui.dialog.BaseDialog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginQrDialog extends BaseDialog<String> {
    private DialogFirstAttentionBinding binding;

    /**
     * Handle of the current polling stream; startPolling replaces it and setupDialog cancels it.
     */
    private Disposable subscription;
    /**
     * Identifier returned with the QR code; every poll reads this field, so it has to be set
     * before polling starts.
     */
    private String uuid;

    private TextView tipText;
    private ImageView qrImage;
    private LinearLayout backgroundLayout;

    /**
     * When true, the number-limit toasts are skipped and finishIfLoggedIn takes the branch that
     * either confirms success over an open payment page or opens that page.
     */
    private boolean firstAttention;

    public LoginQrDialog(boolean firstAttention) {
        this.firstAttention = firstAttention;
    }

    // ================= 逻辑处理 =================
    private void startPolling() {
        // Any earlier poller is cancelled first, so reloading the QR code never leaves two streams
        // querying the server.
        EasyHttp.cancelSubscription(this.subscription);
        // interval(0, 2s) fires at once and then every two seconds; flatMap starts a verifyPayment
        // call for each tick, so slow replies can overlap.
        this.subscription = Observable.interval(0, 2, TimeUnit.SECONDS).flatMap(new Function<Long, ObservableSource<?>>() {
            @Override
            public ObservableSource<String> apply(Long t) {
                return ApiManager.getInstance().verifyPayment("login", uuid);
            }
        }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Throwable> errors) {
                // Each error is re-emitted two seconds later, which resubscribes the chain and
                // restarts the interval, so a failed request resumes polling rather than ending
                // it.
                return errors.delay(2, TimeUnit.SECONDS);
            }
        }).subscribeWith(new BaseSubscriber<Object>() {
            @Override
            public void onError(ApiException e) {
                // Runs when the stream ends in an error; like a poll result other than 1, it
                // closes the dialog only if a user is already logged in.
                finishIfLoggedIn();
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                try {
                    if (o != null) {
                        // The reply is read through toString, so a String "1" and an Integer 1
                        // both give state 1; an unparsable reply throws and is handled in the
                        // catch.
                        int state = Integer.valueOf(o.toString());
                        if (state == 1) {
                            // State 1 does not close the dialog here; it requests fresh user info,
                            // and eventUserInfo acts on the same tag. Polling keeps running, so
                            // each later reply of 1 starts the service again.
                            startUserInfoService("USER_GET_USER_INFO_BY_LIMITE");
                            return;
                        }

                    }
                    // Any other state, such as 0, and a null reply only check whether a user is
                    // already logged in; if not, polling simply continues.
                    finishIfLoggedIn();
                } catch (Exception e) {
                    Logger.d(e.toString());
                    finishIfLoggedIn();
                }
            }
        });
    }

    // ================= 配置应用 =================
    private void applyLoginQrConfig(BootConfigBean.ConfigQrCodeBean codeBean) {
        // The tip is hidden because the configured background image takes its place;
        // showDefaultTip makes it visible again on the fallback path.
        tipText.setVisibility(View.GONE);
        // 判断信息完整性
        BootConfigBean.Coordinate bgCoord = codeBean.getBgimgCoordinate();
        BootConfigBean.Coordinate qrCoord = codeBean.getQrcodeCoordinate();
        // Both coordinate boxes are needed to size the background and place the code; if either is
        // missing, the text fallback is used.
        if (bgCoord == null || qrCoord == null ) {
            showDefaultTip();
            return;
        }
        // 设置背景布局
        ViewGroup.LayoutParams layoutParams = backgroundLayout.getLayoutParams();
        // W and H pass through mm2px, so the configured sizes scale with the screen.
        layoutParams.width = AutoSizeUtils.mm2px(dialog.getContext(), bgCoord.getW());
        layoutParams.height = AutoSizeUtils.mm2px(dialog.getContext(), bgCoord.getH());
        backgroundLayout.setLayoutParams(layoutParams);
        // 设置配置的背景图
        Glide.with(dialog).load(codeBean.getBgimgUrl()).priority(Priority.IMMEDIATE).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The background image arrives asynchronously and is applied to the already
                // resized layout only once it has loaded.
                backgroundLayout.setBackground(resource);
            }
        });
        // 设置二维码大小和位置
        int size = AutoSizeUtils.mm2px(dialog.getContext(), qrCoord.getW());
        // size is the code's pixel width from W, and width is its pixel height from H; both go to
        // the LayoutParams and to the encoder in that order, so a W of 300 and an H of 200 give a
        // code mm2px(300) wide and mm2px(200) high.
        int width = AutoSizeUtils.mm2px(dialog.getContext(), qrCoord.getH());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, width);
        lp.leftMargin = AutoSizeUtils.mm2px(dialog.getContext(), qrCoord.getX());
        // X and Y become the left and top margins that place the code on the background image.
        lp.topMargin = AutoSizeUtils.mm2px(dialog.getContext(), qrCoord.getY());
        qrImage.setLayoutParams(lp);
        // 加载二维码图片
        loadLoginQrCode(size, width);
    }

    private void showDefaultTip() {
        // 设置默认背景图
        backgroundLayout.setBackgroundResource(R.drawable.sharp_corner_default);
        tipText.setVisibility(View.VISIBLE);
        // The fallback uses a drawable background and a text tip, whose wording depends on whether
        // the number limit is enabled.
        if (NumberLimitManager.getInstance().isEnabled()) {
            tipText.setText(dialog.getString(R.string.dialog_first_attention_title));
        } else {
            tipText.setText(dialog.getString(R.string.dialog_wechat_login_title));
        }
        // Only the size of the encoded bitmap is set here, a 400-unit square; the image view keeps
        // the size it has in the inflated layout.
        int size = AutoSizeUtils.mm2px(dialog.getContext(), 400);
        loadLoginQrCode(size, size);
    }


    /**
     * Does nothing unless a user is logged in, so it can run after every poll; once a user is
     * logged in it always dismisses, after choosing a toast and possibly opening PaymentFragment.
     */
    private void finishIfLoggedIn() {
        if (UserManager.getInstance().isLoggedIn()) {
            // A VIP user only gets the login-succeeded toast.
            if(UserManager.getInstance().isVip()){
                ToastUtil.getInstance().showBottomText(dialog.getContext(), dialog.getString(R.string.fragment_mine_loginsucced));
            }else{
                // The number-limit branch applies only when the limit is enabled and this dialog
                // was not created as a first-attention prompt.
                if (NumberLimitManager.getInstance().isEnabled() && !firstAttention) {
                    // A remaining count above 0, for example 3, shows a success toast quoting
                    // getTotal; 0 or less shows the limit toast and opens PaymentFragment.
                    if (NumberLimitManager.getInstance().getRemaining() > 0) {
                        ToastUtil.getInstance().showBottomText(dialog.getContext(), dialog.getString(R.string.dialog_first_attention_succeed, String.valueOf(NumberLimitManager.getInstance().getTotal())));
                    } else {
                        ToastUtil.getInstance().showBottomText(dialog.getContext(), dialog.getString(R.string.notice_bynotvip_pointmusic_numlimit, String.valueOf(NumberLimitManager.getInstance().getTotal())));
                        if (dialog.getContext() instanceof BaseActivity) {
                            // PaymentFragment is not started when it is already the top fragment,
                            // so it is not stacked twice.
                            if (!(((BaseActivity) dialog.getContext()).getTopFragment() instanceof PaymentFragment)) {
                                ((BaseActivity) dialog.getContext()).startPage(PaymentFragment.class);
                            }
                        }
                    }
                } else {
                    if (dialog.getContext() instanceof BaseActivity) {
                        // If the payment page is already on top, only the success toast shows;
                        // otherwise a VIP notice is shown and the payment page is opened.
                        if (((BaseActivity) dialog.getContext()).getTopFragment() instanceof PaymentFragment) {
                            ToastUtil.getInstance().showBottomText(dialog.getContext(), dialog.getString(R.string.fragment_mine_loginsucced));
                        } else {
                            boolean isVipExpire = UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().vipStatus == -1;
                            // An expired VIP status (vipStatus -1), or keep-screen-on with an
                            // empty service key, selects toast_vip_notopen; any other case selects
                            // toast_vip_expire.
                            boolean supportVip = ConfigManager.getInstance().isKeepScreenOn() && StringUtil.isEmpty(ConfigManager.getInstance().getServiceKey());
                            if (isVipExpire || supportVip) {
                                ToastUtil.getInstance().showBottomText(dialog.getContext(), R.string.toast_vip_notopen);
                            } else {
                                ToastUtil.getInstance().showBottomText(dialog.getContext(), R.string.toast_vip_expire);
                            }
                            ((BaseActivity) dialog.getContext()).startPage(PaymentFragment.class);
                        }
                    }
                }
            }
            // Dismissing with state loss allowed lets this run from asynchronous callbacks even
            // after the host has saved its state.
            dialog.dismissAllowingStateLoss();
        }
    }

    // ================= 二维码加载 =================
    private void loadLoginQrCode(int width, int height) {
        ApiManager.getInstance().getLoginQrcode(new ApiCallback<QrcodeBean>() {
            @Override
            public void onSuccess(QrcodeBean model) {
                try {
                    // The uuid is stored before startPolling because each poll reads the field and
                    // not a parameter.
                    uuid = model.uuid;
                    Bitmap bitmap = QrCodeGenerator.getInstance().encode(
                            model.qrcode,
                            BarcodeFormat.QR_CODE,
                            null,
                            width,
                            height,
                            null
                    );
                    Glide.with(dialog).load(bitmap).priority(Priority.IMMEDIATE).into(qrImage);
                    // Polling starts only after the code is shown; each successful fetch restarts
                    // polling for the new uuid.
                    startPolling();
                } catch (Exception e) {
                    // A null model, an encoding failure or a display error closes the dialog
                    // rather than leaving it without a code.
                    dialog.dismissAllowingStateLoss();
                }
            }


            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // A failed QR request also closes the dialog, so in that case polling never
                // starts.
                dialog.dismissAllowingStateLoss();
            }
        });
    }


    private void loadLoginBackground(Context context) {
        BootConfigBean bootConfig = BootConfigUtil.Companion.getInstanceHolder().getBootConfig(context);
        BootConfigBean.LoginQrCodeBgImg loginQrcodeBgimg = bootConfig.getLoginQrcodeBgimg();
        BootConfigBean.ConfigQrCodeBean configQrCodeBean = null;
        // The limit QR config wins only when the number limit is enabled and that config exists;
        // otherwise the default config is used, and with neither the text fallback runs. For
        // example, with the limit off and both configs present, the default config is chosen.
        if (loginQrcodeBgimg != null && loginQrcodeBgimg.getLimitQrcode() != null && NumberLimitManager.getInstance().isEnabled()) {
            configQrCodeBean = loginQrcodeBgimg.getLimitQrcode();
        } else if(loginQrcodeBgimg != null && loginQrcodeBgimg.getDefaultQrcode() != null ) {
            configQrCodeBean = loginQrcodeBgimg.getDefaultQrcode();
        }
        if (configQrCodeBean != null ) {
            applyLoginQrConfig(configQrCodeBean);
        }else{
            showDefaultTip();
        }
    }


    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        // The views are bound before the layout is chosen, because every layout path resizes them;
        // the EventBus registration that follows is paired with the unregister in setupDialog.
        binding = DialogFirstAttentionBinding.inflate(LayoutInflater.from(context), viewGroup, false);
        backgroundLayout = binding.contentLayout;
        tipText = binding.title;
        qrImage = binding.qrCode;
        //设置背景布局
        loadLoginBackground(context);
        //注册用户信息事件
        EventBus.getDefault().register(this);
        return binding.getRoot();
    }


    @Override
    public void setupDialog() {
        // If the dialog sits over MainActivity with an empty fragment back stack, a logged-in user
        // is sent to PaymentFragment and anyone else exits the app.
        if (dialog.getContext() instanceof MainActivity){
            MainActivity mainActivity = ((MainActivity)dialog.getContext());
            if(mainActivity.getSupportFragmentManager().getBackStackEntryCount()<=0){
                if(UserManager.getInstance().isLoggedIn()){
                    mainActivity.startPage(PaymentFragment.class);
                }else{
                    APPUtils.exitApp(dialog.getContext());
                }
            }
        }
        // Stops polling and event delivery, then drops the binding.
        EasyHttp.cancelSubscription(subscription);
        EventBus.getDefault().unregister(this);
        binding = null;
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key event unconsumed by this dialog.
        return false;
    }


    /**
     * MAIN_ORDERED delivers on the main thread, queued after the poster returns, so
     * finishIfLoggedIn can safely touch toasts and the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventUserInfo(EventUserInfo info) {
        try {
            String from = info.mActionFrom;
            // Only events carrying the tag that startPolling passes to startUserInfoService are
            // acted on; other user-info events are ignored.
            if ("USER_GET_USER_INFO_BY_LIMITE".equals(from)) {
                finishIfLoggedIn();
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    public void startUserInfoService(String formActon) {
        try {
            Intent intent = new Intent(dialog.getContext(), MainService.class);
            intent.setAction("ACTION_GETUSER");
            // The tag travels in the "extra" field of an ACTION_GETUSER intent to MainService; if
            // the service fails to start, the error is only logged, and the next poll reply of 1
            // tries again.
            intent.putExtra("extra", formActon);
            dialog.getContext().startService(intent);
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

}
