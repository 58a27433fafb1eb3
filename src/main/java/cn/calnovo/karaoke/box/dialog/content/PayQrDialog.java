/*
 * Shows a payment QR code built locally from qrContent, reveals up to three method icons picked by
 * bits of methodFlags, and polls the server until the payment named by payId is reported done.
 * createView binds the views, sets icon visibility, then renders the code and starts polling. A
 * nonzero poll result cancels polling, asks MainService to refresh the user, notifies the optional
 * PaidListener and dismisses the dialog. setupDialog cancels the shared subscription and drops the
 * binding.
 */
package cn.calnovo.karaoke.box.dialog.content;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.databinding.DialogPayQrCommonBinding;
import cn.calnovo.karaoke.box.service.MainService;
import cn.calnovo.karaoke.box.utils.QrCodeGenerator;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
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

public class PayQrDialog extends BaseDialog {


    /**
     * Assigned in createView from the binding; showFlaggedViews and showPayQrcode read them, so
     * they must be set first.
     */
    ImageView qrImage, firstIcon, secondIcon, thirdIcon;
    /**
     * The one running poll; replaced on each start and cancelled on success or in setupDialog.
     */
    private Disposable subscription;
    private DialogPayQrCommonBinding binding;
    String payId;
    String qrContent;
    int methodFlags;
    public PayQrDialog(String payId, String qrContent, int methodFlags) {
        this.payId = payId;
        this.qrContent = qrContent;
        this.methodFlags = methodFlags;
    }

    /**
     * Tests a 1-based bit by shifting right by bit-1 and masking the lowest bit; for flags 5
     * (binary 101), bit 3 gives 5>>2=1 (true), bit 2 gives 2&1=0 (false), bit 1 gives 1 (true).
     */
    private boolean hasFlag(int flags, int bit) {
        return (flags >> (bit - 1) & 1) == 1;
    }

    /**
     * 启动轮询验证：每3秒检查一次支付状态，成功则取消订阅、刷新用户、回调监听器、关闭对话框
     */
    private void startPayPolling() {
        // Cancel any earlier poll so only one runs at a time.
        EasyHttp.cancelSubscription(subscription);
        // Initial delay 0 fires the first check at once, then every 3 seconds; flatMap sends one
        // verify request per tick, so slow replies can overlap.
        subscription = Observable.interval(0, 3, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<String> apply(Long aLong) throws Exception {
                        return ApiManager.getInstance().verifyPayment("pay", payId);
                    }
                })
                .subscribeWith(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        try {
                            // Any nonzero value counts as paid, "0" keeps polling, and a
                            // non-numeric reply throws NumberFormatException, which is logged
                            // while polling goes on.
                            if (Integer.valueOf(o.toString()) != 0) {
                                // Cancelled before the side effects so later ticks cannot call the
                                // listener or dismiss again.
                                EasyHttp.cancelSubscription(subscription);
                                sendUserUpdate(null);
                                if (listener != null) listener.onPaid();
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            Logger.e(e.toString());
                        }
                    }
                });
    }

    /**
     * 根据 methodFlags 显示对应的支付方式图标
     */
    private void showFlaggedViews() {
        // With flags 5, firstIcon and thirdIcon become visible and secondIcon keeps the visibility
        // it has in the layout.
        if (hasFlag(methodFlags, 3)) firstIcon.setVisibility(View.VISIBLE);
        if (hasFlag(methodFlags, 2)) secondIcon.setVisibility(View.VISIBLE);
        if (hasFlag(methodFlags, 1)) thirdIcon.setVisibility(View.VISIBLE);
    }

    private void showPayQrcode() {
        // Square code whose side in pixels comes from a dimension resource.
        int qrSize = dialog.getResources().getDimensionPixelSize(R.dimen.fragment_mineqrcode_size);
        Bitmap bitmap = QrCodeGenerator.getInstance().encode(
                qrContent, BarcodeFormat.QR_CODE, null, qrSize, qrSize, null);
        Glide.with(dialog).load(bitmap).into(qrImage);
        // Polling starts only once the code is drawn, so it begins as part of createView.
        startPayPolling();
    }

    @Override
    public View createView(Context context, ViewGroup container) {
        binding = DialogPayQrCommonBinding.inflate(LayoutInflater.from(context), container, false);
        qrImage = binding.qrImage;
        firstIcon = binding.wechatIcon;
        secondIcon = binding.alipayIcon;
        thirdIcon = binding.paypalIcon;
        // Icon visibility is set before the QR code is drawn and polling begins.
        showFlaggedViews();
        showPayQrcode();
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
        binding = null;
    }

    /**
     * Starts MainService with action ACTION_GETUSER and str under "extra"; the poll passes null. A
     * failure such as a refused service start is logged, not thrown.
     */
    public void sendUserUpdate(String str) {
        try {
            Intent service = new Intent(dialog.getContext(), MainService.class);
            service.setAction("ACTION_GETUSER");
            service.putExtra("extra", str);
            dialog.getContext().startService(service);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    public interface PaidListener {
        void onPaid();
    }

    /**
     * Optional; when null, a successful payment only refreshes the user and dismisses.
     */
    PaidListener listener;

    public void setPaidListener(PaidListener listener) {
        this.listener = listener;
    }

}
