/*
 * Shows a web page in a WebView and lets its JavaScript call back into native code through a
 * JsBridge registered as "JSCampaign", with this fragment as the WebPageHost. On the delayed
 * resume, configureWebView installs settings, page and chrome clients, the bridge and an optional
 * proxy; then loadInitialPage chooses what to load from the arguments. A BROWSER_PARAM is first
 * resolved to a URL through the API, otherwise BROWSER_URL is loaded directly, and a missing or
 * empty target loads the bundled 404 page. Bridge calls such as getProductList and getOrder fetch
 * data and answer by evaluating the callback name the page supplied. The WebView is detached,
 * destroyed and its proxy reset in onDestroyView.
 */
package cn.calnovo.karaoke.box.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.databinding.FragmentCampaignBinding;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.webbridge.JsBridge;
import cn.calnovo.karaoke.box.webbridge.WebPageHost;
import cn.calnovo.karaoke.box.model.event.EventUserInfo;
import cn.calnovo.karaoke.box.model.net.HeaderBean;
import cn.calnovo.karaoke.box.model.net.PayQrBean;
import cn.calnovo.karaoke.box.model.net.PaymentBean;
import cn.calnovo.karaoke.box.model.proxy.ProxyProperty;
import cn.calnovo.karaoke.box.navigation.TargetOpenHelper;
import cn.calnovo.karaoke.box.service.MainService;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.utils.WebViewProxyUtils;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.alibaba.fastjson.JSON;
import com.calnovo.epg.model.target.TargetGoodsOpen;
import com.calnovo.epg.model.target.TargetPageOpen;
import com.calnovo.epg.model.target.TargetUrlOpen;
import com.calnovo.epg.model.target.TargetWebOpen;
import com.calnovo.sdk.util.StringUtil;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CampaignFragment extends BaseFragment<FragmentCampaignBinding> implements WebPageHost {
    /**
     * Last URL handed to loadUrl, taken either from the API lookup in fetchAndLoadUrl or from the
     * BROWSER_URL argument.
     */
    private String currentUrl;
    /**
     * Read from the "showWhite" argument in configureWebView and false when that key is absent;
     * chooses a white or a transparent WebView background.
     */
    private boolean whiteBackground;
    ProgressBar mBar;
    WebView mWebView;
    /**
     * Pairs with the image blocking in configureWebView: images stay blocked while a page loads
     * and are released here once it finishes.
     */
    private WebViewClient pageClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // Re-enables network images that configureWebView blocked, so pictures are fetched
                // only after the page itself has loaded; a failure is only logged so the progress
                // dialog below is still dismissed.
                if (getBinding() != null && getBinding().webView.getSettings() != null) {
                    getBinding().webView.getSettings().setBlockNetworkImage(false);
                }
                if (getBinding() != null) getBinding().webView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            dismissProgressDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The check avoids a second show when the dialog is already up, for example when
            // fetchAndLoadUrl showed it before the load started.
            if (!isDialogShowing()) showProgressDialog();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Records a web_open track event with the page URL and title, sending an empty string
            // when the title is empty.
            super.onReceivedTitle(view, title);
            TrackManager.getInstance().track(TrackType.web_open, view.getUrl(), StringUtil.isEmpty(title) ? "" : title);
        }
    };

    /**
     * Builds the bundle that loadInitialPage reads; when param is non-empty it wins and url is
     * ignored.
     */
    public static Bundle createArguments(String url, String param) {
        Bundle bundle = new Bundle();
        bundle.putString("BROWSER_URL", url);
        bundle.putString("BROWSER_PARAM", param);
        return bundle;
    }

    /**
     * Same as createArguments plus "showWhite", which configureWebView turns into a white
     * background.
     */
    public static Bundle createArgumentsWithWhite(String url, String param, boolean showWhite) {
        Bundle bundle = new Bundle();
        bundle.putString("BROWSER_URL", url);
        bundle.putBoolean("showWhite", showWhite);
        bundle.putString("BROWSER_PARAM", param);
        return bundle;
    }

    /**
     * Resolves param to a URL through getHtmlRes; the subscription is kept in disposables. The
     * dialog shown in onStart is dismissed by pageClient when the loaded page, or the 404 page
     * after an empty reply or an error, finishes.
     */
    private void fetchAndLoadUrl(String param) {
        disposables.add(ApiManager.getInstance().getHtmlRes(param, new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                if (!TextUtils.isEmpty(model)) {
                    currentUrl = model;
                    getBinding().webView.loadUrl(model);
                } else {
                    showErrorPage();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showErrorPage();
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }
        }));
    }

    /**
     * Must run before the first load, as onDelayedResume does, so the clients, bridge and proxy
     * are in place; setFragmentArgs reloads without running it again.
     */
    private void configureWebView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            whiteBackground = getArguments().containsKey("showWhite") ? getArguments().getBoolean("showWhite") : false;
        }
        WebSettings settings = getBinding().webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        // Deferred image loading; onPageFinished turns this back off.
        settings.setBlockNetworkImage(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadsImagesAutomatically(true);
        getBinding().webView.setOnKeyListener(new BackKeyListener());
        getBinding().webView.setWebViewClient(pageClient);
        getBinding().webView.setWebChromeClient(chromeClient);
        getBinding().webView.setBackgroundColor(whiteBackground ? Color.WHITE : Color.TRANSPARENT);
        // Page scripts reach the WebPageHost methods below through the name "JSCampaign".
        getBinding().webView.addJavascriptInterface(new JsBridge(this), "JSCampaign");
        // A proxy is set only when ProxyProperty has a non-empty host and the fragment is
        // attached; the application class name is the key that onDestroyView passes to resetProxy.
        if (!TextUtils.isEmpty(ProxyProperty.getHost()) && getContext() != null) {
            WebViewProxyUtils.setProxy(getBinding().webView, ProxyProperty.getHost(), ProxyProperty.getPort(), getContext().getApplicationContext().getClass().getName());
        }
    }

    private void showErrorPage() {
        getBinding().webView.loadUrl("file:///android_asset/html/404.html");
    }

    /**
     * Detaches the WebView from its parent before destroy, stops loading, disables JavaScript and
     * clears history; does nothing when the binding is null.
     */
    private void releaseWebView() {
        if (getBinding() != null) {
            ViewParent parent = getBinding().webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(getBinding().webView);
            }
            getBinding().webView.stopLoading();
            getBinding().webView.getSettings().setJavaScriptEnabled(false);
            getBinding().webView.clearHistory();
            getBinding().webView.clearView();
            getBinding().webView.removeAllViews();
            getBinding().webView.destroy();
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected FragmentCampaignBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentCampaignBinding.inflate(inflater, container, false);
    }

    @Override
    public String getHeader() {
        // Returns an empty string instead of throwing when serialization fails, so the page always
        // gets a string.
        String headerStr = "";
        try {
            headerStr = JSON.toJSONString(HeaderBean.create());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headerStr;
    }

    @Override
    public void getProductList(String url, String callback) {
        // The url goes to ConfigManager.getPayment, and callback is the name of a page function
        // that receives the result.
        ConfigManager.getInstance().getPayment(url, new ApiCallback<PaymentBean>() {
            @Override
            public void onSuccess(PaymentBean model) {
                // evaluateJavascript exists only from KitKat on, so older systems get no reply.
                // With callback "cb" and a model serializing to {"a":1}, the script run is
                // cb("{\"a\":1}").
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // the JSON text is handed to the page as an escaped string literal
                    getBinding().webView.evaluateJavascript(callback + "(" + JSON.toJSONString(JSON.toJSONString(model)) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.d("evaluateJavascript", value);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void restoryPlay() {
        restorePlay(null);
    }

    /**
     * Swaps in new arguments and reloads at once in the existing WebView, so a reused fragment
     * shows the new target.
     */
    @Override
    public void setFragmentArgs(Bundle bundle) {
        super.setFragmentArgs(bundle);
        setArguments(bundle);
        loadInitialPage();
    }

    @Override
    public void updateUser() {
        // An empty tag means eventUserInfo only dismisses the dialog for the result and neither
        // shows a message nor leaves.
        startUserInfoService("");
    }

    /**
     * type selects which target class paramter is parsed into; an unknown type does nothing, and
     * parse or open errors are logged rather than thrown back into the bridge call.
     */
    @Override
    public void pageOpen(String type, String paramter, String callBack) {
        try {
            switch (type) {
                case "pageOpen":
                    TargetOpenHelper.openPageFromFragment(this, JSON.parseObject(paramter, TargetPageOpen.class), callBack);
                    break;
                case "urlOpen":
                    TargetOpenHelper.openUrlFromFragment(this, JSON.parseObject(paramter, TargetUrlOpen.class), callBack);
                    break;
                case "goodsOpen":
                    TargetOpenHelper.openGoodsFromFragment(this, JSON.parseObject(paramter, TargetGoodsOpen.class), callBack);
                    break;
                case "webOpen":
                    TargetOpenHelper.openWebFromFragment(this, JSON.parseObject(paramter, TargetWebOpen.class), callBack);
                    break;
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    @Override
    public void releasePlay() {
        getRestorePlay();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first and passes to the base class only when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getBinding() != null && getBinding().webView.canGoBack()) {
                getBinding().webView.goBack();
                return true;
            }
        }
        return super.handleKeyDown(keyCode, event);
    }

    @Override
    public void close() {
        onPageLeave();
    }

    @Override
    public void getFreeVip(String channelId) {
        // The dialog stays up on success until eventUserInfo receives the refreshed user info
        // tagged USER_GET_COMPLETED_ACTIVE.
        showProgressDialog();
        disposables.add(ApiManager.getInstance().getActivityAchieve(channelId, new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                startUserInfoService("USER_GET_COMPLETED_ACTIVE");
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                dismissProgressDialog();
                // Codes 3010 to 3013 pick a specific message and any other code keeps the generic
                // server error, so code 3012 shows msg_activity_status_finish.
                int msgResId = R.string.msg_server_error;
                switch (e.getCode()) {
                    case 3010:
                        msgResId = R.string.msg_activity_status_no_right;
                        break;
                    case 3011:
                        msgResId = R.string.msg_activity_status_not_started;
                        break;
                    case 3012:
                        msgResId = R.string.msg_activity_status_finish;
                        break;
                    case 3013:
                        msgResId = R.string.msg_activity_status_received;
                        break;
                }
                ToastUtil.getInstance().showBottomText(getContext(), msgResId);
            }
        }));
    }

    @Override
    public void onDelayedResume(@Nullable Bundle savedInstanceState) {
        // Configuration comes first so the page client, bridge and proxy exist before
        // loadInitialPage starts a load.
        super.onDelayedResume(savedInstanceState);
        configureWebView();
        loadInitialPage();
    }

    /**
     * Precedence example: with BROWSER_PARAM "x" and a BROWSER_URL both present, only "x" is
     * resolved through the API; with neither, the 404 page loads.
     */
    protected void loadInitialPage() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            showErrorPage();
            return;
        }
        String param = bundle.containsKey("BROWSER_PARAM") ? bundle.getString("BROWSER_PARAM") : "";
        if (!TextUtils.isEmpty(param)) {
            fetchAndLoadUrl(param);
        } else {
            currentUrl = bundle.containsKey("BROWSER_URL") ? bundle.getString("BROWSER_URL") : "";
            if (TextUtils.isEmpty(currentUrl)) {
                showErrorPage();
            } else {
                getBinding().webView.loadUrl(currentUrl);
            }
        }
    }

    /**
     * MAIN_ORDERED delivers on the main thread, so the dialog and page can be touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventUserInfo(EventUserInfo userInfo) {
        dismissProgressDialog();
        // Only a result from getFreeVip with event type 20 shows the success message and leaves
        // the page; other results just close the dialog.
        if ("USER_GET_COMPLETED_ACTIVE".equals(userInfo.mActionFrom) && userInfo.mEventType == 20) {
            postEvent(R.string.msg_activity_status_ok);
            onPageLeave();
        }
    }

    @Override
    public String getDeviceInfo() {
        // Falls back to an empty string when the device info cannot be serialized.
        String deviceInfo = "";
        try {
            deviceInfo = JSON.toJSONString(DeviceIdProvider.getInstance().getDeviceInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    @Override
    public void getOrder(String payCallback, String callBack) {
        // payCallback is the argument for the pay QR request, while callBack names the page
        // function that receives the reply in the same escaped form as getProductList.
        ConfigManager.getInstance().getPayQr(payCallback, new ApiCallback<PayQrBean>() {
            @Override
            public void onSuccess(PayQrBean model) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // the JSON text is handed to the page as an escaped string literal
                    getBinding().webView.evaluateJavascript(callBack + "(" + JSON.toJSONString(JSON.toJSONString(model)) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.d("evaluateJavascript", value);
                        }
                    });
                }
            }
        });
    }

    @Override
    public String getUserInfo() {
        // Returns an empty string when the current user cannot be serialized.
        String userInfo = "";
        try {
            userInfo = JSON.toJSONString(UserManager.getInstance().getCurrentUser());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    @Override
    public void logout() {
        ConfigManager.getInstance().logout(getBaseActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Destroys the WebView, then resets the proxy with the same application class name used in
        // configureWebView, before the base class runs.
        releaseWebView();
        if (getContext() != null)
            WebViewProxyUtils.resetProxy(getBinding().webView, getContext().getApplicationContext().getClass().getName());
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the WebView's own pause and resume in step with the fragment, skipped once the
        // binding is gone.
        if (getBinding() != null) getBinding().webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getBinding() != null) getBinding().webView.onResume();
    }

    /**
     * Asks MainService for user info with ACTION_GETUSER and the given tag in "extra", which later
     * comes back through eventUserInfo; skipped when detached.
     */
    private void startUserInfoService(String from) {
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), MainService.class);
            intent.setAction("ACTION_GETUSER");
            intent.putExtra("extra", from);
            getContext().startService(intent);
        }
    }

    @Override
    protected View getDefaultFocusView() {
        // Focus goes to the WebView so remote keys reach the page and BackKeyListener.
        return getBinding().webView;
    }

    /**
     * Acts on key-down only and returns false when there is no history, so back then propagates as
     * normal.
     */
    private class BackKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            boolean handled = false;
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (getBinding().webView.canGoBack()) {
                    getBinding().webView.goBack();
                    handled = true;
                }
            }
            return handled;
        }
    }
}
