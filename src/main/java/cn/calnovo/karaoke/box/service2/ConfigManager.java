/*
 * Serves as the single object callers use for channel behaviour. It exposes lifecycle hooks, API
 * access, QR codes, login, payment, push, playback switches and recording parameters. Nearly every
 * method forwards to a member inherited from the EpgFrameBase chain. Several public names share
 * one target: the login group all return isVideoControlRequired(), and the lock group all return
 * needLogin(). The class's own state is limited to push, local-song and pause-ad values, and only
 * the push flag is also written to PreferenceStore.
 */
package cn.calnovo.karaoke.box.service2;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.view.ViewGroup;

import cn.calnovo.karaoke.box.activity.base.BaseActivity;
import cn.calnovo.karaoke.box.api.ApiService;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.app.App;
import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.dialog.content.LoginQrDialog;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.model.net.PayQrBean;
import cn.calnovo.karaoke.box.model.net.PaymentBean;
import cn.calnovo.karaoke.box.model.net.UserBean;
import cn.calnovo.karaoke.box.model.lang.PlayerControlBean;
import cn.calnovo.karaoke.box.utils.APPUtils;
import cn.calnovo.karaoke.box.utils.UserManager;

import com.calnovo.epg.view.EpgItemView;
import com.calnovo.ui.dialog.UniversalDialog;
import com.danikula.videocache.strategy.Strategy;

import java.util.List;
import java.util.Map;

/**
 * 渠道配置的入口：整条 KaraokeBaseController → ChannelSetInterface2 → EpgFrameBase 链的唯一实例。
 * 调用方用到的其它名字在这里交给链上已有的成员
 */
public class ConfigManager extends ChannelSetImpl {
    /**
     * Volatile so the double-checked locking in getInstance() never hands another thread a
     * half-built object.
     */
    private static volatile ConfigManager instance;

    private static final String KEY_MPUSH_ENABLED = "MPUSH_ENABLED";

    private boolean supportLocal;
    private boolean mpushEnabled;
    private boolean backCalnovoHome;
    private boolean backCalnovoNotice;
    private ViewGroup pauseAdContainer;

    /**
     * The second null check inside the lock keeps two racing threads from each creating an
     * instance.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both accessors return the same singleton, typed as KaraokeBaseController for callers that
     * only need the base controller.
     */
    public static KaraokeBaseController getController() {
        return getInstance();
    }

    public static KaraokeBaseController getAdManager() {
        return getInstance();
    }

    // ---- 生命周期 ----

    public void init(Context context) {
        initAppCore(context);
    }

    /**
     * Players are released before karaoke resources, and the app core is reset last.
     */
    public void release(Context context) {
        releasePlayers(context);
        releaseKaraoke(context);
        resetAppCore();
    }

    /**
     * 用户同意隐私协议后才启动统计与推送
     */
    public void agreePrivacy(Context context) {
        onContextReady(context);
    }

    public void initConfig(BaseActivity activity) {
        onActivityReady(activity);
    }

    /**
     * The assets EPG is loaded first so that onLocalEpgReady runs with data already in place.
     */
    public void initLocalData(Context context) {
        loadEpgFromAssets(context);
        onLocalEpgReady(context);
    }

    /**
     * 权限检查通过后缓存内置图片
     */
    public void refreshConfig(Context context) {
        cacheImages(context);
    }

    /**
     * 配置更新后清理服务端已下架的歌曲
     */
    public void updateConfig(Context context) {
        removeSerialNumbers();
    }

    public void initAfterRegister(Context context) {
        requestUserInfo(context);
    }

    public void onHomeResumed() {
        onContextResumed(App.getInstance());
    }

    public void onHomePaused() {
        onContextPaused(App.getInstance());
    }

    public void onPageVisible(Context context, Class page) {
        onComponentStart(context, page);
    }

    public void onPageInvisible(Context context, Class page) {
        onComponentStop(context, page);
    }

    public void onPageIndexChanged(int index) {
        onPageSelected(index);
    }

    // ---- 接口与数据 ----

    public ApiService getApiService() {
        return createApiService();
    }

    public void requestDynamicUrl(ApiCallback<String> callback) {
        fetchMainUrl(callback);
    }

    public String getWebBaseUrl() {
        return getPortalResourceUrl();
    }

    public String getTabEpgCache(String tabId) {
        return readEpgData(tabId);
    }

    public void saveTabEpgCache(String tabId, String data) {
        saveEpgData(tabId, data);
    }

    public Map<String, Integer> getMineMusicMenus() {
        return getFragmentTitles();
    }

    public List<PlayerControlBean> getPlayerControls(Context context) {
        return buildMenuControls(context);
    }

    public String resolvePlayUrl(String url) {
        return wrapKey(url);
    }

    public boolean isUseProxy() {
        // True only for the Strategy.With cache strategy; every other strategy plays without the
        // proxy.
        return getCacheStrategy() == Strategy.With;
    }

    public void handleTarget(EpgItemView itemView, String target, BaseFragment fragment) {
        openTargetFromFragment(itemView, target, fragment);
    }

    public void openItemTarget(EpgItemView itemView, String target, BaseFragment fragment) {
        openTargetFromFragment(itemView, target, fragment);
    }

    public void reportBroadcast(Context context, String action) {
    }

    // ---- 二维码 ----

    public void requestLoginQrCode(int width, int height, int delayTime) {
        loadLoginQr(width, height, delayTime);
    }

    public void loadLoginQrCode(int width, int height, int delayTime) {
        loadLoginQr(width, height, delayTime);
    }

    public void setQrCodeSizeAndMode(int width, int height, int delayTime) {
        loadLoginQr(width, height, delayTime);
    }

    public void resizePlayerWithMode(int width, int height, int delayTime) {
        loadLoginQr(width, height, delayTime);
    }

    /**
     * The five two-argument QR and resize calls all route to sendMusicWxQrEvent.
     */
    public void requestQrCode(int width, int height) {
        sendMusicWxQrEvent(width, height);
    }

    public void requestUserQrCode(int width, int height) {
        sendMusicWxQrEvent(width, height);
    }

    public void loadUserQrCode(int width, int height) {
        sendMusicWxQrEvent(width, height);
    }

    public void setQrCodeSize(int width, int height) {
        sendMusicWxQrEvent(width, height);
    }

    public void resizePlayer(int width, int height) {
        sendMusicWxQrEvent(width, height);
    }

    /**
     * Both follow isQrCodeEnabled(), which in turn is canUseMicrophone().
     */
    public boolean isSmallWindowShowing() {
        return isQrCodeEnabled();
    }

    public boolean isEnableTel() {
        return isQrCodeEnabled();
    }

    // ---- 登录与会员 ----

    public boolean isLoginEnabled() {
        return isVideoControlRequired();
    }

    public boolean isLoginCheckEnabled() {
        return isVideoControlRequired();
    }

    public boolean isLoginRequired() {
        return isVideoControlRequired();
    }

    public boolean isSwipeEnabled() {
        return isVideoControlRequired();
    }

    public boolean isPayPollingEnabled() {
        return isVideoControlRequired();
    }

    public boolean isUserPollingEnabled() {
        return isVideoControlRequired();
    }

    public boolean isTVBoxPlatform() {
        return isVideoControlRequired();
    }

    /**
     * 按用户（而非按设备）授权
     */
    public boolean isUser() {
        return isVideoControlRequired();
    }

    /**
     * 需要登录而未登录时，列表内容锁定并提示登录
     */
    public boolean isLocked() {
        return needLogin();
    }

    public boolean isSongLocked() {
        return needLogin();
    }

    public boolean isContentLocked() {
        return needLogin();
    }

    /**
     * 本渠道的会员不通过服务密钥开通
     */
    public boolean isKeepScreenOn() {
        return false;
    }

    /**
     * The three VIP flags below follow isKeepScreenOn(), so they are always false in this class.
     */
    public boolean hasVipConfig() {
        return isKeepScreenOn();
    }

    public boolean isVipProductEnabled() {
        return isKeepScreenOn();
    }

    public boolean isUserBound() {
        return isKeepScreenOn();
    }

    /**
     * All three VIP getters return the same service key string.
     */
    public String getVipConfigValue() {
        return getServiceKey();
    }

    public String getVipProductCode() {
        return getServiceKey();
    }

    public String getVipExpireTime() {
        return getServiceKey();
    }

    /**
     * 会员 15 天内到期且用户开着提醒
     */
    public boolean shouldRemindRenew(long expireTime, long currentTime, int isRemind) {
        // Forwards expireTime, currentTime and isRemind unchanged to isWithinTrialPeriod;
        // isExpireRemindNeeded is the same check.
        return isWithinTrialPeriod(expireTime, currentTime, isRemind);
    }

    public boolean isExpireRemindNeeded(long expireTime, long currentTime, int isRemind) {
        return isWithinTrialPeriod(expireTime, currentTime, isRemind);
    }

    public boolean canShowFreeVip(Context context) {
        return hasFreeVip(context);
    }

    /**
     * 非会员的播放受限
     */
    public boolean isPlayLimited() {
        // Decided only by UserManager's VIP state: a signed-in non-VIP and a signed-out user are
        // both limited.
        return !UserManager.getInstance().isVip();
    }

    public UserBean getUserInfo() {
        return UserManager.getInstance().getCurrentUser();
    }

    public void logout(Context context) {
        fetchUserAndRefresh(context);
    }

    /**
     * 扫码登录弹窗；cancelable 为 false 时必须登录
     */
    public void showLoginDialog(BaseActivity activity, boolean cancelable, boolean firstAttention) {
        new UniversalDialog.Builder(activity.getSupportFragmentManager())
                .setContentProvider(new LoginQrDialog(firstAttention))
                .setCancelable(cancelable)
                .setNoPadding()
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .build().showDialog();
    }

    /**
     * Opens the login dialog as dismissable and without the first-attention variant.
     */
    public void showNeedLogin(BaseActivity activity) {
        showLoginDialog(activity, true, false);
    }

    /**
     * 本渠道没有第三方账号资料需要提交
     */
    public boolean needRegisterAccount() {
        return false;
    }

    /**
     * All five profile getters return null, so callers must handle a missing value.
     */
    public String getNickname() {
        return null;
    }

    public String getPhoneNumber() {
        return null;
    }

    public String getMail() {
        return null;
    }

    public String getHuanId() {
        return null;
    }

    public String getPortrait() {
        return null;
    }

    public boolean isHeaderImageEnabled() {
        return true;
    }

    // ---- 支付 ----

    public void getPayment(String orderId, ApiCallback<PaymentBean> callback) {
        requestPayment(orderId, callback);
    }

    public void getPayQr(String outTradeNo, ApiCallback<PayQrBean> callback) {
        requestPayQr(outTradeNo, callback);
    }

    public void startPayStatusListener(String payId, ApiCallback<String> callback) {
        pollPayStatus(payId, callback);
    }

    public void stopPayStatusListener() {
        cancelPayPolling();
    }

    public boolean isFullScreenQrEnabled() {
        return false;
    }

    // ---- 推送 ----

    public boolean isPushEnabled() {
        return APPUtils.isPushEnabled();
    }

    public String getPushAppKey() {
        return APPUtils.getMetaData(App.getInstance(), "MPUSH_APPKEY");
    }

    /**
     * Updates the in-memory flag and persists "1" or "0" so that isMpushOn() can read the value on
     * the next start.
     */
    public void setMpushEnabled(boolean enabled) {
        mpushEnabled = enabled;
        PreferenceStore.getInstance().put(KEY_MPUSH_ENABLED, enabled ? "1" : "0");
    }

    /**
     * Reflects only calls made in this process and is false until setMpushEnabled runs.
     */
    public boolean isMpushEnabled() {
        return mpushEnabled;
    }

    /**
     * 上次启动时推送是否开着
     */
    public boolean isMpushOn() {
        // Defaults to "0", so a device that never stored the key reads false.
        return "1".equals(PreferenceStore.getInstance().getString(KEY_MPUSH_ENABLED, "0"));
    }

    public void setMpushAllocAddr(String addr) {
        setPushUrl(addr);
    }

    public boolean isBootConfigEnabled() {
        return true;
    }

    public boolean isAllocConfigEnabled() {
        return true;
    }

    // ---- 本地、返回与播放 ----

    public void setSupportLocal(boolean supportLocal) {
        this.supportLocal = supportLocal;
    }

    /**
     * 支持本地歌曲时为客户端模式，列表标出已下载的歌曲
     */
    public boolean isClientMode() {
        return supportLocal;
    }

    public void setBackCalnovoHome(boolean backCalnovoHome) {
        this.backCalnovoHome = backCalnovoHome;
    }

    public void setBackCalnovoNotice(boolean backCalnovoNotice) {
        this.backCalnovoNotice = backCalnovoNotice;
    }

    public boolean isDownloadEnabled() {
        return isDownloadAllowed();
    }

    public boolean isEffectEnabled() {
        return isPitchAdjustable();
    }

    public boolean isAudioEffectEnabled() {
        return isPitchAdjustable();
    }

    public boolean isPlayerControlEnabled() {
        return isPlayerEnabled();
    }

    public boolean isSecondScreenEnabled() {
        return isMiniPlayerMode();
    }

    public boolean isRecommendEnabled() {
        return true;
    }

    public boolean isDialogCloseVisible() {
        return true;
    }

    public void showPauseAd(ViewGroup container, int position, cn.calnovo.karaoke.box.model.ad.AdListener listener) {
        // The container is remembered so hidePauseAd() can clear it later.
        pauseAdContainer = container;
        bindAdView(container, position, listener);
    }

    public void hidePauseAd() {
        // Calling this before any showPauseAd does nothing. The container reference is kept after
        // clearing.
        if (pauseAdContainer != null) {
            pauseAdContainer.removeAllViews();
        }
    }

    // ---- 录音参数 ----

    public int getAudioSource() {
        return MediaRecorder.AudioSource.MIC;
    }

    public int getChannelConfig() {
        return AudioFormat.CHANNEL_IN_MONO;
    }

    /**
     * Matches the single channel of CHANNEL_IN_MONO above.
     */
    public int getChannelCount() {
        return 1;
    }
}
