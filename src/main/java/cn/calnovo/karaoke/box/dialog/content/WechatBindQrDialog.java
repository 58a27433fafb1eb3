/*
 * Shows a QR code, laid out either from the boot config's center background or from a fixed
 * default layout. createView binds the views and calls setupBackground, which routes to
 * applyConfig or applyDefaultLayout. Both of those size the background and the code view, then
 * call loadQrCode once with the code's pixel size. loadQrCode requests the choosesong code,
 * encodes its musicwxCode into a bitmap and displays it, and closes the dialog when the reply is
 * empty or the request fails. setupDialog disposes the pending request and releases the binding.
 */
package cn.calnovo.karaoke.box.dialog.content;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.databinding.DialogWechatBindQrBinding;
import cn.calnovo.karaoke.box.model.net.BootConfigBean;
import cn.calnovo.karaoke.box.model.net.QrcodeBean;
import cn.calnovo.karaoke.box.utils.QrCodeGenerator;
import cn.calnovo.karaoke.box.utils.kotlin.BootConfigUtil;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BarcodeFormat;
import com.calnovo.ui.dialog.BaseDialog;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class WechatBindQrDialog extends BaseDialog<String> {
    private DialogWechatBindQrBinding binding;
    /**
     * Pending QR request; setupDialog disposes it, so a reply that arrives later is no longer
     * delivered.
     */
    private Disposable qrDisposable;
    private ImageView qrImage;
    private LinearLayout backgroundLayout;

    // ================= 二维码加载 =================
    private void loadQrCode(int width, int height) {
        qrDisposable = ApiManager.getInstance().getMusicQrcode("choosesong", new ApiCallback<QrcodeBean>() {
            @Override
            public void onSuccess(QrcodeBean model) {
                try {
                    // A code is valid only when the model is non-null and musicwxCode is
                    // non-empty; anything else closes the dialog.
                    boolean valid = model != null && !TextUtils.isEmpty(model.musicwxCode);
                    if (valid) {
                        Bitmap bitmap = QrCodeGenerator.getInstance().encode(
                                model.musicwxCode,
                                BarcodeFormat.QR_CODE,
                                null,
                                width,
                                height,
                                null
                        );
                        Glide.with(dialog).load(bitmap).priority(Priority.IMMEDIATE).into(qrImage);
                    } else {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    // Encoding or display errors are only logged, so the dialog stays open without
                    // a code.
                    Logger.d(e.toString());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // A failed request closes the dialog.
                dialog.dismiss();
            }
        });
    }

    // ================= 背景处理 =================
    private void setupBackground(Context context) {
        // 获取启动配置信息
        BootConfigBean bootConfig = BootConfigUtil.Companion.getInstanceHolder().getBootConfig(context);
        BootConfigBean.BindQrcodeBgimg bindQrcodeBgimg = bootConfig.getBindQrcodeBgimg();
        // The configured layout is used only when a center background exists; a missing bind
        // section or center entry falls back to the default layout.
        if (bindQrcodeBgimg != null && bindQrcodeBgimg.getCenterBackground() != null) {
            // 使用配置的背景
            applyConfig(bindQrcodeBgimg.getCenterBackground());
        } else {
            // 设置默认背景
            applyDefaultLayout();
        }
    }

    private void applyConfig(BootConfigBean.ConfigQrCodeBean configQrCodeBean) {
        // 判断信息完整性
        BootConfigBean.Coordinate bgCoord = configQrCodeBean.getBgimgCoordinate();
        BootConfigBean.Coordinate qrCoord = configQrCodeBean.getQrcodeCoordinate();
        // If either coordinate box is missing, the default layout is used instead, and it issues
        // the QR request itself, so each path makes exactly one request.
        if (bgCoord == null || qrCoord == null) {
            applyDefaultLayout();
            return;
        }
        // 设置背景布局
        ViewGroup.LayoutParams layoutParams = backgroundLayout.getLayoutParams();
        // The configured W and H pass through mm2px, so the background scales with the screen; the
        // image itself loads asynchronously into the resized layout.
        layoutParams.width = AutoSizeUtils.mm2px(dialog.getContext(), bgCoord.getW());
        layoutParams.height = AutoSizeUtils.mm2px(dialog.getContext(), bgCoord.getH());
        backgroundLayout.setLayoutParams(layoutParams);
        // 设置配置的背景图
        Glide.with(dialog).load(configQrCodeBean.getBgimgUrl()).priority(Priority.IMMEDIATE).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                backgroundLayout.setBackground(resource);
            }
        });
        // 设置二维码大小和位置
        int size = AutoSizeUtils.mm2px(dialog.getContext(), qrCoord.getW());
        // size is the code's pixel width from W, and width is its pixel height from H; both go to
        // the LayoutParams and to loadQrCode in that order, and X and Y become the left and top
        // margins.
        int width = AutoSizeUtils.mm2px(dialog.getContext(), qrCoord.getH());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, width);
        lp.leftMargin = AutoSizeUtils.mm2px(dialog.getContext(), qrCoord.getX());
        lp.topMargin = AutoSizeUtils.mm2px(dialog.getContext(), qrCoord.getY());
        qrImage.setLayoutParams(lp);
        // 加载二维码图片
        loadQrCode(size, width);
    }

    private void applyDefaultLayout() {
        // 设置背景布局
        ViewGroup.LayoutParams layoutParams = backgroundLayout.getLayoutParams();
        // The default layout uses fixed design sizes, all converted with mm2px: a 1087 by 631
        // background with a 290-unit square code offset 70 from the left and 155 from the top.
        layoutParams.width = AutoSizeUtils.mm2px(dialog.getContext(), 1087);
        layoutParams.height = AutoSizeUtils.mm2px(dialog.getContext(), 631);
        backgroundLayout.setLayoutParams(layoutParams);
        // 设置默认背景图
        backgroundLayout.setBackgroundResource(R.drawable.center_bindqr_back);
        // 设置二维码大小和位置
        int size = AutoSizeUtils.mm2px(dialog.getContext(), 290);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.leftMargin = AutoSizeUtils.mm2px(dialog.getContext(), 70);
        lp.topMargin = AutoSizeUtils.mm2px(dialog.getContext(), 155);
        qrImage.setLayoutParams(lp);
        // 加载二维码图片
        loadQrCode(size, size);
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        binding = DialogWechatBindQrBinding.inflate(LayoutInflater.from(context), viewGroup, false);
        qrImage = binding.qrImage;
        backgroundLayout = binding.container;
        // The views must be assigned before this call, since every layout path resizes them and
        // starts the QR request.
        setupBackground(context);
        return binding.getRoot();
    }

    @Override
    public void setupDialog() {
        //取消二维码请求
        if (qrDisposable != null) {
            qrDisposable.dispose();
        }
        binding = null;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key event unconsumed by this dialog.
        return false;
    }
}
