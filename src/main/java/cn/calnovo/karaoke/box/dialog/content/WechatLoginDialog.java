/*
 * Shows a login QR code whose content comes from the server and whose size and framing come from
 * the boot configuration, then polls until the server reports the login done. createView binds
 * views and calls loadLoginConfig, which either lays out the configured background box and QR
 * position or falls back to a default size and drawable; both paths end in requestLoginQrcode.
 * That request stores the uuid, draws the code and starts polling with it. A reply of 1 cancels
 * polling, asks MainService to refresh the user with a toast, and dismisses; request or rendering
 * failures dismiss the dialog at once.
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

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.databinding.DialogWechatLoginQrBinding;
import cn.calnovo.karaoke.box.model.net.BootConfigBean;
import cn.calnovo.karaoke.box.model.net.QrcodeBean;
import cn.calnovo.karaoke.box.service.MainService;
import cn.calnovo.karaoke.box.utils.QrCodeGenerator;
import cn.calnovo.karaoke.box.utils.ToastUtils;
import cn.calnovo.karaoke.box.utils.kotlin.BootConfigUtil;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BarcodeFormat;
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

public class WechatLoginDialog extends BaseDialog<String> {


    private ImageView qrImage;
    private TextView tipText;
    /**
     * Session id from the QR response, read on every poll tick; null until the request succeeds.
     */
    private String uuid;
    private LinearLayout container;
    private DialogWechatLoginQrBinding binding;
    /**
     * The one running poll; replaced by startLoginPolling and cancelled on success or in
     * setupDialog.
     */
    private Disposable subscription;

    /**
     * 解析登录二维码配置并应用（背景框 + 二维码容器）
     */
    private void applyQrConfig(BootConfigBean.ConfigQrCodeBean cfg) {
        // Hidden for the configured layout; if the fallback below is taken, showDefaultQrcode
        // makes it visible again.
        tipText.setVisibility(View.GONE);
        BootConfigBean.Coordinate bgCoord = cfg.getBgimgCoordinate();
        BootConfigBean.Coordinate qrCoord = cfg.getQrcodeCoordinate();
        // Both boxes are needed; missing either one falls back to the default even though a config
        // object exists.
        if (bgCoord == null || qrCoord == null) {
            showDefaultQrcode();
            return;
        }
        // Config widths and heights are in mm and are converted to pixels by AutoSizeUtils, so the
        // box scales with the screen.
        int boxWidth = AutoSizeUtils.mm2px(dialog.getContext(), bgCoord.getW());
        int boxHeight = AutoSizeUtils.mm2px(dialog.getContext(), bgCoord.getH());

        // 容器尺寸
        ViewGroup.LayoutParams bgParams = container.getLayoutParams();
        bgParams.width = boxWidth;
        bgParams.height = boxHeight;
        container.setLayoutParams(bgParams);

        // 背景图
        Glide.with(dialog).load(cfg.getBgimgUrl()).priority(Priority.IMMEDIATE).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                container.setBackground(resource);
            }
        });

        // 二维码
        int qrW = AutoSizeUtils.mm2px(dialog.getContext(), qrCoord.getW());
        int qrH = AutoSizeUtils.mm2px(dialog.getContext(), qrCoord.getH());
        // New LinearLayout params replace qrImage's own; x and y become left and top margins that
        // offset the code inside the container, and the bitmap is encoded at the same qrW by qrH
        // so it fills the view.
        LinearLayout.LayoutParams qrParams = new LinearLayout.LayoutParams(qrW, qrH);
        qrParams.leftMargin = AutoSizeUtils.mm2px(dialog.getContext(), qrCoord.getX());
        qrParams.topMargin = AutoSizeUtils.mm2px(dialog.getContext(), qrCoord.getY());
        qrImage.setLayoutParams(qrParams);

        requestLoginQrcode(qrW, qrH);
    }

    /**
     * 无配置或配置无效时，使用硬编码默认尺寸 + 默认背景
     */
    private void showDefaultQrcode() {
        container.setBackgroundResource(R.drawable.sharp_corner_default);
        tipText.setVisibility(View.VISIBLE);
        // Square fallback of 426 mm, converted to pixels.
        int qrSize = AutoSizeUtils.mm2px(dialog.getContext(), 426f);
        requestLoginQrcode(qrSize, qrSize);
    }

    /**
     * 向服务端请求登录二维码内容，并用指定宽高生成二维码图片
     */
    private void requestLoginQrcode(int qrW, int qrH) {
        ApiManager.getInstance().getLoginQrcode(new ApiCallback<QrcodeBean>() {
            @Override
            public void onSuccess(QrcodeBean qrcodeBean) {
                try {
                    // Stored before polling starts, because startLoginPolling's requests read this
                    // field.
                    uuid = qrcodeBean.uuid;
                    Bitmap bitmap = QrCodeGenerator.getInstance().encode(
                            qrcodeBean.qrcode, BarcodeFormat.QR_CODE, null, qrW, qrH, null);
                    Glide.with(dialog).load(bitmap).priority(Priority.IMMEDIATE).into(qrImage);
                    startLoginPolling();
                } catch (Exception e) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // A server error closes the dialog; no retry is made.
                dialog.dismiss();
            }
        });
    }

    private void loadLoginConfig(Context context) {
        // Boot config is read synchronously; a missing background entry or missing default QR
        // config leads to the default layout.
        BootConfigBean.LoginQrCodeBgImg bgImg = BootConfigUtil.Companion.getInstanceHolder()
                .getBootConfig(context).getLoginQrcodeBgimg();
        if (bgImg == null || bgImg.getDefaultQrcode() == null) {
            showDefaultQrcode();
        } else {
            applyQrConfig(bgImg.getDefaultQrcode());
        }
    }

    /**
     * 启动轮询验证：每3秒检查一次登录状态，成功则取消订阅、刷新用户、关闭对话框
     */
    private void startLoginPolling() {
        // Cancel any earlier poll so a second QR request cannot leave two pollers running.
        EasyHttp.cancelSubscription(subscription);
        subscription = Observable.interval(0, 3, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<String> apply(Long aLong) throws Exception {
                        // onErrorResumeNext turns a failed check into an empty result, so one
                        // failed request does not end the interval and the next tick tries again.
                        return ApiManager.getInstance().verifyPayment("login", uuid).onErrorResumeNext(Observable.<String>empty());
                    }
                })
                .subscribeWith(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {}

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        try {
                            // Only exactly 1 counts as logged in; "0" or "2" keep polling, and a
                            // non-numeric reply is logged while polling goes on.
                            if (Integer.valueOf(o.toString()) == 1) {
                                // Cancelled first so later ticks cannot refresh or dismiss a
                                // second time.
                                EasyHttp.cancelSubscription(subscription);
                                sendUserUpdate(null);
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            Logger.e(e.toString());
                        }
                    }
                });
    }

    @Override
    public View createView(Context context, ViewGroup container) {
        binding = DialogWechatLoginQrBinding.inflate(LayoutInflater.from(context), container, false);
        qrImage = binding.qrImage;
        tipText = binding.loginText;
        this.container = binding.container;
        // Runs after the three view fields are assigned, since both layout paths read them.
        loadLoginConfig(context);
        return binding.getRoot();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void setupDialog() {
        //取消所有订阅
        EasyHttp.cancelSubscription(subscription);
    }

    public void sendUserUpdate(String str) {
        try {
            Intent service = new Intent(dialog.getContext(), MainService.class);
            service.setAction("ACTION_GETUSER");
            service.putExtra("extra", str);
            dialog.getContext().startService(service);
            // Shown after startService; if starting the service throws, the toast is skipped and
            // the exception only logged.
            ToastUtils.showToast(R.string.fragment_mine_loginsucced);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

}
