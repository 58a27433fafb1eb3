/*
 * Acts as an overridable base controller for a karaoke app, holding the default behaviour that
 * subclasses can replace through its many hook methods, most of which are empty or return fixed
 * values. The constructor registers the instance on EventBus, so eventLittleFlag can later rebuild
 * the controls of whichever player view and player window were attached through the setters.
 * Player control lists are built from parallel resource arrays and filtered by isControlVisible.
 * That filter reads recorderEnabled, which only buildFullscreenControls refreshes. EPG home data
 * is stored in preferences under suffixed keys and seeded from bundled asset JSON when the HTTP
 * cache holds no entry. Login and payment status are polled with RxJava intervals, each tracked by
 * its own Disposable field so a new poll cancels the previous one.
 */
package cn.calnovo.karaoke.box.service2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import cn.calnovo.karaoke.box.activity.base.BaseActivity;
import cn.calnovo.karaoke.box.api.ApiConfig;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.ApiService;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.app.App;
import cn.calnovo.karaoke.box.config.MusicDao;
import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.connection.RecorderManager;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.dialog.content.MediaEffectDialog;
import cn.calnovo.karaoke.box.dialog.content.PitchContenter;
import cn.calnovo.karaoke.box.dialog.content.RecorderEffectDialog;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.model.ad.AdListener;
import cn.calnovo.karaoke.box.model.event.EventAddPlayList;
import cn.calnovo.karaoke.box.model.event.EventLittleFlag;
import cn.calnovo.karaoke.box.model.event.EventLoginPolling;
import cn.calnovo.karaoke.box.model.lang.PlayerControlBean;
import cn.calnovo.karaoke.box.model.net.BootConfigBean;
import cn.calnovo.karaoke.box.model.net.ConfigBean;
import cn.calnovo.karaoke.box.model.net.DyDialogBean;
import cn.calnovo.karaoke.box.model.net.EpgFrame;
import cn.calnovo.karaoke.box.model.net.KaraokeData;
import cn.calnovo.karaoke.box.model.net.PayQrBean;
import cn.calnovo.karaoke.box.model.net.PaymentBean;
import cn.calnovo.karaoke.box.model.net.QrcodeBean;
import cn.calnovo.karaoke.box.model.net.UserBean;
import cn.calnovo.karaoke.box.navigation.TargetOpenHelper;
import cn.calnovo.karaoke.box.player.advise.SingleTrack;
import cn.calnovo.karaoke.box.player.core.NormalPlayList;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.box.player.view.PlayerActiveViewBase;
import cn.calnovo.karaoke.box.retry.FinishObserver;
import cn.calnovo.karaoke.box.service.MainService;
import cn.calnovo.karaoke.box.storage.MusicFileManager;
import cn.calnovo.karaoke.box.track.TrackConst;
import cn.calnovo.karaoke.box.track.TrackDot;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.APPUtils;
import cn.calnovo.karaoke.box.utils.ControlFunctionUtil;
import cn.calnovo.karaoke.box.utils.ConfigHolder;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.QrCodeGenerator;
import cn.calnovo.karaoke.box.utils.ToastUtils;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.utils.audio.AudioConfig;
import cn.calnovo.karaoke.box.utils.kotlin.BootConfigUtil;
import cn.calnovo.karaoke.box.utils.kotlin.ConfigInfoUtil;
import cn.calnovo.karaoke.box.view.PlayerWindow;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralnenix.karaoke.micmanager.KaraokeManager;
import com.danikula.videocache.strategy.Strategy;
import com.google.zxing.BarcodeFormat;
import com.calnovo.epg.model.EpgPage;
import com.calnovo.epg.model.target.TargetAdOpen;
import com.calnovo.epg.model.target.TargetAddPlayList;
import com.calnovo.epg.model.target.TargetApkGroup;
import com.calnovo.epg.model.target.TargetApkOpen;
import com.calnovo.epg.model.target.TargetGoodsOpen;
import com.calnovo.epg.model.target.TargetInfo;
import com.calnovo.epg.model.target.TargetPageOpen;
import com.calnovo.epg.model.target.TargetSendBroadcast;
import com.calnovo.epg.model.target.TargetUrlOpen;
import com.calnovo.epg.model.target.TargetWebOpen;
import com.calnovo.epg.view.EpgItemView;
import com.calnovo.sdk.http.model.RequestTaskWrapper;
import com.calnovo.sdk.util.StreamUtil;
import com.calnovo.sdk.util.StringUtil;
import com.calnovo.ui.dialog.UniversalDialog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import com.orhanobut.logger.Logger;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.core.IjkVideoView;

public abstract class KaraokeBaseController {
    public KaraokeBaseController() {
        // Registration happens on every construction, so each instance, subclasses included, gets
        // EventLittleFlag events from the moment it exists; EventBus needs at least one @Subscribe
        // method on the class, which eventLittleFlag supplies.
        EventBus.getDefault().register(this);
    }

    /**
     * These three display flags start true and are changed only through their setters; the isShow*
     * getters return them unchanged, and nothing in this class reads them for its own logic.
     */
    protected boolean showPlayerControls = true;
    protected boolean showStatusBar = true;
    protected boolean showNavigation = true;
    /**
     * Unlike the other display flags this one is private and starts false, so subclasses must go
     * through setFullScreen and isFullScreen.
     */
    private boolean fullScreen = false;

    /**
     * Uses LinkedHashMap so iteration keeps the order in which subclasses insert menu entries.
     */
    protected Map<String, Integer> menuIndexMap = new LinkedHashMap<>();

    /**
     * Base video-cache strategy; subclasses override it to turn caching on.
     */
    public Strategy getCacheStrategy() {
        return Strategy.WithOut;
    };

    /**
     * AudioConfig is initialised before the microphone manager; resetAppCore is the counterpart
     * that releases AudioConfig.
     */
    public void initAppCore(Context context) {
        AudioConfig.getInstance().init(context);
        initKaraokeMic(context);
    }

    /**
     * Any failure, whether an unsupported device or an exception during init, leads to destroy()
     * so the manager is not left half-initialised; the outcome is only logged, so callers get no
     * return value to check.
     */
    private void initKaraokeMic(Context context) {
        try {
            KaraokeManager.getInstance().init(context, 105);
            if (KaraokeManager.getInstance().isKaraokeSupport(context)) {
                Log.e("devtest", "麦克风可以使用");
            } else {
                KaraokeManager.getInstance().destroy();
                Log.e("devtest", "麦克风不可以使用");
            }
        } catch (Exception e) {
            e.printStackTrace();
            KaraokeManager.getInstance().destroy();
            Log.e("devtest", "麦克风初始化异常");
        }
    }

    public String readEpgData(String key) {
        // A missing entry reads as an empty string rather than null, so callers test with isEmpty
        // instead of a null check.
        return PreferenceStore.getInstance().getString(buildEpgDataKey(key), "");
    }

    public void saveEpgCv(String key, String cv) {
        PreferenceStore.getInstance().put(buildEpgCvKey(key), cv);
    }

    public int getInvalidId() {
        return -1;
    }

    public void saveEpgData(String key, String data) {
        PreferenceStore.getInstance().put(buildEpgDataKey(key), data);
    }

    public Observable<KaraokeData> fetchKaraokeData(String storeId) {
        // A null config counts as "no H.265", so the request then asks for the default codec
        // variant of the data.
        ConfigBean configBean = ConfigInfoUtil.Companion.getInstanceHolder().getConfig(null);
        boolean h265 = configBean != null ? configBean.h265 : false;
        return ApiManager.getInstance().getApiService().getKaraokeData(storeId, h265);
    }

    public void onPageSelected(int position) {

    }

    /**
     * Looks for a "data" value in one of two places. If the intent's scheme and the URI host match
     * one of the two accepted host names, the value comes from the "data" query parameter.
     * Otherwise, including when the intent carries no URI, it comes from the "data" extra. It
     * returns null when neither source has the key, so callers must handle null.
     */
    public String getDataFromIntent(Intent intent) {
        String data = null;
        Uri uri = intent.getData();
        // Both accepted hosts share the same scheme and the same extraction loop. The loop only
        // fires for a parameter named "data", and getQueryParameter then returns that name's first
        // value.
        if (uri != null && "calnovo".equals(intent.getScheme()) && "karaoke.vendor.example".equals(uri.getHost())) {
            Set<String> ps = uri.getQueryParameterNames();
            for (String p : ps) {
                if ("data".equals(p)) {
                    data = uri.getQueryParameter(p);
                }
            }
        } else if (uri != null && "calnovo".equals(intent.getScheme()) && "category.karaoke.vendor.example".equals(uri.getHost())) {
            Set<String> ps = uri.getQueryParameterNames();
            for (String p : ps) {
                if ("data".equals(p)) {
                    data = uri.getQueryParameter(p);
                }
            }
        } else {
            // This branch is taken for a null URI, a different scheme, or an unrecognised host; an
            // extra stored under "data" that is not a String yields null from getString.
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("data")) {
                data = bundle.getString("data");
            }
        }
        return data;
    }

    public void bindAdView(ViewGroup container, int position, AdListener adListener) {

    }

    public void requestPayQr(String outTradeNo, ApiCallback<PayQrBean> callback) {
        ApiManager.getInstance().getPayQrcode(outTradeNo, callback);
    }

    public void setPushUrl(String url) {
        // The value stored here is overwritten by getPushUrl whenever the default allocation flag
        // is on.
        this.pushUrl = url;
    }

    /**
     * Subclasses override this to point portal resources at a different base address.
     */
    public String getPortalResourceUrl() {
        return "http://portal-resource.vendor.example/";
    }

    /**
     * Requests the song-selection QR content and renders it at 300×300 into both image views. Both
     * views must be non-null, or the bitmap is created and then dropped. The returned Disposable
     * lets the caller cancel the request when its screen goes away.
     */
    public Disposable loadMusicWxQr(ImageView qrTv, ImageView qrSmall) {
        return ApiManager.getInstance().getMusicQrcode("choosesong", new ApiCallback<QrcodeBean>() {
            @Override
            public void onSuccess(QrcodeBean data) {
                try {
                    // A null response or an empty code leaves the views unchanged, showing
                    // whatever they held before.
                    boolean isValid = (data != null && !TextUtils.isEmpty(data.musicwxCode));
                    if (isValid) {
                        Bitmap bitmap = QrCodeGenerator.getInstance().encode(data.musicwxCode, BarcodeFormat.QR_CODE, null, 300, 300, null);
                        if (qrTv != null && qrSmall != null) {
                            qrTv.setImageBitmap(bitmap);
                            qrSmall.setImageBitmap(bitmap);
                        }
                    }
                } catch (Exception e) {
                    Logger.d(e.toString());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });
    }

    public void requestPayment(String orderId, ApiCallback<PaymentBean> callback) {
        ApiManager.getInstance().getPaymentList(orderId, callback);
    }

    /**
     * Same request as loadMusicWxQr, but the bitmap is delivered through an EventLoginPolling with
     * code 3 at the caller's size instead of into views. No Disposable is returned, so this
     * request cannot be cancelled.
     */
    public void sendMusicWxQrEvent(int width, int height) {
        ApiManager.getInstance().getMusicQrcode("choosesong", new ApiCallback<QrcodeBean>() {
            @Override
            public void onSuccess(QrcodeBean data) {
                try {
                    boolean isValid = (data != null && !TextUtils.isEmpty(data.musicwxCode));
                    if (isValid) {
                        Bitmap bitmap = QrCodeGenerator.getInstance().encode(data.musicwxCode, BarcodeFormat.QR_CODE, null, width, height, null);
                        ToastUtils.postEvent(new EventLoginPolling(3, bitmap));
                    }
                } catch (Exception e) {
                    Logger.d(e.toString());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });
    }

    public RequestTaskWrapper createRequestTask(String path) {
        RequestTaskWrapper requestTaskWrapper = new RequestTaskWrapper(path);
        // The base URL is read at call time, so tasks created after fetchMainUrl has switched
        // ApiConfig.baseUrl target the new host.
        requestTaskWrapper.setBaseUrl(ApiConfig.baseUrl);
        return requestTaskWrapper;
    }

    /**
     * Fetches a login QR, stores its uuid in qrUuid and posts the rendered bitmap as
     * EventLoginPolling code 1. Status polling starts only when delayTime is 1; with 0, for
     * example, the QR is shown but nobody checks whether it was scanned.
     */
    public void loadLoginQr(int width, int height, int delayTime) {
        ApiManager.getInstance().getLoginQrcode(new ApiCallback<QrcodeBean>() {
            @Override
            public void onSuccess(QrcodeBean data) {
                try {
                    Bitmap bitmap = QrCodeGenerator.getInstance().encode(data.qrcode, BarcodeFormat.QR_CODE, null, width, height, null);
                    qrUuid = data.uuid;
                    ToastUtils.postEvent(new EventLoginPolling(1, bitmap));
                    if (delayTime == 1) {
                        // pollLogin is reached only from here and only with delayTime 1, so its
                        // own t == 1 test always passes on this path.
                        pollLogin(qrUuid, delayTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                e.printStackTrace();
            }
        });
    }

    public ApiService createApiService() {
        // Builds a fresh service each call from the base URL current at that moment, not a cached
        // instance.
        return EasyHttp
                .custom()
                .baseUrl(ApiConfig.baseUrl)
                .build()
                .create(ApiService.class);
    }

    public void setPlayerView(PlayerActiveViewBase playerView) {
        this.playerView = playerView;
    }

    public String getServiceKey() {
        return this.serviceKey;
    }

    protected PlayerActiveViewBase playerView;
    protected PlayerWindow playerWindow;

    public void setPlayerWindow(PlayerWindow playerWindow) {
        this.playerWindow = playerWindow;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setShowNavigation(boolean showNavigation) {
        this.showNavigation = showNavigation;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setShowStatusBar(boolean showStatusBar) {
        this.showStatusBar = showStatusBar;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setShowPlayerControls(boolean showPlayerControls) {
        this.showPlayerControls = showPlayerControls;
    }

    /**
     * qrUuid is written by loadLoginQr; pushUrl is written by setPushUrl and possibly replaced in
     * getPushUrl.
     */
    private String channelCode, vendorId, storeId, deviceModel, pushUrl, qrUuid, serviceKey;



    /**
     * The parameter named playerView is the video view passed in, not the field of the same name,
     * so the attached PlayerActiveViewBase is never touched here.
     */
    public void setPlayerVolume(IjkVideoView playerView, float leftVolume, float rightVolume) {
        playerView.setVolume(leftVolume, rightVolume);
    }

    /**
     * Builds the full-screen control bar from four index-aligned resource arrays: titles, selected
     * titles, backgrounds and selected backgrounds. The int array is used only for its length.
     * Hidden entries are skipped through isControlVisible, and caller-supplied extras are
     * appended. Finally the track-switch entry is moved to the middle.
     */
    public List<PlayerControlBean> buildFullscreenControls(Context mContext) {
        // Must run before the loop, because isControlVisible reads recorderEnabled when it checks
        // the recorder entry.
        recorderEnabled = RecorderManager.getInstance().isAvailable(mContext);
        List<PlayerControlBean> playerControlBeans = new ArrayList<>();
        int[] controls = mContext.getResources().getIntArray(R.array.control_title_fullscreen);
        TypedArray controlTitles = mContext.getResources().obtainTypedArray(R.array.control_title_fullscreen);
        TypedArray controlSelectTitles = mContext.getResources().obtainTypedArray(R.array.control_title_selected_fullscreen);
        TypedArray controlBgs = mContext.getResources().obtainTypedArray(R.array.control_bg_fullscreen);
        TypedArray controlSelectBgs = mContext.getResources().obtainTypedArray(R.array.control_bg_selected_fullscreen);
        String string = DeviceIdProvider.getInstance().getChannel();
        int ycPosition = 0;
        for (int i = 0; i < controls.length; i++) {
            if (isControlVisible(controlTitles.getResourceId(i, 0))) {
                PlayerControlBean bean = new PlayerControlBean(controlBgs.getResourceId(i, 0),
                        controlSelectBgs.getResourceId(i, 0), controlTitles.getResourceId(i, 0), controlSelectTitles.getResourceId(i, 0));
                // For one specific channel value, the effect entry becomes the pitch variant when
                // pitch can be adjusted, and is dropped entirely when it cannot.
                if (string.equals("online_morris_tw") && bean.getTitle() == R.string.videoplay_controllay_effect) {
                    if (isPitchAdjustable()) {
                        bean.setTitle(R.string.videoplay_controllay_effect_pitch);
                    } else {
                        continue;
                    }
                }
                playerControlBeans.add(bean);
                // If both track entries are present, the later one wins, because ycPosition is
                // overwritten each time.
                if (bean.getTitle() == R.string.videoplay_controllay_yc ||
                        bean.getTitle() == R.string.videoplay_controllay_bc) {
                    ycPosition = playerControlBeans.size() - 1;
                }
            }
        }
        // Extras are added before the move below, so their count shifts the middle index.
        List<PlayerControlBean> playerControlsExtra = getExtraControls();
        if (playerControlsExtra != null) {
            playerControlBeans.addAll(playerControlsExtra);
        }
        //将原唱伴唱放在中间
        PlayerControlBean controlBean = playerControlBeans.remove(ycPosition);
        // Example: with seven entries and the track entry at index 1, removal leaves six and the
        // entry is reinserted at 6 / 2 = 3, the centre of the seven.
        playerControlBeans.add(playerControlBeans.size() / 2, controlBean);

        // The TypedArrays are recycled only after every getResourceId call, since reading a
        // recycled TypedArray throws.
        controlTitles.recycle();
        controlSelectTitles.recycle();
        controlBgs.recycle();
        controlSelectBgs.recycle();
        return playerControlBeans;
    }

    public void showSettingsDialog(BaseActivity context) {
        // Same dialog setup as the non-recorder branch of handleControlClick: 20 mm uniform
        // padding and a wrap-content width.
        UniversalDialog.Builder b = new UniversalDialog.Builder(context.getSupportFragmentManager())
                .setContentProvider(new MediaEffectDialog())
                .setUniformPadding(AutoSizeUtils.mm2px(context, 20))
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        b.build().showDialog();
    }

    /**
     * Same filtering as buildFullscreenControls, without the channel-specific pitch substitution
     * and without centring. It does not refresh recorderEnabled, so the recorder entry here
     * depends on the value left by the last full-screen build, which is false if none has run.
     */
    public List<PlayerControlBean> buildMenuControls(Context mContext) {
        List<PlayerControlBean> playerControlBeans = new ArrayList<>();
        int[] controls = mContext.getResources().getIntArray(R.array.control_title_menu);
        TypedArray controlTitles = mContext.getResources().obtainTypedArray(R.array.control_title_menu);
        TypedArray controlSelectTitles = mContext.getResources().obtainTypedArray(R.array.control_title_selected_menu);
        TypedArray controlBgs = mContext.getResources().obtainTypedArray(R.array.control_bg_menu);
        TypedArray controlSelectBgs = mContext.getResources().obtainTypedArray(R.array.control_bg_selected_menu);
        for (int i = 0; i < controls.length; i++) {
            if (isControlVisible(controlTitles.getResourceId(i, 0))) {
                PlayerControlBean bean = new PlayerControlBean(controlBgs.getResourceId(i, 0),
                        controlSelectBgs.getResourceId(i, 0), controlTitles.getResourceId(i, 0), controlSelectTitles.getResourceId(i, 0));
                playerControlBeans.add(bean);
                if (bean.getTitle() == R.string.videoplay_controllay_yc) {

                } else if (bean.getTitle() == R.string.videoplay_controllay_bc) {

                }
            }
        }
        List<PlayerControlBean> playerControlsExtra = getExtraControls();
        if (playerControlsExtra != null) {
            playerControlBeans.addAll(playerControlsExtra);
        }
        controlTitles.recycle();
        controlSelectTitles.recycle();
        controlBgs.recycle();
        controlSelectBgs.recycle();
        return playerControlBeans;
    }

    public boolean isMenuEnabled() {
        return false;
    }

    public void onActivityAttached(Activity activity) {

    }

    public void refreshActivity(BaseActivity context) {
        // Default refresh shows the status bar and hides navigation, matching
        // setActivityFlags(context, true, false).
        context.showLogin(true, false);
    }

    /**
     * Handles clicks on the effect and pitch control titles. The return value is true only when
     * the effect dialog was shown; in that case "true" is also appended to stringBuffer when one
     * is given, as a second channel for the result. Every other title returns false at once.
     */
    public boolean handleControlClick(Context mContext, int title, StringBuffer stringBuffer) {
        boolean jump = false;
        try {
            Context context = mContext;
            switch (title) {
                case R.string.videoplay_controllay_effect:
                    UniversalDialog.Builder b = null;
                    if (context instanceof BaseActivity) {
                        // The recorder effect dialog, 1100 mm wide with no padding, is used only
                        // when a recorder is available and either its dongle or Bluetooth LE link
                        // is enabled; otherwise the media effect dialog is used.
                        boolean useRecorderDialog = RecorderManager.getInstance().isAvailable(context)
                                && (
                                RecorderManager.getInstance().isDongleEnabled()
                                        || RecorderManager.getInstance().isBleEnabled()
                        );
                        if (useRecorderDialog) {
                            b = new UniversalDialog.Builder(((BaseActivity) context).getSupportFragmentManager())
                                    .setContentProvider(new RecorderEffectDialog())
                                    .setWidth(AutoSizeUtils.mm2px(context, 1100))
                                    .setNoPadding();
                        } else {
                            b = new UniversalDialog.Builder(((BaseActivity) context).getSupportFragmentManager())
                                    .setContentProvider(new MediaEffectDialog())
                                    .setUniformPadding(AutoSizeUtils.mm2px(context, 20))
                                    .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                    }
                    // A context that is not a BaseActivity has no fragment manager to host the
                    // dialog, so the click reports false.
                    if (b == null) {
                        return jump;
                    }
                    b.build().showDialog();

                    jump = true;
                    if (stringBuffer != null) {
                        stringBuffer.append("true");
                    }
                    return jump;
                case R.string.videoplay_controllay_effect_pitch:

                    try {
                        // The pitch panel opens for decode modes 2 or 3, or on API 23 and later
                        // whatever the mode; any other case shows a notice instead. jump stays
                        // false here, so the caller sees false even when the panel opens.
                        int mode = APPUtils.getDecodeMode(mContext);
                        if (mode == 2 || mode == 3 || Build.VERSION.SDK_INT >= 23) {

                            //打开音调界面
                            new UniversalDialog.Builder(((BaseActivity) mContext).getSupportFragmentManager())
                                    .setUniformPadding(0)
                                    .setGravityAndMargins(Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, AutoSizeUtils.mm2px(mContext, 70))
                                    .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setContentProvider(new PitchContenter()).build()
                                    .showDialog();
                        } else {
                            ToastUtil.getInstance().showBottomText(mContext, R.string.dialog_decode_set_notice_change);
                        }

                    } catch (Exception e) {
                        Logger.d(e.toString());
                    }
                    break;
                default:
                    return jump;
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
        return jump;
    }

    public void setActivityFlags(BaseActivity context, boolean showStatusBar, boolean showNavigation) {
        // Forwards the caller's flags as given; the stored showStatusBar and showNavigation fields
        // are not consulted.
        context.showLogin(showStatusBar, showNavigation);
    }

    public boolean isTestMode() {
        return false;
    }

    public boolean canUseMicrophone() {
        return ControlFunctionUtil.getInstance().isMicrophoneEnabled();
    }


    public boolean isShowAdvert() {
        return true;
    }

    /**
     * Maps LEFT to audio track index 0 and RIGHT to index 1; other enum values select nothing. The
     * whole call is a no-op when track switching is disabled in config.
     */
    public void selectVocalTrack(IjkVideoView playerView, SingleTrack singleTrack) {
        if (!ConfigHolder.getInstance().isTrackSwitchEnabled()) {
            return;
        }
        switch (singleTrack) {
            case LEFT: {
                playerView.selectAudioTrack(0);
                break;
            }
            case RIGHT: {
                playerView.selectAudioTrack(1);
                break;
            }
        }
    }

    public boolean isPlayerEnabled() {
        return true;
    }

    /**
     * Three listed device models always report false. Every other model reports true only when
     * effects are enabled in config and the player either has no effect object yet or has one
     * carrying a pitch effect. For example, an effect object with a null pitch effect gives false.
     */
    public boolean isPitchAdjustable() {
        String deviceModel = android.os.Build.MODEL;
        boolean equalsCs = false;
        switch (deviceModel) {
            case "p230":
            case "q201":
            case "Mi Note 3":
                equalsCs = false;
                break;
            default:
                equalsCs = ((PlayerController.getInstance().getPlayerEffect() == null || PlayerController.getInstance().getPlayerEffect().getPitchEffect() != null)) && ConfigHolder.getInstance().isEffectEnabled();
        }
        return equalsCs;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isIndependentMainMenu() {
        return false;
    }

    public boolean isMiniPlayerMode() {
        return false;
    }

    /**
     * Parses the target JSON into a TargetInfo and dispatches on its target type, parsing
     * targetData into the matching model for each branch. A null context, a null target, or an
     * empty type does nothing. A type that no branch knows shows a notice asking the user to
     * update.
     */
    public void openTarget(EpgItemView targetView, String target, BaseActivity context) {
        if (context == null) {
            return;
        }
        TargetInfo targetInfo = JSON.parseObject(target, TargetInfo.class);
        if (targetInfo != null && targetInfo.getTarget() != null
                && !StringUtil.isEmpty(targetInfo.getTarget().getTargetType())) {
            switch (targetInfo.getTarget().getTargetType()) {
                case "pageOpen": {
                    TargetOpenHelper.openPage(context, JSON.parseObject(targetInfo.getTarget().getTargetData(), TargetPageOpen.class), targetInfo.getName());
                    break;
                }

                case "goodsOpen": {
                    TargetOpenHelper.openGoods(context, JSON.parseObject(targetInfo.getTarget().getTargetData(), TargetGoodsOpen.class), targetInfo.getName());
                    break;
                }
                case "webOpen": {
                    TargetOpenHelper.openWebPage(context, JSON.parseObject(targetInfo.getTarget().getTargetData(), TargetWebOpen.class), targetInfo.getName(), true);
                    break;
                }
                case "urlOpen":
                // Both URL types share one handler and one data model.
                case "filmUrlOpen": {
                    TargetOpenHelper.openUrl(context, JSON.parseObject(targetInfo.getTarget().getTargetData(), TargetUrlOpen.class), targetInfo.getName());
                    break;
                }
                case "sendBroadcast": {
                    TargetOpenHelper.sendTargetBroadcast(context, JSON.parseObject(targetInfo.getTarget().getTargetData(), TargetSendBroadcast.class));
                    break;
                }
                case "adOpen": {
                    TargetOpenHelper.openAdVideo(context, JSON.parseObject(targetInfo.getTarget().getTargetData(), TargetAdOpen.class), targetInfo.getName());
                    break;
                }
                case "apkGroup": {
                    TargetOpenHelper.openApkGroup(context, JSON.parseObject(targetInfo.getTarget().getTargetData(), TargetApkGroup.class), targetInfo.getName());
                    break;
                }

                case "apkOpen": {
                    // Without a view to carry the data nothing is opened. Parsed data is cached on
                    // the view's child; a "randomImage" flipper re-parses on every click,
                    // presumably because its item changes, while other views keep the data from
                    // their first click.
                    if (targetView != null) {
                        if (targetView.getEpgChild().dataObject == null || "randomImage".equals(targetView.getFlipperType())) {
                            targetView.getEpgChild().dataObject = JSON.parseObject(targetInfo.getTarget().getTargetData(), TargetApkOpen.class);
                        }
                        TargetOpenHelper.openApk(context, targetView);
                    }
                    break;
                }
                case "dialogOpen": {
                    TargetOpenHelper.showDyDialog(JSON.parseObject(targetInfo.getTarget().getTargetData(), DyDialogBean.class));
                    break;
                }

                case "epgOpen": {
                    try {
                        // Uses org.json here instead of fastjson; optString yields an empty epgId
                        // when the key is missing, and malformed JSON is only logged.
                        JSONObject jsonObject = new JSONObject(targetInfo.getTarget().getTargetData());
                        String epgId = jsonObject.optString("epgId");
                        TargetOpenHelper.openCommonEpg(context, epgId, targetInfo.getName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case "addPlayList": {
                    TargetAddPlayList targetAddPlayList = JSON.parseObject(targetInfo.getTarget().getTargetData(), TargetAddPlayList.class);
                    // The playlist addition is handed to whichever EventBus subscriber handles
                    // EventAddPlayList, and a click track event is recorded alongside it.
                    EventBus.getDefault().post(new EventAddPlayList(targetAddPlayList.getNs(), targetAddPlayList.getType(), targetAddPlayList.getId(), targetAddPlayList.getGroupType(), targetAddPlayList.getSize()));
                    TrackManager.getInstance().onEvent(TrackType.button_click, "0001", "addPlayList");
                    break;
                }
                default: {
                    ToastUtil.getInstance().showBottomText(context, context.getActivityContext().getString(R.string.notice_need_update_to_use));
                }
            }
        }
    }

    public boolean isShowStatusBar() {
        return showStatusBar;
    }

    public void openTargetFromFragment(EpgItemView targetView, String target, BaseFragment context) {
        if (context == null) {
            return;
        }
        // Delegates with the fragment's hosting activity, so fragment and activity clicks take the
        // same dispatch path.
        openTarget(targetView, target, context.getBaseActivity());
    }

    public boolean isShowPlayerControls() {
        return showPlayerControls;
    }

    public void releasePlayers(Context context) {
        // Restores full music volume, turns off the recorder dongle and resets AudioConfig so the
        // next session starts from defaults.
        PlayerController.getInstance().setMusicVolume(100);
        RecorderManager.getInstance().disableDongle();
        AudioConfig.getInstance().reset();
    }

    public void onTrackEvent(TrackDot dot, LinkedHashMap<TrackConst, Object> map) {

    }

    public void releaseKaraoke(Context context) {
        // releaseKaraoke and stopKaraoke both simply destroy the microphone manager; subclasses
        // can split them.
        KaraokeManager.getInstance().destroy();
    }

    public void stopKaraoke(Context context) {
        KaraokeManager.getInstance().destroy();
    }

    public void autoStartRecord(Context context) {

    }

    public void autoStopRecord(Context context) {
        // The dongle is re-enabled only when the recorder is supported, audio is enabled and the
        // audio config is in dongle mode; otherwise nothing changes.
        if (RecorderManager.getInstance().isRecorderSupported() && AudioConfig.getInstance().isEnabled() && AudioConfig.getInstance().isDongleMode()) {
            RecorderManager.getInstance().enableDongle();
        }
    }

    public UserBean getLatestUser() {
        UserBean userBean = UserManager.getInstance().getCurrentUser();
        // With no logged-in user this returns null instead of throwing, so callers must check for
        // null.
        if (userBean == null) {
            return null;
        }
        return userBean.latestUser;
    }

    public boolean isNeedRefresh() {
        return true;
    }

    public void requestUserInfo(Context context) {
        // The user refresh runs inside MainService, triggered by this action string, rather than
        // in the caller's thread.
        Intent intent = new Intent(context, MainService.class);
        intent.setAction("ACTION_GETUSER");
        context.startService(intent);
    }

    public Disposable fetchUserAndRefresh(Context context) {
        // Despite its name, this calls the logout endpoint. Only on success does it clear the
        // local user and then ask MainService for fresh user info; failures fall to ApiCallback's
        // default error handling.
        return ApiManager.getInstance().logout(new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                UserManager.getInstance().logout();
                requestUserInfo(context);
            }
        });
    }

    public void onActivityReady(BaseActivity activity) {

    }

    public void resetAppCore() {
        AudioConfig.getInstance().release();
    }

    public void resetKaraokeFree(Context context) {

    }

    /**
     * Polls payment status for payId. The first check is 5 s after the call, then every 15 s (5 s,
     * 20 s, 35 s, and so on), and any earlier payment poll is cancelled first. Status "1"
     * refreshes the user and reports "1" while polling continues, so the callback can get "1" many
     * times. "2" stops polling, refreshes the user, shows a success toast and reports "2". "0"
     * reports "0" and keeps polling. Any other status is ignored.
     */
    public void pollPayStatus(String payId, ApiCallback<String> callback) {
        EasyHttp.cancelSubscription(paymentPollDisposable);
        // The 5 s initial delay means the field already holds this subscription when onNext first
        // runs, so the cancel below acts on the right Disposable.
        paymentPollDisposable = Observable.interval(5, 15, TimeUnit.SECONDS)
                .flatMap(aLong -> ApiManager.getInstance().queryKaraokeData(payId, "mix"))
                .subscribeWith(new FinishObserver<KaraokeData>() {
                    @Override
                    public void onNext(KaraokeData data) {
                        super.onNext(data);
                        if ("1".equals(data.getData())) {
                            requestUserInfo(App.getInstance());
                            if (callback != null) {
                                callback.onSuccess("1");
                            }
                        } else if ("2".equals(data.getData())) {
                            // 支付轮询结束
                            EasyHttp.cancelSubscription(paymentPollDisposable);
                            requestUserInfo(App.getInstance());
                            ToastUtils.showToast(R.string.activity_payment_suc);

                            if (callback != null) {
                                callback.onSuccess("2");
                            }

                        } else if ("0".equals(data.getData())) {
                            if (callback != null) {
                                callback.onSuccess("0");
                            }
                        }
                    }
                });
    }


    public void cancelPayPolling() {
        // Also safe to call when no poll is running; it just cancels whatever Disposable the field
        // holds.
        EasyHttp.cancelSubscription(paymentPollDisposable);
    }

    public void onComponentStart(Context context, Class component) {

    }

    public void fetchMainUrl(ApiCallback<String> callback) {
        // Queries the production and test base-URL endpoints at once and keeps whichever emits
        // first. A non-null main URL replaces the global ApiConfig.baseUrl and rebuilds the shared
        // API service before the callback gets it. A null bean, a null main URL or an error all
        // report null through onSuccess, never onError.
        Observable.merge(ApiManager.getInstance().getBaseUrlProd(), ApiManager.getInstance().getBaseUrlTest()).firstElement().subscribe(
                baseUrlBean -> {
                    String main = null;
                    if (baseUrlBean != null && baseUrlBean.getMain() != null) {
                        ApiConfig.baseUrl = baseUrlBean.getMain();
                        ApiManager.getInstance().refreshApiService();
                        main = baseUrlBean.getMain();
                    }
                    callback.onSuccess(main);
                }, throwable -> {
                    callback.onSuccess(null);
                });
    }

    public void loadEpgFromAssets(Context context) {
        // The listed channels read the alternate asset file and all others read epg.json. The file
        // name is spelled exactly as the asset, so it must not be corrected here alone.
        String model = DeviceIdProvider.getInstance().getChannel();
        String epgFileName = "";
        switch (model) {
            case "online_tianpu_mk50":
            case "online_tph6_bdh1233_preset":
            case "online_jhz_preset":
            case "online_jhz_display_preset":
            case "online_wlds_preset":
            case "online_szymkj_preset":
            case "online_huiwei_official":
            case "online_taoxia_official":
            case "online_bsl_preset":
            case "online_tianpu_bdk70":
            case "online_zbkj_common":
            case "online_zbkj_serial":
            case "online_yshc_preset":
            case "online_yigerui_official":
            case "online_tph6_wld_preset":
            case "online_tph6_bd_preset":
            case "online_jmkrk_tpbd_preset":
            case "online_baililian_official": {
                epgFileName = "epg_loacl.json";
                break;
            }
            default: {
                epgFileName = "epg.json";
                break;
            }
        }
        cacheEpgFrame(context, epgFileName);
    }

    /**
     * Seeds the HTTP cache for the "home/frame" request with the bundled EPG, but only when no
     * entry exists yet, so data already fetched from the network is never overwritten. If the
     * asset is missing or fails to parse, nothing is saved and the cache stays empty.
     */
    protected void cacheEpgFrame(Context context, String epgFileName) {
        String epgCacheKey = ApiManager.getInstance().buildCacheKey("home/frame", null, null);
        Log.e("devtest", "epgCacheKey = " + epgCacheKey);
        if (!EasyHttp.getRxCache().getCacheCore().containsKey(epgCacheKey)) {
            Log.e("devtest", "没有拿到EPG缓存数据了");
            String assetPath = "epg" + File.separator + epgFileName;
            InputStream inputStream = null;
            List<EpgPage> epgPages = null;
            try {
                inputStream = context.getAssets().open(assetPath);
                epgPages = JSON.parseArray(StreamUtil.readString(inputStream), EpgPage.class);
            } catch (Exception e) {
                Logger.d(e.toString());
            } finally {
                // Closing happens in finally, so the asset stream is released even when parsing
                // throws.
                StreamUtil.closeQuietly(inputStream);
            }
            if (epgPages != null) {
                EpgFrame epgFrame = new EpgFrame();
                epgFrame.setTabs(epgPages);
                EasyHttp.getRxCache().getCacheCore().save(epgCacheKey, epgFrame);
            }
        }
    }

    /**
     * MAIN_ORDERED runs the handler on the main thread after the posting call returns, so a poster
     * on the main thread is not blocked by the control rebuild. Each attached view re-reads
     * control visibility; views not yet attached are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventLittleFlag(EventLittleFlag event) {
        if (playerView != null) {
            playerView.reloadControls();
        }
        if (playerWindow != null) {
            playerWindow.loadControls();
        }
    }

    public boolean handleBackPressed(Context mContext, FragmentManager fragmentManager) {
        // Returning false leaves back-press handling to the caller.
        return false;
    }

    public List<PlayerControlBean> getExtraControls() {
        // Both control builders treat null as "no extras".
        return null;
    }

    public String getPushUrl() {
        // When the default allocation flag is on, the field is overwritten on every read, so a
        // value from setPushUrl survives only while the flag is off.
        if(APPUtils.useDefaultPushAlloc()) {
            pushUrl = "http://alloc.push.vendor.example/alloc/get";
        }
        return pushUrl;
    }

    public int getLayoutType() {
        return 1;
    }

    public int getMaxTabCount() {
        // Upper bound on home tabs; subclasses override to allow more or fewer.
        return 12;
    }

    /**
     * Reads the channel's bundled EPG and returns it directly without touching the HTTP cache. It
     * returns null when the asset is missing or unparsable. This channel list omits the two zbkj
     * channels that loadEpgFromAssets includes, so for those channels this method reads epg.json.
     */
    public List<EpgPage> loadEpgPages(Context context) {
        String model = DeviceIdProvider.getInstance().getChannel();
        String assetPath = "";
        switch (model) {
            case "online_tianpu_mk50":
            case "online_tph6_bdh1233_preset":
            case "online_jhz_preset":
            case "online_jhz_display_preset":
            case "online_wlds_preset":
            case "online_szymkj_preset":
            case "online_huiwei_official":
            case "online_taoxia_official":
            case "online_bsl_preset":
            case "online_tianpu_bdk70":
            case "online_yshc_preset":
            case "online_yigerui_official":
            case "online_tph6_wld_preset":
            case "online_tph6_bd_preset":
            case "online_jmkrk_tpbd_preset":
            case "online_baililian_official": {
                assetPath = "epg" + File.separator + "epg_loacl.json";
                break;
            }
            default: {
                assetPath = "epg" + File.separator + "epg.json";
                break;
            }
        }
        InputStream inputStream = null;
        List<EpgPage> epgPages = null;
        try {
            inputStream = context.getAssets().open(assetPath);
            epgPages = JSON.parseArray(StreamUtil.readString(inputStream), EpgPage.class);
        } catch (Exception e) {
            Logger.d(e.toString());
        } finally {
            StreamUtil.closeQuietly(inputStream);
        }
        return epgPages;
    }

    public void onLocalEpgReady(Context context) {

    }


    /**
     * Hides a control only when its title matches a gated entry whose config switch is off; any
     * title not listed here is always visible.
     */
    public boolean isControlVisible(int title) {
        if ((title == R.string.videoplay_controllay_yc ||
                title == R.string.videoplay_controllay_bc) &&
                !ConfigHolder.getInstance().isTrackSwitchEnabled()) {
            return false;
        }
        if (title == R.string.videoplay_controllay_replay &&
                !ConfigHolder.getInstance().isReplayEnabled()) {
            return false;
        }
        if (title == R.string.videoplay_controllay_nextone &&
                !ConfigHolder.getInstance().isNextEnabled()) {
            return false;
        }
        if ((title == R.string.videoplay_controllay_pause ||
                title == R.string.videoplay_controllay_play) &&
                !ConfigHolder.getInstance().isPauseEnabled()) {
            return false;
        }
        if (title == R.string.videoplay_controllay_pointed &&
                !ConfigHolder.getInstance().isPointedEnabled()) {
            return false;
        }
        if (title == R.string.videoplay_controllay_choosesong &&
                !ConfigHolder.getInstance().isChooseSongEnabled()) {
            return false;
        }
        if ((title == R.string.videoplay_controllay_recile||
                title == R.string.videoplay_controllay_playcicle) &&
                !ConfigHolder.getInstance().isCycleEnabled()) {
            return false;
        }
        if (title == R.string.videoplay_controllay_recorder &&
                !(ConfigHolder.getInstance().isRecorderEnabled() && recorderEnabled)) {
            return false;
        }
        if (title == R.string.videoplay_controllay_definition &&
                !ConfigHolder.getInstance().isDefinitionEnabled()) {
            return false;
        }
        // The effect entry stays visible when a Bluetooth LE or dongle recorder link is active,
        // even with effects disabled in config, because those links open the recorder effect
        // dialog instead of the pitch path.
        if (title == R.string.videoplay_controllay_effect
                && !((isPitchAdjustable() && ConfigHolder.getInstance().isEffectEnabled()) ||
                RecorderManager.getInstance().isBleEnabled() ||
                RecorderManager.getInstance().isDongleEnabled())
        ) {
            return false;
        }
        return true;
    }

    public String buildEpgDataKey(String key) {
        // For example, key "home" is stored as "home_tab_epg_data"; the cv helpers use a different
        // suffix, so the two values never collide.
        return key + "_tab_epg_data";
    }

    public void onComponentStop(Context context, Class component) {

    }

    public void onContextPaused(Context context) {

    }

    public void onContextReady(Context context) {

    }

    public void onContextResumed(Context context) {

    }

    public boolean isVideoControlRequired() {
        return true;
    }

    public boolean needLogin() {
        // Login is demanded only when video controls are required, which is the default, and no
        // user is logged in.
        return isVideoControlRequired() && !UserManager.getInstance().isLoggedIn();
    }

    public boolean isDownloadAllowed() {
        // Both conditions must hold: the user is not a VIP and the download function is switched
        // on.
        return ! UserManager.getInstance().isVip() && ControlFunctionUtil.getInstance().isDownloadEnabled();
    }

    /**
     * Fetches the serial numbers deleted on the server, on an IO thread, and removes each one
     * locally on the main thread. The response's data string must be a JSON object with a
     * "serialNos" array; for example {"serialNos":["A1","B2"]} deletes A1 and then B2. Errors and
     * completion are ignored.
     */
    public void removeSerialNumbers() {
        Disposable disposable = ApiManager.getInstance().getApiService().getDeletedSerialNos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<KaraokeData>() {
                    @Override
                    public void onNext(@NonNull KaraokeData data) {
                        if(data != null && !TextUtils.isEmpty(data.getData())) {
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data.getData());
                            JSONArray serialNums = jsonObject.getJSONArray("serialNos");
                            for(int i = 0; i < serialNums.size(); i++) {
                                String serialNumber = serialNums.get(i).toString();
                                deleteSong(serialNumber);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });
    }

    public void deleteSong(String songId) {
        // The song is removed from the play queue first, then from the database, then from
        // storage, so playback no longer references the entry by the time its file goes.
        NormalPlayList.getInstance().removeBySerialNo(songId);
        MusicDao.removeMusicId(songId);
        MusicFileManager.getInstance().deleteMusic(songId);
    }

    public boolean hasFreeVip(Context context) {
        BootConfigBean configBean = BootConfigUtil.Companion.getInstanceHolder().getBootConfig(context);
        BootConfigBean.FreeVipBean freeVipBean = configBean.getFreeVip();
        // Free VIP counts only when the boot config has a free-VIP block with status 1 and no
        // notice popup is set.
        return freeVipBean != null && freeVipBean.getStatus() == 1 && configBean.getNoticePopup() == null;
    }

    public String wrapKey(String key) {
        // Identity by default; subclasses can namespace keys here.
        return key;
    }

    public void onPageSwitched(Context context, String pageName) {

    }

    /**
     * Each poll cancels its own field before reassigning it, so at most one login poll and one
     * payment poll run at a time.
     */
    private Disposable loginPollDisposable, paymentPollDisposable;

    /**
     * 二维码轮询登录
     */
    private void pollLogin(String uuid, int t) {
        EasyHttp.cancelSubscription(loginPollDisposable);
        // A status check is made every 5 s, starting 5 s after the call.
        loginPollDisposable = Observable
                .interval(5, 5, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<String> apply(Long aLong) throws Exception {
                        // Request errors become an empty result, so a failed check just skips that
                        // tick instead of ending the whole poll.
                        return ApiManager.getInstance().verifyPayment("login", uuid).onErrorResumeNext(Observable.<String>empty());
                    }
                })
                .flatMap(new Function<Object, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Object o) throws Exception {
                        // A non-numeric reply leaves res at 0, which keeps polling. A reply of 1
                        // triggers a user refresh and holds its emission back 3 s before onNext
                        // sees it.
                        int res = 0;
                        try {
                            res = Integer.valueOf(o.toString());
                            if (res == 1) {
                                requestUserInfo(App.getInstance());
                                return Observable.just(res).delay(3, TimeUnit.SECONDS);
                            }
                        } catch (Exception e) {
                            Logger.d(e.toString());
                        }
                        return Observable.just(res);
                    }
                })
                .subscribeWith(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(@NonNull Object response) {
                        super.onNext(response);
                        // Any non-zero numeric status stops the poll and posts EventLoginPolling
                        // code 2. For example, reply "1" refreshes the user, then 3 s later
                        // cancels polling and posts the event.
                        if (response instanceof Integer && (int) response != 0 && t == 1) {
                            //停止轮询
                            EasyHttp.cancelSubscription(loginPollDisposable);
                            ToastUtils.postEvent(new EventLoginPolling(2));
                        }
                    }
                });
    }

    /**
     * Written only by buildFullscreenControls and read only by isControlVisible, so the recorder
     * control stays hidden until a full-screen build has run on a device with a recorder.
     */
    private boolean recorderEnabled = false;

    public String buildEpgCvKey(String key) {
        // For example, key "home" becomes "home_tab_epg_cv".
        return key + "_tab_epg_cv";
    }

    public String readEpgCv(String key) {
        // As with readEpgData, a missing entry reads as an empty string.
        return PreferenceStore.getInstance().getString(buildEpgCvKey(key), "");
    }

    public void clearEpgCv(String key) {
        PreferenceStore.getInstance().remove(buildEpgCvKey(key));
    }

    public void onPlayerIdle() {

    }

    /**
     * Trial window is 15 days, which is 15 × 24 × 3600 × 1000 = 1,296,000,000 ms, and the long
     * literal makes the product a long. Both bounds are strict: a purchase at exactly now, or
     * exactly 15 days ago, fails. For example, a purchase one day ago (gap 86,400,000 ms) with
     * tcType 1 returns true.
     */
    public boolean isWithinTrialPeriod(long now, long buyTime, int tcType) {
        long gap = now - buyTime;
        return gap > 0 && gap < 15 * 24 * 3600 * 1000l && tcType == 1;
    }

    public boolean isRecordingOn() {
        return false;
    }

    public int getSampleRate() {
        // Default audio sample rate is 48,000 Hz.
        return 48000;
    }

    /**
     * Passes the mode straight through as the track index, unlike selectVocalTrack's fixed
     * left/right mapping, and does nothing when track switching is disabled.
     */
    public void selectAudioTrack(IjkVideoView playerView, int audioMode) {
        if (!ConfigHolder.getInstance().isTrackSwitchEnabled()) {
            return;
        }
        playerView.selectAudioTrack(audioMode);
    }

    public int getPreloadCount() {
        // Default number of items to preload; subclasses override it.
        return 2;
    }
}
