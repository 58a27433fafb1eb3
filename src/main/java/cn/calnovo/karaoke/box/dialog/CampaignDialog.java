/*
 * Full-screen dialog holding a transparent WebView with JavaScript enabled, exposing a bridge
 * object named JSCampaign to the page. WebView invokes bridge methods on a background thread, so
 * each one posts to the main looper before calling the CampaignListener; close and openTarget also
 * dismiss the dialog. loadUrl may run before the views exist, in which case the URL waits in
 * pendingUrl until initViews loads it. The priority goes into DialogConfig, and onStart tells the
 * show listener.
 */
package cn.calnovo.karaoke.box.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calnovo.ui.dialog.base.BaseDialogFragment;
import com.calnovo.ui.dialog.config.DialogConfig;

import cn.calnovo.karaoke.box.databinding.DialogCampaignBinding;
import cn.calnovo.karaoke.opera.R;

/**
 * 活动弹窗：全屏透明的网页，网页通过 JSCampaign 关闭弹窗、暂停/恢复播放、打开目标
 */
public class CampaignDialog extends BaseDialogFragment {

    public interface CampaignListener {
        void onClosed();

        void onPausePlay();

        void onMessage(String code);

        void onOpenTarget(String type, String data, String spm);

        void onResumePlay();
    }

    public interface OnShowListener {
        void onShow();
    }

    /**
     * Passed to DialogConfig by getConfig; stays 0 unless setPriority is called.
     */
    private int priority;
    private CampaignListener campaignListener;
    private OnShowListener onShowListener;
    /**
     * A URL requested before the binding existed; only the latest such URL is kept, and initViews
     * clears it when loading.
     */
    private String pendingUrl;
    /**
     * Main-looper handler that moves bridge calls off the WebView's JavaScript thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCampaignListener(CampaignListener listener) {
        this.campaignListener = listener;
    }

    /**
     * 弹窗显示出来后调用(此时可以加载网页)
     */
    public void setOnShowListener(OnShowListener listener) {
        this.onShowListener = listener;
    }

    public void loadUrl(String url) {
        DialogCampaignBinding binding = (DialogCampaignBinding) getBinding();
        // The binding is null before the views are inflated, so the URL is deferred to initViews
        // instead of being lost.
        if (binding == null) {
            pendingUrl = url;
            return;
        }
        // The spinner shows for each load and the WebViewClient hides it when the page finishes.
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.webView.loadUrl(url);
    }

    @Override
    public DialogConfig getConfig() {
        return new DialogConfig(priority);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_campaign;
    }

    @Override
    protected int getThemeResId() {
        return R.style.dialog_full_screen;
    }

    @Override
    protected ViewBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup group) {
        return DialogCampaignBinding.inflate(inflater, group, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        DialogCampaignBinding binding = (DialogCampaignBinding) getBinding();
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.setBackgroundColor(Color.TRANSPARENT);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The binding is fetched again and null-checked because it may be gone by the time
                // a page finishes.
                DialogCampaignBinding b = (DialogCampaignBinding) getBinding();
                if (b != null) b.progressBar.setVisibility(View.GONE);
            }
        });
        // Registered before the pending load below, since an added interface becomes visible to
        // pages only from the next load onward.
        binding.webView.addJavascriptInterface(new CampaignBridge(), "JSCampaign");
        // pendingUrl is copied and cleared first; the binding now exists, so loadUrl loads at once
        // instead of storing it again.
        if (pendingUrl != null) {
            String url = pendingUrl;
            pendingUrl = null;
            loadUrl(url);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every start, for example after returning from the background, so the
        // listener may be called more than once.
        if (onShowListener != null) onShowListener.onShow();
    }

    @Override
    protected void onDialogDestroy() {
        DialogCampaignBinding binding = (DialogCampaignBinding) getBinding();
        if (binding != null) {
            // Stops any load in progress before the WebView is destroyed.
            binding.webView.stopLoading();
            binding.webView.destroy();
        }
    }

    /**
     * 网页调用的接口，在主线程转给 CampaignListener
     */
    private class CampaignBridge {

        @JavascriptInterface
        public void close() {
            mainHandler.post(() -> {
                if (campaignListener != null) campaignListener.onClosed();
                // dismissAllowingStateLoss does not throw if the host's state is already saved;
                // the listener is told first.
                dismissAllowingStateLoss();
            });
        }

        @JavascriptInterface
        public void pausePlay() {
            mainHandler.post(() -> {
                if (campaignListener != null) campaignListener.onPausePlay();
            });
        }

        @JavascriptInterface
        public void resumePlay() {
            mainHandler.post(() -> {
                if (campaignListener != null) campaignListener.onResumePlay();
            });
        }

        @JavascriptInterface
        public void message(String code) {
            mainHandler.post(() -> {
                if (campaignListener != null) campaignListener.onMessage(code);
            });
        }

        @JavascriptInterface
        public void openTarget(String type, String data, String spm) {
            mainHandler.post(() -> {
                // The page's three strings pass through unchanged, then the dialog dismisses as
                // with close; pause, resume and message leave it open.
                if (campaignListener != null) campaignListener.onOpenTarget(type, data, spm);
                dismissAllowingStateLoss();
            });
        }
    }
}
