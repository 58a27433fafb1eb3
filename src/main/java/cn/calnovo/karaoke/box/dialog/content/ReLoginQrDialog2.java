/*
 * Shows a login QR code in a dialog and watches for the scan to complete. createView maps the
 * views and lays them out from the boot config, falling back to a fixed default style. Either path
 * asks the server for a QR code, draws it, and starts a two-second poll keyed by the returned
 * uuid. When a poll reports 1, or the refresh button's device-auth call succeeds, a user refresh
 * is requested from MainService; the matching EventUserInfo then drives onLoginFinished, which
 * shows a toast, may open PaymentFragment and dismisses once the user is logged in. setupDialog
 * stops the poll, unregisters from EventBus and, on an empty back stack, opens PaymentFragment or
 * exits the app.
 */
package cn.calnovo.karaoke.box.dialog.content;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.activity.MainActivity;
import cn.calnovo.karaoke.box.activity.base.BaseActivity;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.databinding.DialogReFirstAttentionBinding;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.fragment.PaymentFragment;
import cn.calnovo.karaoke.box.model.event.EventUserInfo;
import cn.calnovo.karaoke.box.model.net.BootConfigBean;
import cn.calnovo.karaoke.box.model.net.QrcodeBean;
import cn.calnovo.karaoke.box.model.net.UserBean;
import cn.calnovo.karaoke.box.service.MainService;
import cn.calnovo.karaoke.box.utils.APPUtils;
import cn.calnovo.karaoke.box.utils.NumberLimitManager;
import cn.calnovo.karaoke.box.utils.QrCodeGenerator;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.utils.kotlin.BootConfigUtil;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BarcodeFormat;
import com.calnovo.sdk.util.StringUtil;
import com.calnovo.sdk.util.image.ImageOptions;
import com.calnovo.ui.dialog.BaseDialog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReLoginQrDialog2 extends BaseDialog<String> {

    private DialogReFirstAttentionBinding binding;
    private ImageView qrcodeImage;
    private LinearLayout qrcodeLayout;
    private TextView hintText;
    private TextView titleText;
    private FrameLayout backgroundLayout;
    private ConstraintLayout userInfoLayout;
    private ImageView headerImage;
    private ImageView vipBadge;
    private TextView nicknameText;
    private Button refreshButton;
    /**
     * True skips the free-quota check in onLoginFinished, so a non-VIP login goes to the branch
     * that shows the VIP toast and opens the payment page.
     */
    private boolean fromLimit;
    /**
     * At most one poll runs at a time: startPolling cancels this before replacing it, and
     * setupDialog cancels it on teardown.
     */
    private Disposable pollSubscription;
    /**
     * Set by loadQrcode before polling starts; every poll tick reads the current value, so a newer
     * QR code takes over the poll.
     */
    private String qrcodeUuid;

    public ReLoginQrDialog2(boolean fromLimit) {
        this.fromLimit = fromLimit;
    }

    private void startPolling() {
        // Cancelling first means a second loadQrcode call, for example the default layout followed
        // by a config-positioned one, leaves only one interval alive.
        EasyHttp.cancelSubscription(pollSubscription);
        // interval(0, 2, SECONDS) fires immediately and then every two seconds, so ticks 0, 1 and
        // 2 hit the server at 0 s, 2 s and 4 s; each tick issues one verifyPayment request for the
        // login uuid, and flatMap merges their results.
        pollSubscription = Observable.interval(0, 2, TimeUnit.SECONDS).flatMap(new Function<Long, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<String> apply(Long tick) throws Exception {
                        return ApiManager.getInstance().verifyPayment("login", qrcodeUuid);
                    }
                }).subscribeWith(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        // An error ends the stream, so onLoginFinished gets one chance here; it
                        // does nothing unless the user is already logged in.
                        onLoginFinished();
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        try {
                            if (o != null) {
                                // A numeric string is expected; only 1 triggers a user refresh,
                                // any other number is ignored and the next tick keeps polling. A
                                // non-numeric body throws NumberFormatException and lands in the
                                // catch.
                                int result = Integer.valueOf(o.toString());
                                if (result == 1) {
                                    // The tag must match the one eventUserInfo tests for,
                                    // otherwise the refreshed user never reaches onLoginFinished.
                                    fetchUserInfo("USER_GET_USER_INFO_BY_LIMITE");
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            Logger.e(e.toString());
                            onLoginFinished();
                        }
                    }
                });
    }

    /**
     * Used by the refresh button: after device auth succeeds, the same tagged user refresh as a
     * successful poll is started.
     */
    private void requestUserInfo() {
        ApiManager.getInstance().getDeviceAuth(new ApiCallback<CacheResult<String>>() {
            @Override
            public void onSuccess(CacheResult<String> data) {
                fetchUserInfo("USER_GET_USER_INFO_BY_LIMITE");
            }
        });
    }

    private void applyBackground(BootConfigBean.ConfigQrCodeBean config) {
        // The hint is hidden for the configured style; showDefaultLayout turns it back on if it
        // takes over.
        hintText.setVisibility(View.GONE);
        // 背景尺寸
        BootConfigBean.Coordinate coordinate = config.getBgimgCoordinate();
        // Without a background coordinate the configured image is not used at all and the built-in
        // style is shown instead.
        if (coordinate == null) {
            showDefaultLayout();
        } else {
            // 背景大小
            ViewGroup.LayoutParams layoutParams = backgroundLayout.getLayoutParams();
            // Width and height come from the config in design millimetres and are converted to
            // pixels by AutoSize before the image arrives, so the frame already has its final size
            // while Glide loads.
            layoutParams.width = AutoSizeUtils.mm2px(dialog.getContext(), coordinate.getW());
            layoutParams.height = AutoSizeUtils.mm2px(dialog.getContext(), coordinate.getH());
            backgroundLayout.setLayoutParams(layoutParams);
            // 设置背景
            Glide.with(dialog).load(config.getBgimgUrl()).priority(Priority.IMMEDIATE).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    backgroundLayout.setBackground(resource);
                }
            });
        }

    }

    private void showDefaultLayout() {
        backgroundLayout.setBackgroundResource(R.drawable.sharp_corner_default);
        hintText.setVisibility(View.VISIBLE);
        titleText.setText(NumberLimitManager.getInstance().isEnabled()
                ? dialog.getString(R.string.dialog_first_attention_title)
                : dialog.getString(R.string.dialog_wechat_login_title));
        // The default QR code is square: 400 design millimetres converted to pixels for both
        // sizes, larger than the 306 used when the config positions it.
        int qrcodeSize = AutoSizeUtils.mm2px(this.dialog.getContext(), 400);
        loadQrcode(qrcodeSize, qrcodeSize);
        bindUserInfo();
    }

    private void applyQrcodeCoordinate(BootConfigBean.Coordinate coordinate) {
        // 最外层的容器和控件大小
        int layoutSize = AutoSizeUtils.mm2px(dialog.getContext(), 306);
        int qrcodeSize = AutoSizeUtils.mm2px(dialog.getContext(), 306);
        // 容器定位
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) qrcodeLayout.getLayoutParams();
        layoutParams.leftMargin = AutoSizeUtils.mm2px(dialog.getContext(), coordinate.getX());
        layoutParams.topMargin = AutoSizeUtils.mm2px(dialog.getContext(), coordinate.getY());
        qrcodeLayout.setLayoutParams(layoutParams);
        loadQrcode(layoutSize, qrcodeSize);
    }

    private void applyUserInfoCoordinate(BootConfigBean.Coordinate coordinate) {
        // 整体定位
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) userInfoLayout.getLayoutParams();
        layoutParams.leftMargin = AutoSizeUtils.mm2px(dialog.getContext(), coordinate.getX());
        layoutParams.topMargin = AutoSizeUtils.mm2px(dialog.getContext(), coordinate.getY());
        userInfoLayout.setLayoutParams(layoutParams);
        bindUserInfo();
    }

    private void bindUserInfo() {
        // With no user from ConfigManager the panel keeps whatever the layout shows.
        UserBean user = ConfigManager.getInstance().getLatestUser();
        if (user != null) {
            String avatar = user.headerImg;
            String nickname = user.nickName;
            // An empty avatar URL skips the load and leaves the layout's image; otherwise Glide
            // shows the placeholder until the circle-cropped avatar arrives.
            if (!TextUtils.isEmpty(avatar)) {
                RequestOptions requestOptions = ImageOptions.getInstance().getRequestOptions().placeholder(R.drawable.plhd_login_head).transform(new CircleCrop());
                Glide.with(headerImage).load(avatar).apply(requestOptions).into(headerImage);
            }
            // Only vipStatus 1 gets the VIP badge; every other value, including the -1 tested in
            // onLoginFinished, gets the non-VIP one.
            if (user.vipStatus == 1) {
                vipBadge.setImageResource(R.drawable.head_vip_bg);
            } else {
                vipBadge.setImageResource(R.drawable.head_un_vip_bg);
            }
            nicknameText.setText(nickname);
        }
    }

    /**
     * Runs after a refreshed user arrives or a poll fails; it acts only when UserManager reports a
     * login, otherwise the dialog stays open.
     */
    private void onLoginFinished() {
        if (UserManager.getInstance().isLoggedIn()) {
            if (UserManager.getInstance().isVip()) {
                ToastUtil.getInstance().showBottomText(dialog.getContext(), dialog.getString(R.string.fragment_mine_loginsucced));
            } else {
                // The free-quota branch applies only when the limit feature is on and the dialog
                // was not opened with fromLimit. Example: fromLimit false, remaining 0 and total 3
                // give the limit toast with "3" and open PaymentFragment unless it is already the
                // current page.
                if (NumberLimitManager.getInstance().isEnabled() && !fromLimit) {
                    if (NumberLimitManager.getInstance().getRemaining() > 0) {
                        ToastUtil.getInstance().showBottomText(dialog.getContext(), dialog.getString(R.string.dialog_first_attention_succeed, String.valueOf(NumberLimitManager.getInstance().getTotal())));
                    } else {
                        ToastUtil.getInstance().showBottomText(dialog.getContext(), dialog.getString(R.string.notice_bynotvip_pointmusic_numlimit, String.valueOf(NumberLimitManager.getInstance().getTotal())));
                        if (dialog.getContext() instanceof BaseActivity) {
                            if (!(((BaseActivity) dialog.getContext()).getCurrentFragment() instanceof PaymentFragment)) {
                                ((BaseActivity) dialog.getContext()).startPage(PaymentFragment.class);
                            }
                        }
                    }
                } else {
                    // Reached when the limit is off or fromLimit is true; nothing is shown if the
                    // context is not a BaseActivity, though the dialog is still dismissed.
                    if (dialog.getContext() instanceof BaseActivity) {
                        if (((BaseActivity) dialog.getContext()).getCurrentFragment() instanceof PaymentFragment) {
                            ToastUtil.getInstance().showBottomText(dialog.getContext(), dialog.getString(R.string.fragment_mine_loginsucced));
                        } else {
                            // A VIP that was never opened is recognised by vipStatus -1 on the
                            // current user, or by a bound user with no VIP expiry time; anything
                            // else gets the expired toast.
                            if ((UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().vipStatus == -1)
                                    || (ConfigManager.getInstance().isUserBound() && StringUtil.isEmpty(ConfigManager.getInstance().getVipExpireTime()))) {
                                ToastUtil.getInstance().showBottomText(dialog.getContext(), R.string.toast_vip_notopen);
                            } else {
                                ToastUtil.getInstance().showBottomText(dialog.getContext(), R.string.toast_vip_expire);
                            }
                            ((BaseActivity) dialog.getContext()).startPage(PaymentFragment.class);
                        }
                    }
                }
            }
            // Every logged-in path ends here, so a successful login closes the dialog whichever
            // toast was shown.
            dialog.dismissAllowingStateLoss();
        }
    }

    private void loadQrcode(int layoutSize, int qrcodeSize) {
        ApiManager.getInstance().getLoginQrcode(new ApiCallback<QrcodeBean>() {
            @Override
            public void onSuccess(QrcodeBean data) {
                try {
                    // The uuid is stored before startPolling because each poll tick reads
                    // qrcodeUuid.
                    qrcodeUuid = data.uuid;
                    // The server's qrcode string is encoded locally into a bitmap using the two
                    // size arguments; an encoding failure closes the dialog instead of leaving the
                    // image empty.
                    Bitmap bitmap = QrCodeGenerator.getInstance().encode(data.qrcode, BarcodeFormat.QR_CODE, null, layoutSize, qrcodeSize, null);
                    Glide.with(ReLoginQrDialog2.this.dialog).load(bitmap).priority(Priority.IMMEDIATE).into(qrcodeImage);
                    startPolling();
                } catch (Exception e) {
                    dialog.dismissAllowingStateLoss();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Without a QR code there is nothing to scan, so a failed request also closes the
                // dialog.
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    private void applyBootConfig(Context context) {
        // The re-login style is resolved in order: limit style, then default style, then the
        // built-in layout when both are missing.
        BootConfigBean.LoginQrCodeBgImg loginQrCodeBgImg = BootConfigUtil.Companion.getInstanceHolder().getBootConfig(context).getReLoginQrCodeBgImg();
        if (loginQrCodeBgImg != null) {
            // 优先使用免费达上限样式，
            BootConfigBean.ConfigQrCodeBean configQrCode = loginQrCodeBgImg.getLimitQrcode();
            if (configQrCode == null) {
                configQrCode = loginQrCodeBgImg.getDefaultQrcode();
            }
            if (configQrCode != null) {
                // applyBackground may itself fall back to showDefaultLayout, which loads a QR
                // code; a configured QR coordinate then loads a second one, and the cancel in
                // startPolling keeps only the newer poll.
                applyBackground(configQrCode);
                // 设置二维码位置
                if (configQrCode.getQrcodeCoordinate() != null) {
                    applyQrcodeCoordinate(configQrCode.getQrcodeCoordinate());
                }
                // 设置用户信息位置
                if (configQrCode.getUserInfoCoordinate() != null) {
                    applyUserInfoCoordinate(configQrCode.getUserInfoCoordinate());
                }
            } else {
                showDefaultLayout();
            }
        } else {
            showDefaultLayout();
        }
        // Focus goes to the refresh button so the first key press lands on it; onKey leaves keys
        // unhandled.
        refreshButton.requestFocus();
    }

    /**
     * Asks MainService for a fresh user by Intent, carrying actionFrom as the "extra" string that
     * eventUserInfo later matches. startService can throw IllegalStateException on newer Android
     * when the app is in the background; that is only logged, and no refresh happens.
     */
    public void fetchUserInfo(String actionFrom) {
        try {
            //更新用户信息
            Intent intent = new Intent(dialog.getContext(), MainService.class);
            intent.setAction("ACTION_GETUSER");
            intent.putExtra("extra", actionFrom);
            dialog.getContext().startService(intent);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * MAIN_ORDERED delivers on the main thread in posting order, so onLoginFinished can touch
     * views and toasts; events with other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventUserInfo(EventUserInfo infoEvent) {
        try {
            String action = infoEvent.mActionFrom;
            if ("USER_GET_USER_INFO_BY_LIMITE".equals(action)) {
                onLoginFinished();
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // The root is returned to the caller rather than attached to parent here.
        binding = DialogReFirstAttentionBinding.inflate(LayoutInflater.from(context), parent, false);
        qrcodeImage = binding.qrImage;
        qrcodeLayout = binding.qrCodeLayout;
        hintText = binding.loginTitle;
        titleText = binding.loginTips;
        backgroundLayout = binding.container;
        userInfoLayout = binding.userLayout;
        headerImage = binding.headImg;
        vipBadge = binding.vipIcon;
        nicknameText = binding.nickName;
        refreshButton = binding.reLoginButton;
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUserInfo();
            }
        });
        applyBootConfig(context);
        // EventBus throws if the same instance registers twice, so each createView needs the
        // matching unregister in setupDialog.
        EventBus.getDefault().register(this);
        return binding.getRoot();
    }

    @Override
    public void setupDialog() {
        // Only a MainActivity with an empty fragment back stack reacts: a logged-in user is sent
        // to PaymentFragment, otherwise the app exits.
        if (dialog.getContext() instanceof MainActivity) {
            MainActivity context = (MainActivity) dialog.getContext();
            if (context.getSupportFragmentManager().getBackStackEntryCount() <= 0) {
                if (UserManager.getInstance().isLoggedIn()) {
                    context.startPage(PaymentFragment.class);
                } else {
                    APPUtils.exitApp(dialog.getContext());
                }
            }
        }
        // Stops further poll ticks before unregistering and dropping the binding.
        EasyHttp.cancelSubscription(pollSubscription);
        EventBus.getDefault().unregister(this);
        binding = null;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key to the dialog's default handling.
        return false;
    }
}
