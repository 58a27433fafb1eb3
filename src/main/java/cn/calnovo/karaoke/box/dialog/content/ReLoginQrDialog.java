/*
 * Shows a login QR code and waits for it to be scanned. createView binds the views and calls
 * setupLayout, which places the background, QR code and user info from the boot config or falls
 * back to a default layout. loadQrcode fetches the code, keeps its uuid and renders a bitmap at
 * the requested pixel size. It then starts a poll that asks the server every three seconds whether
 * that uuid has logged in; a reply of 1 stops the poll, runs onLoginSuccess and dismisses the
 * dialog. The refresh button reaches onLoginSuccess through a device-auth request instead, and
 * setupDialog cancels the poll.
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

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.databinding.DialogReLoginQrBinding;
import cn.calnovo.karaoke.box.model.net.BootConfigBean;
import cn.calnovo.karaoke.box.model.net.QrcodeBean;
import cn.calnovo.karaoke.box.model.net.UserBean;
import cn.calnovo.karaoke.box.service.MainService;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.utils.QrCodeGenerator;
import cn.calnovo.karaoke.box.utils.ToastUtils;
import cn.calnovo.karaoke.box.utils.kotlin.BootConfigUtil;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BarcodeFormat;
import com.calnovo.sdk.util.image.ImageOptions;
import com.calnovo.ui.dialog.BaseDialog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class ReLoginQrDialog extends BaseDialog<String> {

    private Disposable subscription;//整个界面生命周期处理
    private String uuid;//二维码唯一标识

    private DialogReLoginQrBinding binding;
    private ImageView qrImage;
    private FrameLayout bgContainer;
    private LinearLayout qrLayout;
    private TextView hintText;
    private ConstraintLayout userInfoLayout;
    private ImageView headImage, vipBadge;
    private TextView nickNameText;
    private Button refreshButton;


    private void startPolling() {
        //初始化intervalTime参数不非毫秒则单位由unit决定
        EasyHttp.cancelSubscription(subscription);
        // The first check fires at once (delay 0), then every 3 seconds. The cancel just before
        // this matters because loadQrcode can run twice during setup: applyBackground may fall
        // back to the default layout, and applyQrcodePosition then loads again. Only one poll
        // runs, and it reads whatever uuid was set last.
        subscription = Observable.interval(0, 3, TimeUnit.SECONDS)
                //一直定时轮询有resultCode=1
                .flatMap(new Function<Long, ObservableSource<?>>() {

                    @Override
                    public ObservableSource<String> apply(Long aLong) throws Exception {
                        // Errors from a single check become an empty result, so one failed request
                        // skips that tick instead of ending the interval stream.
                        return ApiManager.getInstance().verifyPayment("login",uuid).onErrorResumeNext(Observable.<String>empty());
                    }
                })
                .subscribeWith(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onNext(Object s) {
                        super.onNext(s);
                        try {
                            // The reply is read through toString and parsed as an integer. Only 1
                            // counts as logged in; other numbers keep the poll going, and a
                            // non-numeric reply is logged while polling continues.
                            int i = Integer.valueOf(s.toString());
                            if (i == 1) {
                                // Stop the poll before dismissing, so a later tick cannot repeat
                                // the login handling.
                                EasyHttp.cancelSubscription(subscription);
                                onLoginSuccess(null);
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            //解析失败
                            Logger.e(e.toString());
                        }
                    }
                });
    }

    private void onRefreshClick() {
        // A successful device-auth request counts as logged in; onLoginSuccess gets null and the
        // dialog stays open.
        ApiManager.getInstance().getDeviceAuth(new ApiCallback<CacheResult<String>>() {
            @Override
            public void onSuccess(CacheResult<String> stringCacheResult) {
                onLoginSuccess(null);
            }
        });
    }

    private void applyBackground(BootConfigBean.ConfigQrCodeBean config) {
        // A configured background brings its own artwork, so the built-in hint title is hidden;
        // with no background coordinate, the default layout shows it again.
        hintText.setVisibility(View.GONE);
        BootConfigBean.Coordinate coordinate = config.getBgimgCoordinate();
        if (coordinate == null) {
            applyDefaultLayout();
            return;
        }
        ViewGroup.LayoutParams lp = bgContainer.getLayoutParams();
        // Config sizes are in mm and become pixels for this screen; for example, a width of 800
        // becomes mm2px(context, 800).
        lp.width = AutoSizeUtils.mm2px(dialog.getContext(), coordinate.getW());
        lp.height = AutoSizeUtils.mm2px(dialog.getContext(), coordinate.getH());
        bgContainer.setLayoutParams(lp);
        // The image arrives asynchronously and becomes the container's background rather than an
        // ImageView's content.
        Glide.with(dialog)
                .load(config.getBgimgUrl())
                .priority(Priority.IMMEDIATE)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        bgContainer.setBackground(resource);
                    }
                });
    }

    private void applyDefaultLayout() {
        bgContainer.setBackgroundResource(R.drawable.sharp_corner_default);
        hintText.setVisibility(View.VISIBLE);
        // The default QR code is a 426 mm square, converted to pixels and passed as the bitmap
        // size for the encoder.
        int size = AutoSizeUtils.mm2px(dialog.getContext(), 426);
        loadQrcode(size, size);
        refreshUserInfo();
    }

    private void applyQrcodePosition(BootConfigBean.Coordinate coordinate) {
        // Positioned QR codes use a fixed 306 mm square; only x and y come from the config, as
        // left and top margins.
        int width = AutoSizeUtils.mm2px(dialog.getContext(), 306);
        int height = AutoSizeUtils.mm2px(dialog.getContext(), 306);
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        ((FrameLayout.LayoutParams) lp).leftMargin = AutoSizeUtils.mm2px(dialog.getContext(), coordinate.getX());
        ((FrameLayout.LayoutParams) lp).topMargin = AutoSizeUtils.mm2px(dialog.getContext(), coordinate.getY());
        qrLayout.setLayoutParams(lp);
        loadQrcode(width, height);
    }

    private void applyUserInfoPosition(BootConfigBean.Coordinate coordinate) {
        // Casts the existing params, so userInfoLayout must have FrameLayout params; only the
        // margins change, and the size stays as inflated.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) userInfoLayout.getLayoutParams();
        lp.leftMargin = AutoSizeUtils.mm2px(dialog.getContext(), coordinate.getX());
        lp.topMargin = AutoSizeUtils.mm2px(dialog.getContext(), coordinate.getY());
        userInfoLayout.setLayoutParams(lp);
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        // With no stored user, the avatar, badge and name keep their layout defaults.
        UserBean userInfoBean = ConfigManager.getInstance().getUserInfo();
        if (userInfoBean == null) {
            return;
        }
        String headImg = userInfoBean.headerImg;//头像
        String nickName = userInfoBean.nickName;//昵称
        // An empty avatar URL skips loading. Otherwise the image is cropped to a circle, with a
        // placeholder shown while it loads.
        if (!TextUtils.isEmpty(headImg)) {
            RequestOptions options = ImageOptions.getInstance().getRequestOptions()
                    .placeholder(R.drawable.plhd_login_head)
                    .transform(new CircleCrop());
            Glide.with(headImage)
                    .load(headImg)
                    .apply(options)
                    .into(headImage);
        }
        // vipStatus 1 selects the VIP frame; any other value, including 0, selects the non-VIP
        // one.
        vipBadge.setImageResource(userInfoBean.vipStatus == 1 ? R.drawable.head_vip_bg : R.drawable.head_un_vip_bg);//vip
        nickNameText.setText(nickName);
    }

    private void loadQrcode(int width, int height) {
        ApiManager.getInstance().getLoginQrcode(new ApiCallback<QrcodeBean>() {
            @Override
            public void onSuccess(QrcodeBean qrcodeBean) {
                try {
                    // uuid is set before the poll starts, because every poll tick reads this
                    // field.
                    uuid = qrcodeBean.uuid;
                    // A failure while encoding, starting the load or starting the poll dismisses
                    // the dialog; an API error below does the same.
                    Bitmap zxing = QrCodeGenerator.getInstance().encode(qrcodeBean.qrcode, BarcodeFormat.QR_CODE, null, width, height, null);
                    Glide.with(dialog)
                            .load(zxing)
                            .priority(Priority.IMMEDIATE)
                            .into(qrImage);
                    //开始轮询检查扫码登录结果
                    startPolling();
                } catch (Exception e) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                dialog.dismiss();
            }
        });
    }

    private void setupLayout(Context context) {
        // Falls back to the default layout when the re-login entry or its default QR config is
        // missing. Otherwise the background is applied, and the QR code and user info are
        // positioned only when their coordinates are present.
        BootConfigBean.LoginQrCodeBgImg loginQrCodeBgImg = BootConfigUtil.Companion.getInstance().getBootConfig(context).getReLoginQrCodeBgImg();
        if (loginQrCodeBgImg == null) {
            applyDefaultLayout();
        } else {
            BootConfigBean.ConfigQrCodeBean bean = loginQrCodeBgImg.getDefaultQrcode();
            if (bean == null) {
                applyDefaultLayout();
            } else {
                applyBackground(bean);
                if (bean.getQrcodeCoordinate() != null) {
                    applyQrcodePosition(bean.getQrcodeCoordinate());
                }
                if (bean.getUserInfoCoordinate() != null) {
                    applyUserInfoPosition(bean.getUserInfoCoordinate());
                }
            }
        }
        refreshButton.requestFocus();
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // All views are bound and the click listener is set before setupLayout, which uses them.
        binding = DialogReLoginQrBinding.inflate(LayoutInflater.from(context),parent,false);
        qrImage = binding.qrImage;
        qrLayout = binding.qrCodeLayout;
        hintText = binding.loginTitle;
        bgContainer = binding.container;
        userInfoLayout = binding.userLayout;
        headImage = binding.headImg;
        vipBadge = binding.vipIcon;
        nickNameText = binding.nickName;
        refreshButton = binding.reLoginButton;
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshClick();
            }
        });
        setupLayout(context);
        return binding.getRoot();
    }

    /**
     * Cancels the login poll, so no tick can run onLoginSuccess or dismiss after this point.
     */
    @Override
    public void setupDialog() {
        //取消轮询
        EasyHttp.cancelSubscription(subscription);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key to the default handling.
        return false;
    }

    public void onLoginSuccess(String result) {
        // Asks MainService to refresh the user, with the result as the extra (null from both
        // callers here), then shows the success toast; any exception is only logged.
        try {
            Intent intent = new Intent(dialog.getContext(), MainService.class);
            intent.setAction("ACTION_GETUSER");
            intent.putExtra("extra", result);
            dialog.getContext().startService(intent);
            ToastUtils.showToast(R.string.fragment_mine_loginsucced);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

}
