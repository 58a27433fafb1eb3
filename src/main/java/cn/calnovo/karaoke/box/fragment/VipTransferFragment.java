/*
 * Shows a login QR code over a background image and polls the server every three seconds until a
 * scan is confirmed. onDelayedResume closes open dialogs and calls loadQrCode, whose success
 * callback stores the uuid, draws the code and then starts polling. onVisible restarts polling
 * only once a uuid is known. The shared disposable holds the running poll loop; it is cancelled
 * before each restart and disposed in onDestroy. When a poll returns 1, polling stops, MainService
 * is asked to fetch the user, and the activity goes back.
 */
package cn.calnovo.karaoke.box.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.databinding.FragmentVipTransferBinding;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.model.net.QrcodeBean;
import cn.calnovo.karaoke.box.service.MainService;
import cn.calnovo.karaoke.box.utils.QrCodeGenerator;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.calnovo.sdk.util.StringUtil;
import com.calnovo.sdk.util.image.ImageOptions;
import com.calnovo.ui.dialog.DialogManager;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class VipTransferFragment extends BaseFragment<FragmentVipTransferBinding> {
    /**
     * Current polling subscription, replaced on every startPolling call.
     */
    Disposable disposable;
    /**
     * Session id from the QR code response, sent with every poll; it stays unset until loadQrCode
     * first succeeds.
     */
    private String uuid;

    ImageView ivTransferBg;
    ImageView ivQrCode;

    private ImageView getQrImage() {
        return getBinding().qrImage;
    }

    private ImageView getBgImage() {
        return getBinding().bgImage;
    }

    /**
     * Starts MainService with ACTION_GETUSER and an extra naming this screen as the source; it is
     * called only after a confirmed scan.
     */
    private void doLogin() {
        Intent intent = new Intent(getContext(), MainService.class);
        intent.setAction("ACTION_GETUSER");
        intent.putExtra("extra", "VIP_TRANSFER");
        getContext().startService(intent);
    }

    /**
     * Cancelling the previous subscription first keeps a single poll loop alive, so calls from
     * both onVisible and loadQrCode don't stack requests.
     */
    private void startPolling() {
        // 停止二维码轮训
        EasyHttp.cancelSubscription(disposable);

        // 开始二维码轮训请求
        disposable = Observable.interval(0, 3, TimeUnit.SECONDS).flatMap(new Function<Long, ObservableSource<?>>() {
            @Override
            public ObservableSource<String> apply(Long aLong) throws Exception {
                // A failed request becomes an empty stream, so one error doesn't end the interval
                // and the next tick simply retries.
                return ApiManager.getInstance().verifyPayment("login", uuid).onErrorResumeNext(Observable.<String>empty());
            }
        }).compose(bindLifecycle()).subscribeWith(new BaseSubscriber<Object>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                try {
                    // Only a response that parses to 1 ends polling; non-numeric text throws, is
                    // logged, and polling goes on.
                    if (Integer.valueOf(o.toString()) == 1) {
                        EasyHttp.cancelSubscription(disposable);
                        doLogin();
                        getBaseActivity().goBack(null);
                    }
                } catch (Exception e) {
                    Logger.d(e.toString());
                }
            }
        });
    }

    private void loadQrcodeData(QrcodeBean data) {
        Glide.with(this).load(data.payBgimg).apply(ImageOptions.getInstance().getRequestOptions()
                .error(R.drawable.bg_vip_transfer)
        ).into(getBgImage());
        // The position and size from the response are replaced with fixed values before they are
        // converted to pixels.
        data.x = "218";
        data.y = "320";
        data.w = "350";
        data.h = "350";
        // x becomes the right margin because the gravity is RIGHT; 218 is converted from AutoSize
        // mm units to pixels for this screen.
        int rightMargin = AutoSizeUtils.mm2px(getContext(), Float.parseFloat(data.x));
        int topMargin = AutoSizeUtils.mm2px(getContext(), Float.parseFloat(data.y));
        int width = AutoSizeUtils.mm2px(getContext(), Float.parseFloat(data.w));
        int height = AutoSizeUtils.mm2px(getContext(), Float.parseFloat(data.h));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.topMargin = topMargin;
        layoutParams.rightMargin = rightMargin;
        layoutParams.gravity = Gravity.RIGHT;
        getQrImage().setLayoutParams(layoutParams);
        // The bitmap is encoded at the view's own pixel size, so it fills the view without
        // scaling.
        Bitmap imageBitmap = QrCodeGenerator.getInstance().encode(data.qrcode, BarcodeFormat.QR_CODE, null, width, height, null);

        // If encoding returns null, only the background is shown and no code is drawn.
        if (imageBitmap != null) {
            Glide.with(this).load(imageBitmap).into(getQrImage());
            getQrImage().bringToFront();
        }

    }

    public void loadQrCode() {
        disposables.add(ApiManager.getInstance().getLoginQrcode(new ApiCallback<QrcodeBean>() {
            @Override
            public void onSuccess(QrcodeBean data) {
                uuid = data.uuid;
                loadQrcodeData(data);
                startPolling();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // On failure the page is still marked ready, but no polling starts from this path.
                onPageReady();
            }
        }));
    }

    @Override
    protected FragmentVipTransferBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentVipTransferBinding.inflate(inflater, container, false);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed, so this screen can't be left with it;
                // interceptBackPressed also returns true.
                return true;
            default:
                break;
        }
        return super.handleKeyDown(keyCode, event);
    }

    @Override
    protected View getDefaultFocusView() {
        return null;
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        super.onDelayedResume(savedInstanceState);
        // Dialogs are closed so none covers the QR code before it loads.
        DialogManager.INSTANCE.dismissAll();
        loadQrCode();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Resumes polling when the fragment becomes visible again, but only after a QR code has
        // been loaded.
        if (StringUtil.isNotEmpty(uuid)) {
            startPolling();
        }
    }

    @Override
    public boolean interceptBackPressed() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the QR code never loaded and polling never started.
        if (disposable != null) disposable.dispose();
    }

}
