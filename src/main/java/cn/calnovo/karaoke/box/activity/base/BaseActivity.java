package cn.calnovo.karaoke.box.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.calnovo.fragment.CubeBaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.app.ActivityStack;
import cn.calnovo.karaoke.box.consts.ConstPage;
import cn.calnovo.karaoke.box.dialog.ExitAppDialog;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.fragment.PaymentFragment;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.model.event.EventConfig;
import cn.calnovo.karaoke.box.model.event.EventPage;
import cn.calnovo.karaoke.box.model.net.ActionActive;
import cn.calnovo.karaoke.box.navigation.TargetOpenHelper;
import cn.calnovo.karaoke.box.playback.control.PlayerControl;
import cn.calnovo.karaoke.box.player.advise.CreatePlayInfo;
import cn.calnovo.karaoke.box.player.advise.PlayModel;
import cn.calnovo.karaoke.box.player.advise.PlayerStatus;
import cn.calnovo.karaoke.box.player.advise.RestorePlay;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.box.player.core.PlayerEffect;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.utils.kotlin.ConfigInfoUtil;
import cn.calnovo.karaoke.box.view.PlayListPopupWindow;

/**
 * 应用的 Activity 基类：视图绑定、页面(Fragment)切换(CubeFragmentActivity)、
 * 播放控制(转给 PlayerController)、提示与页面间共用的窗口(已点列表、退出对话框)
 */
public abstract class BaseActivity<VV extends ViewBinding> extends RxLifecycleActivity implements PlayerControl {

    private VV binding;
    private boolean resumePlayerEnabled = true;
    private boolean fullBackVisible = false;
    private PlayListPopupWindow overlay;
    protected boolean stopped = false;

    protected abstract VV inflateBinding(@NonNull LayoutInflater inflater);

    /**
     * 页面容器的 id
     */
    protected int getContainerId() {
        return android.R.id.content;
    }

    @Override
    protected int getFragmentContainerId() {
        return getContainerId();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = inflateBinding(getLayoutInflater());
        setContentView(binding.getRoot());
        ActivityStack.getInstance().push(this);
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        hideOverlay();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    public VV getBinding() {
        return binding;
    }

    public boolean isEventBusEnabled() {
        return false;
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    public Context getActivityContext() {
        return this;
    }

    // ---- 页面 ----

    /**
     * 以 page 为唯一页面打开，参数为 args(启动时恢复到的页面)
     */
    public void restorePlay(Class<?> page, Bundle args) {
        openFragment(page, args);
    }

    public void startFragment(Class<?> page, Bundle args) {
        startPageWithArgs(page, args);
    }

    public Fragment getTopFragment() {
        return getCurrentFragment();
    }

    /**
     * 返回上一页，并把 data 交给回到的页面
     */
    public void goBack(Object data) {
        if (!handleBackNavigation()) {
            finish();
            return;
        }
        if (currentFragment instanceof CubeBaseFragment) {
            ((CubeBaseFragment) currentFragment).onFragmentResult(data);
        }
    }

    /**
     * 页面离开
     */
    public void onBackAction() {
        hideOverlay();
    }

    /**
     * 页面停止(登录、充值页离开时)：焦点回到当前页
     */
    public void onFragmentStop() {
        if (currentFragment instanceof BaseFragment && currentFragment.isVisible()) {
            ((BaseFragment) currentFragment).requestPageFocus();
        }
    }

    public String getCurrentLocation() {
        Fragment fragment = getCurrentFragment();
        return fragment == null ? "" : ConstPage.classToPageCode(fragment.getClass());
    }

    /**
     * 向服务端查询页面(title 为页面类型，如 "pay")的活动动作，有则打开其目标或提示
     */
    public void loadActiveAction(String title) {
        ApiManager.getInstance().queryAction(title, new ApiCallback<ActionActive>() {
            @Override
            public void onSuccess(ActionActive action) {
                if (action == null || isFinishing()) return;
                switch (action.getTargetType()) {
                    case "url":
                        TargetOpenHelper.openUrl(BaseActivity.this, action.getUrlOpen(), action.getTitle());
                        break;
                    case "page":
                        TargetOpenHelper.openPage(BaseActivity.this, action.getPageOpen(), action.getTitle());
                        break;
                    case "web":
                        TargetOpenHelper.openWeb(BaseActivity.this, action.getWebOpen(), action.getTitle());
                        break;
                    default:
                        if (!action.getNotice().isEmpty()) showToast(action.getNotice());
                        break;
                }
            }
        });
    }

    /**
     * MainService 查到应用有更新：打开升级页(0030)，参数 update 为配置中的 app_update
     * (结果为粘性事件：在闪屏时到达的，主界面注册时收到)
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, sticky = true)
    public void eventConfig(EventConfig e) {
        if (EventConfig.ACTION_UPDATE_APPLICATION.equals(e.mEventAction) && e.hasUpdate) {
            EventBus.getDefault().removeStickyEvent(e);
            Bundle data = new Bundle();
            data.putParcelable("update", ConfigInfoUtil.Companion.getInstanceHolder().getConfig(this).app_update);
            EventBus.getDefault().post(new EventPage(ConstPage.SET_UPDATE.getCode(), data));
        }
    }

    public boolean handleSchemeUrl(String code, String value) {
        return false;
    }

    public void setFullBackVisible(boolean visible) {
        this.fullBackVisible = visible;
    }

    public boolean isFullBackVisible() {
        return fullBackVisible;
    }

    public void onLeftPanelChanged(boolean expend) {
    }

    public void onRightPanelChanged(boolean expend) {
    }

    public void onVideoLayoutChanged(int width, int height, int top, int left, boolean fullScreen) {
        ConfigManager.getInstance().setFullScreen(fullScreen);
    }

    public void switchToFullScreen() {
        ConfigManager.getInstance().setFullScreen(true);
    }

    public void switchToWindow() {
        ConfigManager.getInstance().setFullScreen(false);
    }

    public void exitFullScreen() {
        switchToWindow();
    }

    public void onCollectStateChanged() {
    }

    public boolean canRecord() {
        return false;
    }

    public boolean isRecording() {
        return ConfigManager.getInstance().isRecordingOn();
    }

    public boolean isMiniPlayerEnabled() {
        return ConfigManager.getInstance().isMiniPlayerMode();
    }

    // ---- 提示与窗口 ----

    public void showToast(@StringRes int resId) {
        ToastUtil.getInstance().showBottomText(this, getString(resId));
    }

    public void showToast(Object data) {
        if (data != null) ToastUtil.getInstance().showBottomText(this, data);
    }

    public void showMessage(@StringRes int resId, int gravity) {
        ToastUtil.getInstance().showAtGravity(this, gravity, getString(resId));
    }

    public void showMessage(String msg, int gravity) {
        ToastUtil.getInstance().showAtGravity(this, gravity, msg);
    }

    public void showLogin(boolean cancelable, boolean firstAttention) {
        ConfigManager.getInstance().showLoginDialog(this, cancelable, firstAttention);
    }

    /**
     * 开通会员：会员页
     */
    public void showVipDialog() {
        if (!(getCurrentFragment() instanceof PaymentFragment)) {
            startPage(PaymentFragment.class);
        }
    }

    public void clearVipDialog() {
        if (getCurrentFragment() instanceof PaymentFragment) {
            handleBackNavigation();
        }
    }

    public void showExitDialog() {
        ExitAppDialog dialog = new ExitAppDialog();
        dialog.setBaseActivity(this);
        dialog.show(getSupportFragmentManager(), "ExitAppDialog");
    }

    /**
     * 在当前页面上打开已点列表
     */
    public void openPlayList() {
        if (!(getCurrentFragment() instanceof BaseFragment)) return;
        hideOverlay();
        overlay = new PlayListPopupWindow(this, (BaseFragment) getCurrentFragment());
        overlay.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
    }

    public void hideOverlay() {
        if (overlay != null) {
            overlay.dismiss();
            overlay = null;
        }
    }

    public boolean isOverlayShowing() {
        return overlay != null && overlay.isShowing();
    }

    /**
     * 歌曲准备好：刷新打开着的已点列表
     */
    public void onPlayerPrepared() {
        if (isOverlayShowing()) overlay.reloadData();
    }

    public void onPlayerStopped() {
        if (isOverlayShowing()) overlay.reloadData();
    }

    // ---- 播放 ----

    public void setResumePlayerEnabled(boolean enabled) {
        this.resumePlayerEnabled = enabled;
    }

    public boolean isResumePlayerEnabled() {
        return resumePlayerEnabled;
    }

    public PlayerControl getPlayerWrapper() {
        return PlayerController.getInstance().isInitialized() ? PlayerController.getInstance() : null;
    }

    public void setPlayModel(PlayModel model) {
        // 切到播放模式给出的歌曲；点歌事件在后台线程到达，切歌在主线程
        runOnUiThread(() -> PlayerController.getInstance().playModel(model));
    }

    public void clearPlayback() {
        runOnUiThread(() -> {
            PlayerController.getInstance().stop();
            PlayerController.getInstance().replayCurrent();
        });
    }

    public void startPlay() {
        play();
    }

    public void pausePlay() {
        pause2();
    }

    /**
     * 播放/暂停切换，返回切换后是否暂停
     */
    public boolean togglePlayPause() {
        return !PlayerController.getInstance().isPaused();
    }

    @Override
    public void createPlay(CreatePlayInfo info) {
        PlayerController.getInstance().createPlay(info);
    }

    @Override
    public void restorePlay(RestorePlay restorePlay) {
        PlayerController.getInstance().restorePlay(restorePlay);
    }

    @Override
    public void play() {
        PlayerController.getInstance().play();
    }

    @Override
    public void pause2() {
        PlayerController.getInstance().pause2();
    }

    @Override
    public void stop() {
        PlayerController.getInstance().stop();
    }

    @Override
    public void reset() {
        PlayerController.getInstance().reset();
    }

    @Override
    public RestorePlay getCurrentPlayRestoreData() {
        return PlayerController.getInstance().getCurrentPlayRestoreData();
    }

    @Override
    public PlayerStatus getPlayerListener() {
        return PlayerController.getInstance().getPlayerListener();
    }

    @Override
    public RestorePlay getRestorePlay() {
        return PlayerController.getInstance().getRestorePlay();
    }

    @Override
    public void setTempo(int tempo) {
        PlayerController.getInstance().setTempo(tempo);
    }

    @Override
    public void setPitch(int pitch) {
        PlayerController.getInstance().setPitch(pitch);
    }

    @Override
    public void setMusicVolume(float volume) {
        PlayerController.getInstance().setMusicVolume(volume);
    }

    @Override
    public void setVoiceVolume(float volume) {
        PlayerController.getInstance().setVoiceVolume(volume);
    }

    @Override
    public int getPitch() {
        return PlayerController.getInstance().getPitch();
    }

    @Override
    public int getTempo() {
        return PlayerController.getInstance().getTempo();
    }

    @Override
    public PlayerEffect getPlayerEffect() {
        return PlayerController.getInstance().getPlayerEffect();
    }

    @Override
    public boolean isPlaying() {
        return PlayerController.getInstance().isPlaying();
    }

    @Override
    public boolean isPaused() {
        return PlayerController.getInstance().isPaused();
    }
}
