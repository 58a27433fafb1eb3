package cn.calnovo.karaoke.box.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.activity.base.CubeActivity;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.app.App;
import cn.calnovo.karaoke.box.config.MusicDao;
import cn.calnovo.karaoke.box.connection.RecorderManager;
import cn.calnovo.karaoke.box.consts.ConstPage;
import cn.calnovo.karaoke.box.databinding.ActivityMainBinding;
import cn.calnovo.karaoke.box.dialog.CampaignDialog;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.dialog.recorder.RecorderController;
import cn.calnovo.karaoke.box.fragment.CampaignFragment;
import cn.calnovo.karaoke.box.fragment.CommonEpgFragment;
import cn.calnovo.karaoke.box.fragment.DeviceDisableFragment;
import cn.calnovo.karaoke.box.fragment.FreeGetVipFragment;
import cn.calnovo.karaoke.box.fragment.HomeFragment;
import cn.calnovo.karaoke.box.fragment.MediaViewFragment;
import cn.calnovo.karaoke.box.fragment.PaymentFragment;
import cn.calnovo.karaoke.box.fragment.PlayerFragment;
import cn.calnovo.karaoke.box.fragment.ProductDetailFragment;
import cn.calnovo.karaoke.box.fragment.SplashFragment;
import cn.calnovo.karaoke.box.fragment.VipTransferFragment;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;
import cn.calnovo.karaoke.box.fragment.base.FragmentHost;
import cn.calnovo.karaoke.box.fragment.base.MediaViewFragmentBase;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.service2.KeyEventDispatcher;
import cn.calnovo.karaoke.box.model.dao.DbCalnovo;
import cn.calnovo.karaoke.box.model.dao.TablePlayList;
import cn.calnovo.karaoke.box.model.event.EventActorSearch;
import cn.calnovo.karaoke.box.model.event.EventAddPlayList;
import cn.calnovo.karaoke.box.model.event.EventAppChange;
import cn.calnovo.karaoke.box.model.event.EventAutoDecode;
import cn.calnovo.karaoke.box.model.event.EventCacheComplete;
import cn.calnovo.karaoke.box.model.event.EventCleanPlayList;
import cn.calnovo.karaoke.box.model.event.EventConfig;
import cn.calnovo.karaoke.box.model.event.EventDealInvalidFile;
import cn.calnovo.karaoke.box.model.event.EventDialog;
import cn.calnovo.karaoke.box.model.event.EventHdmiChange;
import cn.calnovo.karaoke.box.model.event.EventKeyFunction;
import cn.calnovo.karaoke.box.model.event.EventLogin;
import cn.calnovo.karaoke.box.model.event.EventMediaStatus;
import cn.calnovo.karaoke.box.model.event.EventNetwork;
import cn.calnovo.karaoke.box.model.event.EventOpenApp;
import cn.calnovo.karaoke.box.model.event.EventOpenSongListPage;
import cn.calnovo.karaoke.box.model.event.EventOrderListSong;
import cn.calnovo.karaoke.box.model.event.EventOrderSong;
import cn.calnovo.karaoke.box.model.event.EventPage;
import cn.calnovo.karaoke.box.model.event.EventPageOpen;
import cn.calnovo.karaoke.box.model.event.EventPayment;
import cn.calnovo.karaoke.box.model.event.EventPlayHistoryUpdate;
import cn.calnovo.karaoke.box.model.event.EventPlayListUpdate;
import cn.calnovo.karaoke.box.model.event.EventPlayNotice;
import cn.calnovo.karaoke.box.model.event.EventToast;
import cn.calnovo.karaoke.box.model.event.EventToggleStar;
import cn.calnovo.karaoke.box.model.event.EventUdpData;
import cn.calnovo.karaoke.box.model.event.EventUserLogin;
import cn.calnovo.karaoke.box.model.event.EventUserOffline;
import cn.calnovo.karaoke.box.model.event.EventVoiceSearch;
import cn.calnovo.karaoke.box.model.event.EventWebDialog;
import cn.calnovo.karaoke.box.model.lang.PageInitState;
import cn.calnovo.karaoke.box.model.net.BootConfigBean;
import cn.calnovo.karaoke.box.model.net.ConfigBean;
import cn.calnovo.karaoke.box.model.net.KaraokeData;
import cn.calnovo.karaoke.box.model.net.KaraokeError;
import cn.calnovo.karaoke.box.model.net.MusicUploadBean;
import cn.calnovo.karaoke.box.model.net.UserBean;
import cn.calnovo.karaoke.box.model.outsideopen.OpenBrowser;
import cn.calnovo.karaoke.box.model.outsideopen.OpenPage;
import cn.calnovo.karaoke.box.model.outsideopen.OpenVideo;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean.MusicInfo;
import cn.calnovo.karaoke.box.navigation.TargetOpenHelper;
import cn.calnovo.karaoke.box.retry.FinishObserver;
import cn.calnovo.karaoke.box.player.advise.PlayDispatcherType;
import cn.calnovo.karaoke.box.player.advise.PlayModel;
import cn.calnovo.karaoke.box.player.advise.PlayTrack;
import cn.calnovo.karaoke.box.player.advise.RestorePlay;
import cn.calnovo.karaoke.box.player.core.LoopPlayList;
import cn.calnovo.karaoke.box.player.core.NormalPlayList;
import cn.calnovo.karaoke.box.player.core.PlayHistoryLoader;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.box.player.notice.NoticeManager;
import cn.calnovo.karaoke.box.presentation.DanmuQrCallback;
import cn.calnovo.karaoke.box.presentation.HdmiChangeReceiver;
import cn.calnovo.karaoke.box.presentation.PresentationManager;
import cn.calnovo.karaoke.box.push.PushHelper;
import cn.calnovo.karaoke.box.receiver.AppStateReceiver;
import cn.calnovo.karaoke.box.receiver.HeadsetButtonReceiver;
import cn.calnovo.karaoke.box.receiver.MediaMountReceiver;
import cn.calnovo.karaoke.box.service.DbDealService;
import cn.calnovo.karaoke.box.service.MainService;
import cn.calnovo.karaoke.box.storage.MusicFileManager;
import cn.calnovo.karaoke.box.track.SpeedTrackUtil;
import cn.calnovo.karaoke.box.track.TrackConst;
import cn.calnovo.karaoke.box.track.TrackDot;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.udp.UdpProvider;
import cn.calnovo.karaoke.box.utils.APPUtils;
import cn.calnovo.karaoke.box.utils.ToastUtils;
import cn.calnovo.karaoke.box.utils.ConfigHolder;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.FavoriteHelper;
import cn.calnovo.karaoke.box.utils.MusicCacheManage;
import cn.calnovo.karaoke.box.utils.NumberLimitManager;
import cn.calnovo.karaoke.box.utils.ReportObjTool;
import cn.calnovo.karaoke.box.utils.SwissAudioManager;
import cn.calnovo.karaoke.box.utils.ThrottledTask;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.utils.kotlin.BootConfigUtil;
import cn.calnovo.karaoke.box.utils.kotlin.ConfigInfoUtil;
import cn.calnovo.karaoke.box.view.PlayerWindow;
import cn.calnovo.karaoke.box.voice.model.MediaSeasonsBean;
import cn.calnovo.karaoke.box.voice.model.TurnPageBean;
import cn.calnovo.karaoke.box.voice.model.VoiceResultBean;
import cn.calnovo.karaoke.box.voice.sk.SkVoiceDispatcher;
import cn.calnovo.karaoke.box.voice.speech.DskSkillHelper;
import cn.calnovo.karaoke.box.voice.view.VoiceSearchMusicView;
import cn.calnovo.karaoke.box.voice.xiajie.XiajieUtil;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnovo.epg.model.target.TargetGoodsOpen;
import com.calnovo.epg.model.target.TargetPageOpen;
import com.calnovo.epg.model.target.TargetUrlOpen;
import com.calnovo.epg.model.target.TargetWebOpen;
import com.calnovo.sdk.util.DelayTimer;
import com.calnovo.sdk.util.LauncherUtil;
import com.calnovo.sdk.util.NetworkUtils;
import com.calnovo.sdk.util.StringUtil;
import com.calnovo.sdk.view.danmu.DanmuBean;
import com.calnovo.ui.dialog.DialogManager;
import com.calnovo.ui.dialog.UniversalDialog;
import com.calnovo.ui.dialog.base.BaseDialogFragment;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;
import com.zhouyou.http.exception.ApiException;

import download.core.FileHasher;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.AutoSizeConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.render.opengl.GLSurfaceTextureTool;

public class MainActivity extends CubeActivity<ActivityMainBinding> implements MediaViewFragmentBase.PlaybackListener, FragmentHost, MediaViewFragmentBase.PrepareListener {
    private static final String ACTION_REGISTER_DEVICE = "ACTION_REGISTER_DEVICE";
    private static final String ACTION_GETALIOSS_TOKEN = "ACTION_GETALIOSS_TOKEN";
    private static final String ACTION_GETUSER = "ACTION_GETUSER";
    private static final String ACTION_UHD_SET = "ACTION_UHD_SET";

    private static String skVoiceData;
    UniversalDialog activationDialog;
    public VoiceSearchMusicView voiceSearchView;
    private Disposable listUploadDisposable;
    private Disposable historyUploadDisposable;
    private Disposable orderSongDisposable;
    private ComponentName mediaButtonReceiver;
    private AppStateReceiver networkReceiver;
    private MediaMountReceiver mediaMountReceiver;
    private PackageChangeReceiver packageChangeReceiver;
    private HdmiChangeReceiver hdmiReceiver;
    private long lastSkipTime;
    private int screenHeight;
    private int screenWidth;
    private boolean resumed;
    private CampaignDialog campaignDialog;
    private MediaViewFragment mediaViewFragment;
    DelayTimer hdmiTask;
    private boolean cleaningPlayList = false;
    private Drawable savedBackground = null;
    private Map<String, Integer> tagCache = new HashMap<>();
    private Long[] durations = new Long[2];
    boolean playerOnTop = false;
    FrameLayout fragmentContainer;
    FrameLayout playerContainer;
    PlayerWindow playerWindow;
    private RestorePlay restorePlay;

    private void registerNetworkReceiver() {
        networkReceiver = AppStateReceiver.create();
        registerReceiver(networkReceiver, AppStateReceiver.createFilter());
    }

    private void registerMediaMountReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        intentFilter.addDataScheme("file");
        mediaMountReceiver = new MediaMountReceiver();
        registerReceiver(mediaMountReceiver, intentFilter);
    }

    private void onAppClose() {
        sendPlayEndTrack(PlayerController.getInstance().getCurrentMusicInfo(), 1);
        TrackManager.getInstance().trackDot(TrackDot.action_app_close, new LinkedHashMap<TrackConst, Object>() {{
            put(TrackConst.seriesID, "");
            put(TrackConst.location, getCurrentLocation());
        }});
        TrackManager.getInstance().flush();
        SpeedTrackUtil.Companion.getInstance().destroyTrack();
        unregisterPackageReceiver();
        unregisterNetworkReceiver();
        unregisterMountReceiver();
        unregisterMediaButton();
        PlayerController.getInstance().release();
        if (hdmiReceiver != null) {
            try {
                unregisterReceiver(hdmiReceiver);
                hdmiReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (hdmiTask != null) {
            hdmiTask.cancel();
        }
        GLSurfaceTextureTool.INSTANCE.cleanGLSurfaceView();
        GLSurfaceTextureTool.INSTANCE.stop();
        MusicFileManager.getInstance().cancelClear();
    }

    private void removeInvalidEtag(String fileName) {
        getInvalidEtagPrefs().edit().remove(fileName).apply();
    }

    private void uploadPlayHistory() {
        try {
            List<MusicInfo> list = PlayHistoryLoader.getInstance().getMusicList();
            MusicUploadBean bean = new MusicUploadBean();
            bean.list = list;
            ApiManager.getInstance().reportPlayInfo(ReportObjTool.Type.HISTORY, bean);
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    private void uploadPlayList() {
        MusicUploadBean bean = new MusicUploadBean();
        if (PlayerController.getInstance().getPlayType() == PlayDispatcherType.LOOP) {
            bean.list = new ArrayList<>();
        } else {
            //先把当前播放列表：本地
            List<MusicListInfoBean.MusicInfo> list = NormalPlayList.getInstance().getMusicList();
            if (list == null || getPlayerWrapper() == null) {
                return;
            }
            List<MusicListInfoBean.MusicInfo> realList = new ArrayList<>(Arrays.asList(new MusicListInfoBean.MusicInfo[list.size()]));
            Collections.copy(realList, list);
            MusicListInfoBean.MusicInfo item = PlayerController.getInstance().getCurrentMusicInfo();

            if (item != null && realList.size() > 0 && realList.get(0).getSerialNo().equals(item.getSerialNo())) {
                realList.remove(0);
            }
            bean.list = realList;
            if (item != null) {
                item.playing = isPlaying() ? 1 : 0;
                bean.playing = item;
            }
        }
        ApiManager.getInstance().reportPlayInfo(ReportObjTool.Type.LIST, bean);
    }

    /**
     * 加歌到列表
     */
    private void addTopNSongs(String ns, String key, String uuid) {
        Disposable disposable = orderSongDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        TrackManager.getInstance().trackEvent(TrackType.add_top_n, ns, key, uuid);
        orderSongDisposable = ApiManager.getInstance().getKaraokeDataPage(ns, key, uuid)
                .map(new Function<KaraokeData, List<MusicListInfoBean.MusicInfo>>() {
                    @Override
                    public List<MusicInfo> apply(KaraokeData karaokeData) throws
                            Exception {
                        if (karaokeData != null && karaokeData.getData() != null) {
                            return JSON.parseArray(karaokeData.getData(), MusicInfo.class);
                        }
                        return null;
                    }
                })
                .subscribeWith(new FinishObserver<List<MusicListInfoBean.MusicInfo>>() {
                    @Override
                    public void onNext(List<MusicInfo> data) {
                        if (data == null || data.isEmpty()) {
                            return;
                        }
                        List<MusicInfo> list = new CopyOnWriteArrayList<>();
                        for (MusicInfo musicInfo : data) {
                            if (!NormalPlayList.getInstance().containsSerialNo(musicInfo.getSerialNo())) {
                                list.add(musicInfo);
                            }
                        }
                        if (list.size() == 0) {
                            ToastUtil.getInstance().showBottomText(MainActivity.this, getString(R.string.toast_all_added));
                        } else {
                            EventBus.getDefault().post(new EventOrderListSong(list));
                            if (PlayerController.getInstance().getMusicList().size() + list.size() < 100)
                                ToastUtil.getInstance().showBottomText(MainActivity.this, getString(R.string.toast_add_succeed, String.valueOf(list.size())));
                        }
                    }
                });
    }

    /**
     * 加歌到列表
     */
    private void addSongsByQuery(String ns, String type, String groupType, String id, int count) {
        Disposable disposable = orderSongDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        orderSongDisposable = ApiManager.getInstance().getMusicListPage(ns, type, groupType, id, 1, count)
                .map(new Function<MusicListInfoBean, MusicListInfoBean>() {
                    @Override
                    public MusicListInfoBean apply(MusicListInfoBean musicListInfoBean) throws Exception {
                        if (musicListInfoBean != null && musicListInfoBean.getResult() != null) {
                            Collections.shuffle(musicListInfoBean.getResult());
                        }
                        return musicListInfoBean;
                    }
                })
                .subscribeWith(new FinishObserver<MusicListInfoBean>() {
                    @Override
                    public void onNext(MusicListInfoBean data) {
                        List<MusicInfo> list = new CopyOnWriteArrayList<>();
                        for (MusicInfo musicInfo : data.getResult()) {
                            if (!NormalPlayList.getInstance().containsSerialNo(musicInfo.getSerialNo())) {
                                list.add(musicInfo);
                            }
                        }
                        if (list.size() == 0) {
                            ToastUtil.getInstance().showBottomText(MainActivity.this, getString(R.string.toast_all_added));
                        } else {
                            EventBus.getDefault().post(new EventOrderListSong(list));
                            if (PlayerController.getInstance().getMusicList().size() + list.size() < 100)
                                ToastUtil.getInstance().showBottomText(MainActivity.this, getString(R.string.toast_add_succeed, String.valueOf(list.size())));
                        }
                    }
                });
    }

    private void setUhdEnabled(boolean uhdEnabled) {
        String uhdData;
        if (uhdEnabled) {
            uhdData = "2";
        } else {
            uhdData = "1";
        }
        ApiManager.getInstance().getKaraokeData(uhdData, new ApiCallback<KaraokeData>() {
            @Override
            public void onSuccess(KaraokeData karaokeData) {
                ConfigBean bean = ConfigInfoUtil.Companion.getInstanceHolder().getConfig(MainActivity.this);
                if (bean != null) {
                    bean.h265 = uhdEnabled;
                }
                if (mediaViewFragment != null) {
                    mediaViewFragment.setHdEnabled(uhdEnabled);
                }
                play();
                int eventType = 21;
                int resId = R.string.definition_open_tips;
                if (!uhdEnabled) {
                    eventType = 22;
                    resId = R.string.definition_close_tips;
                }
                EventBus.getDefault().post(new EventConfig(ACTION_UHD_SET, eventType));
                showToast(resId);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (e.getCode() == 1009) {
                    showToast(R.string.empty_connecterror);
                    return;
                }
                showToast(e.getMessage());
            }
        });
    }

    public static void start(Context context, String data) {
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
        try {
            JSONObject json = JSON.parseObject(data);
            if (json != null) {
                int version = json.getIntValue("version");
                String function = json.getString("function");
                if (version == 0 && "skVoice".equals(function)) {
                    skVoiceData = json.getString("data");
                }
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    public static void startWithTarget(Context context, String targetData) {
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("action_target_data", targetData);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private PageInitState handleLaunchBundle(Bundle bundle) {
        PageInitState initState = new PageInitState();
        if (bundle != null) {
            if (bundle.containsKey("data")) {
                String data = bundle.getString("data", "");
                try {
                    JSONObject json = JSON.parseObject(data);
                    if (json != null) {
                        int version = json.getIntValue("version");
                        String function = json.getString("function");
                        if (version == 0) {
                            Class clazz = null;
                            Bundle args = new Bundle();
                            if ("openPage".equals(function)) {
                                OpenPage openPage = JSON.parseObject(json.getString("data"), OpenPage.class);
                                clazz = ConstPage.convert(openPage.getPageCode()).getClazz();
                                args.putString("TITLE", openPage.getTitle());
                                initState.function = function;
                                args.putString("MESSAGE_NS", openPage.getNs());
                                args.putString("MESSAGE_TYPE", openPage.getType());
                                args.putString("MESSAGE_ID", openPage.getId());
                            } else if ("openBrowser".equals(function) || "openCampaign".equals(function)) {
                                // 打开浏览器
                                OpenBrowser openBrowser = JSON.parseObject(json.getString("data"), OpenBrowser.class);
                                clazz = ConstPage.convert(openBrowser.getPageCode()).getClazz();
                                initState.function = function;
                                args.putString("TITLE", openBrowser.getTitle());
                                args.putString("BROWSER_URL", openBrowser.getUrl());
                                args.putString("BROWSER_PARAM", openBrowser.getUrlParam());
                            } else if ("openVideo".equals(function)) {
                                // 打开视频
                                OpenVideo openVideo = JSON.parseObject(json.getString("data"), OpenVideo.class);
                                clazz = ConstPage.convert(openVideo.getPageCode()).getClazz();
                                initState.function = function;
                                args.putString("TITLE", openVideo.getTitle());
                                args.putString("PARAM_URL", openVideo.getUrl());
                            } else if ("openEpg".equals(function)) {
                                org.json.JSONObject openEpg = new org.json.JSONObject(json.getString("data"));
                                initState.function = function;
                                args.putString("screenId", openEpg.optString("screenId"));
                                args.putString("title", openEpg.optString("title"));
                                clazz = CommonEpgFragment.class;
                            }
                            if (clazz != null) {
                                startPageWithArgs(clazz, args);
                                initState.isAttach = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.d(e.toString());
                }
            } else if (bundle.containsKey("action_target_data")) {
                String data = bundle.getString("action_target_data", "");
                if (!TextUtils.isEmpty(data)) {
                    initState.function = "";
                    initState.isAttach = true;
                    ConfigManager.getInstance().openTarget(null, data, this);
                }
            }
        }
        return initState;
    }

    private void showBackHomeDialog() {
        new UniversalDialog.Builder(getSupportFragmentManager())
                .setTitleRes(R.string.notitce)
                .setMessageRes(R.string.ensure_exit_back_calnovo_home)
                .addButton(new UniversalDialog.ButtonConfig()
                        .setTextRes(R.string.back_home)
                        .setListener((dialog, v)
                                -> onBackHomeClick(dialog, v)))
                .addButton(new UniversalDialog.ButtonConfig()
                        .setTextRes(R.string.exit_direct)
                        .setListener((dialog, v)
                                -> onExitDirectClick(dialog, v)))
                .build()
                .showDialog();
    }

    private void requestAudioPermission() {
        int platformType = APPUtils.getPlatformType(this);
        if (platformType == 2 || platformType == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ConfigManager.getInstance().showSettingsDialog(MainActivity.this);
            }
        }
    }

    private void backToHome(boolean byMenu) {
        if (isRecording()) return;
        Bundle args = null;
        if (byMenu) {
            args = new Bundle();
            args.putBoolean("GO_FIRST_WHEN_BACK_HOME", true);
        }
        if (getSupportFragmentManager().getBackStackEntryCount() == 1 && !(currentFragment instanceof HomeFragment)) {
            openFragment(HomeFragment.class, null);
        } else {
            popBackStack(args);
        }
    }

    private void showActivationDialog() {
        BootConfigBean bootConfigBean = BootConfigUtil.Companion.getInstanceHolder().getBootConfig(this);
        if (bootConfigBean.getNoticePopup() != null) {
            return;
        }
        if (currentFragment instanceof PlayerFragment) {
            return;
        }
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof SplashFragment ||
            fragment instanceof PaymentFragment
            || fragment instanceof FreeGetVipFragment
            || fragment instanceof VipTransferFragment) {
            return;
        }
        if (activationDialog != null && activationDialog.isVisibleNow()) return;
        if (activationDialog != null) {
            activationDialog.dismissAllowingStateLoss();
        }
        activationDialog = new UniversalDialog.Builder(getSupportFragmentManager())
                .setTitleRes(R.string.notitce)
                .setMessageRes(R.string.dialog_activation_tip)
                .setStyleRes(2)
                .addButton(new UniversalDialog.ButtonConfig()
                        .setTextRes(R.string.activation_encure_opennow)
                        .setRequestFocus(true)
                        .setListener((dialog, v)
                                -> onPaymentClick(dialog, v)))
                .addButton(new UniversalDialog.ButtonConfig()
                        .setTextRes(R.string.activation_encure_opennext))
                .build();
        activationDialog.showDialog();
    }

    private void cancelHistoryUpload() {
        Disposable disposable = historyUploadDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void handleNoticePopup() {
        BootConfigBean bootConfigBean = BootConfigUtil.Companion.getInstanceHolder().getBootConfig(getActivityContext());
        if (bootConfigBean.getNoticePopup() != null) {
            ApiManager.getInstance().browsePopup(bootConfigBean.getNoticePopup().getUuid(), null);
        }
        bootConfigBean.setNoticePopup(null);
        if (ConfigManager.getInstance().hasFreeVip(getActivityContext())) {
            if (currentFragment instanceof HomeFragment) {
                ((HomeFragment) currentFragment).showFreeVipDialog();
            }
        } else {
            UserBean user = UserManager.getInstance().getCurrentUser();
            if (user != null && user.isFreeActivation == 1) {
                EventBus.getDefault().post(new EventKeyFunction(38));
            }
        }
    }

    private void cancelListUpload() {
        Disposable disposable = listUploadDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void showCampaign(int priority, String url, String tag, Long showTime) {
        if (campaignDialog == null) {
            campaignDialog = new CampaignDialog();
            campaignDialog.setPriority(priority);
            campaignDialog.setResultListener(new BaseDialogFragment.ResultListener() {
                @Override
                public void onResult(boolean bl) {
                    DialogManager.INSTANCE.onDismiss(tag);
                    if ("noticePopup".equals(tag)) {
                        handleNoticePopup();
                    }
                }
            });
            campaignDialog.setCampaignListener(new CampaignDialog.CampaignListener() {
                @Override
                public void onClosed() {
                }

                @Override
                public void onPausePlay() {
                    getRestorePlay();
                }

                @Override
                public void onMessage(String code) {
                }

                @Override
                public void onOpenTarget(String type, String data, String spm) {
                    try {
                        switch (type) {
                            case "urlOpen":
                                TargetUrlOpen urlOpen = JSON.parseObject(data, TargetUrlOpen.class);
                                TargetOpenHelper.openUrl(MainActivity.this, urlOpen, spm);
                                break;
                            case "pageOpen":
                                TargetPageOpen pageOpen = JSON.parseObject(data, TargetPageOpen.class);
                                TargetOpenHelper.openPage(MainActivity.this, pageOpen, spm);
                                break;
                            case "goodsOpen":
                                TargetGoodsOpen goodsOpen = JSON.parseObject(data, TargetGoodsOpen.class);
                                TargetOpenHelper.openGoods(MainActivity.this, goodsOpen, spm);
                                break;
                            case "webOpen":
                                TargetWebOpen webOpen = JSON.parseObject(data, TargetWebOpen.class);
                                TargetOpenHelper.openWeb(MainActivity.this, webOpen, spm);
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        Logger.d(e.toString());
                    }
                }

                @Override
                public void onResumePlay() {
                    restorePlay(null);
                }
            });
        }

        if (campaignDialog != null) {
            campaignDialog.setOnShowListener(() -> sendCampaignAction(url));
            campaignDialog.show(getSupportFragmentManager(), tag);
        }
        if (showTime != null) {
            getBinding().getRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissCampaign(tag);
                }
            }, showTime);
        }
    }

    private void showVipPayment() {
        if (ConfigManager.getInstance().hasFreeVip(this)) {
            startPageWithArgs(FreeGetVipFragment.class, null);
            return;
        }
        showToast(R.string.videoplay_vip_function_toast);
        startPage(PaymentFragment.class);
    }

    private void removeInvalidFiles() {
        Map<String, ?> maps = getInvalidEtagPrefs().getAll();
        if (maps != null) {
            for (String key : maps.keySet()) {
                Object value = maps.get(key);
                if (value instanceof String) {
                    ToastUtils.postEvent(new EventDealInvalidFile(key, (String) value));
                    break;
                }
            }
        }
    }

    private void startRecording() {
        if (!canRecord()) {
            ToastUtil.getInstance().showBottomText(this, R.string.videoplay_notallowrecorder_without_fullscreen);
            return;
        }
        if (!UserManager.getInstance().isVip()) {
            showVipPayment();
            return;
        }
        if (PlayerController.getInstance().getCurrentMusicInfo().mediaSrc == 4) {
            ToastUtil.getInstance().showBottomText(this, R.string.videoplay_notallowrecorder_ads);
            return;
        }
        if (!isPlaying()) {
            ToastUtil.getInstance().showBottomText(this, R.string.videoplay_notallowrecorder_onpause);
            return;
        }
        if (RecorderManager.getInstance().isAvailable(this) && !RecorderManager.getInstance().isConnected()) {
            if (PlayerController.getInstance().switchDispatcher(NormalPlayList.getInstance(), true, true)) {
                MusicInfo info = PlayerController.getInstance().getCurrentMusicInfo();
                info.save();
                TablePlayList table = new TablePlayList(info.getSerialNo());
                table.musicInfo = info;
                table.addTime();
                table.topTime();
                table.save();
                NormalPlayList.getInstance().onHistoryTrack(table);
                NormalPlayList.getInstance().onListRefresh();
            }
            RecorderController.getInstance().startRecord(getSupportFragmentManager(),
                    PlayerController.getInstance().getCurrentMusicInfo());
        }
    }

    private void unregisterPackageReceiver() {
        if (packageChangeReceiver != null) {
            try {
                unregisterReceiver(packageChangeReceiver);
            } catch (IllegalArgumentException ex) {
                Logger.d("AppStatusChangeReceiver already unregistered");
            }
            packageChangeReceiver = null;
        }
    }

    private void scheduleHistoryUpload() {
        cancelHistoryUpload();
        historyUploadDisposable =
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) throws
                            Exception {
                        e.onNext(true);
                        e.onComplete();
                    }
                }).delay(1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribeWith(new FinishObserver<Boolean>() {
                            @Override
                            public void onNext(Boolean aBoolean) {
                                super.onNext(aBoolean);
                                try {
                                    uploadPlayHistory();
                                } catch (Exception e) {
                                    Logger.d(e.toString());
                                }
                            }
                        });
    }

    private void unregisterMediaButton() {
        try {
            if (mediaButtonReceiver != null) {
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE))
                        .unregisterMediaButtonEventReceiver(mediaButtonReceiver);
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    private void scheduleListUpload() {
        cancelListUpload();
        listUploadDisposable =
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) throws
                            Exception {
                        e.onNext(true);
                        e.onComplete();
                    }
                }).delay(1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribeWith(new FinishObserver<Boolean>() {
                                           @Override
                                           public void onNext(Boolean aBoolean) {
                                               super.onNext(aBoolean);
                                               try {
                                                   uploadPlayList();
                                               } catch (Exception e) {
                                                   Logger.d(e.toString());
                                               }
                                           }
                                       }
                        );
    }

    private void unregisterNetworkReceiver() {
        try {
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        } finally {
            networkReceiver = null;
        }
    }

    private void exitApp() {
        onAppClose();
        APPUtils.exitApp(this);
    }

    private void unregisterMountReceiver() {
        if (mediaMountReceiver != null) {
            try {
                unregisterReceiver(mediaMountReceiver);
            } catch (IllegalArgumentException ex) {
                Logger.d("AppStatusChangeReceiver already unregistered");
            }
            mediaMountReceiver = null;
        }
    }

    private SharedPreferences getInvalidEtagPrefs() {
        return this.getSharedPreferences("invalid_etag", Context.MODE_PRIVATE);
    }

    private void hideControlPanel() {
        if (getBinding() != null && getBinding().fragmentContainer != null) {
            getBinding().fragmentContainer.bringToFront();
            getBinding().playerWindow.setShowStatus(false);
        }
        ((BaseFragment) getCurrentFragment()).requestPageFocus();
        setPlayerFocus(true);
    }

    private void dismissCampaign(String fromTag) {
        if (fromTag != null) {
            Fragment fragment = campaignDialog;
            if (fragment != null && fromTag.equals(fragment.getTag())) {
                campaignDialog.dismiss();
                DialogManager.INSTANCE.onDismiss(fromTag);
                campaignDialog = null;
                if ("noticePopup".equals(fromTag)) {
                    handleNoticePopup();
                }
            }
        }
    }

    private void initMusicConfig() {
        ConfigManager.getInstance().isMiniPlayerMode();
    }

    private boolean isLocalMusic(String serialNo) {
        ConfigBean bean = ConfigInfoUtil.Companion.getInstanceHolder().getConfig(this);
        return bean != null
               && bean.localMusicEnabled == 1
               && MusicDao.hasMusicId(serialNo);
    }

    private void showNoAccompaniment() {
        showToast(getString(R.string.no_accompaniment));
    }

    private void onTouchModeChanged(boolean isTouchMode) {
        if (!isTouchMode) {
            if (getCurrentFragment() instanceof BaseFragment) {
                ((BaseFragment) getCurrentFragment()).requestPageFocus();
            }
        }
    }

    private void onBackHomeClick(UniversalDialog dialog, View v) {
        openFragment(HomeFragment.class, null);
    }

    private void onExitDirectClick(UniversalDialog dialog, View v) {
        exitApp();
    }

    private void onPaymentClick(UniversalDialog dialog, View v) {
        startPage(PaymentFragment.class);
    }

    private void sendCampaignAction(String url) {
        if (campaignDialog != null) {
            campaignDialog.loadUrl(url);
        }
    }

    private void startServices(boolean refresh) {
        Intent intent = new Intent(this, MainService.class);
        intent.setAction(ACTION_REGISTER_DEVICE);
        startService(intent);
        intent = new Intent(this, MainService.class);
        intent.setAction(ACTION_GETALIOSS_TOKEN);
        startService(intent);
        if (currentFragment instanceof HomeFragment) {
            if (refresh) ((HomeFragment) currentFragment).refreshIfNeeded(true);
        }
    }

    /**
     * 播放结束率
     */
    private void sendPlayEndTrack(MusicListInfoBean.MusicInfo currentItem, int endType) {
        TrackManager.getInstance().trackDot(TrackDot.play_end, new LinkedHashMap<TrackConst, Object>() {{
            if (currentItem != null) {
                put(TrackConst.seriesID, "");
                put(TrackConst.programID, currentItem.getSerialNo());
                put(TrackConst.chargeType, currentItem.getCharge() == -1024 ? 0 : currentItem.getCharge());
                put(TrackConst.resolution, currentItem.getHd());
                put(TrackConst.movieLength, PlayerController.getInstance().getTempo());
                put(TrackConst.location, PlayerController.getInstance().getPitch());
                put(TrackConst.endType, endType);
                put(TrackConst.playID, PlayerController.getInstance().getSerialTag());
            }
        }});
    }

    // 非会员时清空播放列表
    private void checkVipPlayList() {
        if (UserManager.getInstance().isVip()) {
            if (mediaViewFragment != null) {
                mediaViewFragment.refreshPlayList();
            }
        } else {
            ToastUtils.postEvent(new EventCleanPlayList());
        }
    }

    private void refreshPlayer() {
        restorePlay = null;
        runOnUiThread(new
                              Runnable() {
                                  @Override
                                  public void run() {
                                      if (mediaViewFragment != null) {
                                          mediaViewFragment.resetView();
                                          mediaViewFragment.updatePlayNotice();
                                          mediaViewFragment.updatePlayMode();
                                      }
                                  }
                              });
    }

    private void onNetworkChanged(boolean isConnected) {
        if (mediaViewFragment != null) {
            mediaViewFragment.onNetworkStateChanged(isConnected);
        }
        if (isConnected) {
            if (restorePlay != null && !stopped && !PlayerController.getInstance().isLocked()) {
                restorePlay(restorePlay);
            }
            restorePlay = null;
        } else {
            restorePlay = getRestorePlay();
        }
        if (!isConnected) {
            showToast(R.string.network_lose_play_notify);
        }
    }

    private void putInvalidEtag(String fileName, String etag) {
        getInvalidEtagPrefs().edit().putString(fileName, etag).apply();
    }

    /**
     * 注册安装软件卸载软件监听
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        packageChangeReceiver = new PackageChangeReceiver();
        registerReceiver(packageChangeReceiver, filter);
    }

    private void registerMediaButton() {
        try {
            mediaButtonReceiver = new ComponentName(getPackageName(), HeadsetButtonReceiver.class.getName());
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE))
                    .registerMediaButtonEventReceiver(mediaButtonReceiver);
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        MediaViewFragmentBase fragment = mediaViewFragment;
        return fragment != null && fragment.dispatchKeyEvent(event);
    }

    @Override
    public void onVideoLayoutChanged(int width, int height, int top, int left, boolean fullScreen) {
        super.onVideoLayoutChanged(width, height, top, left, fullScreen);
        Logger.e("fixPlayerViewSize-->width:%d--height:%d--topMargin:%d--leftMargin:%d" + fullScreen, width, height, top, left);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                getBinding().playerContainer.getLayoutParams();
        if (layoutParams.width > width) {
            ConfigManager.getInstance().onPlayerIdle();
        }
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.topMargin = top;
        layoutParams.leftMargin = left;
        getBinding().playerContainer.setLayoutParams(layoutParams);
        ActivityMainBinding binding = getBinding();
        if (fullScreen) {
            binding.playerContainer.bringToFront();
            playerOnTop = true;
        } else {
            binding.fragmentContainer.bringToFront();
            playerOnTop = false;
        }
    }

    public void restorePlayerBackground() {
        if (savedBackground != null) {
            getBinding().fragmentContainer.setBackground(savedBackground);
        }
    }

    public void setPlayerFocus(boolean focus) {
        final MediaViewFragmentBase fragment = mediaViewFragment;
        if (fragment != null) {
            fragment.setPlayerFocus(focus);
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    public void hidePlayerBackground() {
        savedBackground = getBinding().fragmentContainer.getBackground();
        switchToFullScreen();
        getBinding().fragmentContainer.setBackground(null);
        getBinding().fragmentContainer.bringToFront();
    }

    public boolean orderSongAsTop(final EventOrderSong e) {
        if (NumberLimitManager.getInstance().isEnabled() && e != null && !UserManager.getInstance().isVip()) {
            MusicInfo info = e.mMusicInfo;
            info.getCharge();
            if (NumberLimitManager.getInstance().canAdd(info.getSerialNo())) {
                info.save();
                TrackManager.getInstance().trackOrder(e.isWechat() ? 2 : 1, info, !e.isTopPlay() ? 1 : 2, e.getPlace());
                TablePlayList table = new TablePlayList(info.getSerialNo());
                table.musicInfo = info;
                if (e.isTopPlay()) {
                    table.musicInfo = info;
                    NormalPlayList.getInstance().onSongChanged(info);
                    setPlayModel(PlayModel.ORDER);
                    table.addTime();
                    table.topTime();
                    table.save();
                    NormalPlayList.getInstance().onListRefresh();
                    startPage(PlayerFragment.class);
                } else {
                    NormalPlayList.getInstance().onHistoryTrack(table);
                }
                NumberLimitManager.getInstance().recordSerial(info.getSerialNo());
                ToastUtils.showToast(String.format(Locale.getDefault(), getString(R.string.pointsucced), info.getNameNorm()));
            } else if (!(getCurrentFragment() instanceof PaymentFragment)) {
                showToast(getString(R.string.notice_bynotvip_pointmusic_numlimit, String.valueOf(NumberLimitManager.getInstance().getTotal())));
                startPage(PaymentFragment.class);
            }
            return true;
        }
        return false;
    }

    @Override
    public void clearPlayback() {
        refreshPlayer();
        super.clearPlayback();
    }

    @Override
    public void setPlayModel(PlayModel model) {
        refreshPlayer();
        super.setPlayModel(model);
    }

    @Override
    public boolean isHostReady() {
        return resumed;
    }

    @Override
    public void onMediaPrepared() {
        refreshMediaView();
    }

    public void refreshMediaView() {
        final MediaViewFragmentBase fragment = mediaViewFragment;
        if (fragment != null) {
            fragment.refreshView();
        }
    }

    @Override
    public void switchToFullScreen() {
        super.switchToFullScreen();
        onVideoLayoutChanged(screenWidth, screenHeight, 0, 0, true);
    }

    public boolean isControlPanelShowing() {
        if (getBinding() != null && getBinding().playerWindow != null) {
            return getBinding().playerWindow.getShowStatus();
        }
        return false;
    }

    @Override
    public void switchToWindow() {
        super.switchToWindow();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                getBinding().playerContainer.getLayoutParams();
        onVideoLayoutChanged(
                layoutParams.width,
                layoutParams.height,
                layoutParams.topMargin,
                layoutParams.leftMargin,
                false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void addPlaylist(EventAddPlayList e) {
        if (ConfigManager.getInstance().isSwipeEnabled() && !UserManager.getInstance().isLoggedIn()) {
            showLogin(true, true);
            return;
        }
        if (!UserManager.getInstance().isVip()) {
            startPage(PaymentFragment.class);
            return;
        }
        if (e.addType == 0) {
            addSongsByQuery(
                    e.ns,
                    e.type,
                    e.groupType,
                    e.id,
                    e.size
            );
        } else {
            addTopNSongs(e.ns, e.id, TextUtils.isEmpty(e.operatorUuid)
                                      && UserManager.getInstance().getCurrentUser() != null ?
                                      UserManager.getInstance().getCurrentUser().uuid : e.operatorUuid);
        }
    }

    @Override
    public void onCollectStateChanged() {
        if (mediaViewFragment != null) {
            mediaViewFragment.updateCollectState();
        }
        if (getBinding().playerWindow != null) {
            getBinding().playerWindow.refreshStarState();
        }
    }

    public boolean isFullScreenPlayer() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                getBinding().playerContainer.getLayoutParams();
        return playerOnTop
               && layoutParams.width >= AutoSizeConfig.getInstance().getScreenWidth()
               && layoutParams.height >= AutoSizeConfig.getInstance().getScreenHeight()
               && layoutParams.leftMargin == 0
               && layoutParams.topMargin == 0;
    }

    @Override
    public void onLeftPanelChanged(boolean expend) {
        final MediaViewFragmentBase fragment = mediaViewFragment;
        if (fragment != null) {
            fragment.onLeftPanelChanged(expend);
        }
    }

    @Override
    public void onRightPanelChanged(boolean expend) {
        super.onRightPanelChanged(expend);
        final MediaViewFragmentBase fragment = mediaViewFragment;
        if (fragment != null) {
            fragment.onRightPanelChanged(expend);
            if (!expend) {
                ConfigManager.getInstance().cancelPayPolling();
            }
        }
    }

    public boolean isPlayerOnTop() {
        return playerOnTop;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventActorSearch(EventActorSearch e) {
        List<VoiceResultBean> results = JSON.parseArray(e.keyWords, VoiceResultBean.class);
        if (results == null || results.size() == 0) return;
        Logger.e("mainActivity---actor-voiceResult:" + results.get(0).toString());
        if (getCurrentFragment() instanceof BaseFragment) {
            if (voiceSearchView == null) {
                voiceSearchView = new VoiceSearchMusicView(this);
            }
            voiceSearchView.showWithKeyword(e.keyWords);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void eventCacheComplete(EventCacheComplete event) {
        if (event.isValid()) {
            try {
                String hash = FileHasher.computeHash(event.file);
                if (!event.eTag.equals(hash)) {
                    if (!event.file.getName().contains(".") && event.file.length() > 5 * 1024) {
                        ApiManager.getInstance().getApiService().reportFile(event.file.getName());
                    }
                    putInvalidEtag(event.file.getName(), event.eTag);
                } else if (!event.file.getName().contains(".")) {
                    MusicDao.addMusicId(event.file.getName());
                    MusicCacheManage.Companion.getInstance().checkLimited(false);
                }
            } catch (Exception e) {
                Logger.d(e.toString());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventCampaignDialogShow(EventWebDialog e) {
        if (e.getShow()) {
            showCampaign(e.getPriority(), e.getUrl(), e.getTag(), e.getShowTime());
        } else {
            dismissCampaign(e.getTag());
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void eventCleanPlayList(EventCleanPlayList e) {
        if (cleaningPlayList) return;
        cleaningPlayList = true;
        NormalPlayList.getInstance().clearList();
        Delete.table(TablePlayList.class);
        if (mediaViewFragment != null) {
            mediaViewFragment.refreshPlayList();
        }
        NormalPlayList.getInstance().onListRefresh();
        LoopPlayList.getInstance().onListRefresh();
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (e == null) {
                    clearPlayback();
                }
                cleaningPlayList = false;
            }
        }, 2000);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void eventDealInvalidFile(EventDealInvalidFile event) {
        if (event.isValid()) {
            MusicListInfoBean.MusicInfo music = PlayerController.getInstance().getCurrentMusicInfo();
            boolean canDelete = true;
            if (music != null) {
                if (music.getSerialNo().equals(event.fileName)) {
                    canDelete = false;
                }
            }
            if (canDelete) {
                MusicFileManager.getInstance().deleteMusic(event.fileName);
                removeInvalidEtag(event.fileName);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventDialog(EventDialog e) {
        switch (e.mEventType) {
            case EventDialog.DIALOG_RECORDER:
                startRecording();
                break;
            case EventDialog.DIALOG_RECORDER_STOP:
                if (RecorderManager.getInstance().isConnected()) {
                    RecorderController.getInstance().stopRecord(true);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventHdmiChange(EventHdmiChange e) {
        if (hdmiTask == null) {
            hdmiTask = new ThrottledTask() {
                @Override
                public void run() {
                    super.run();
                    try {
                        PresentationManager manager = PresentationManager.INSTANCE;
                        if (manager.getDisplayCount(MainActivity.this) > 1) {
                            if (!stopped) {
                                manager.refreshPresentation(MainActivity.this, true);
                                cancel();
                            }
                        } else {
                            manager.refreshPresentation(MainActivity.this, false);
                        }
                    } catch (Exception ex) {
                        Logger.d(ex.toString());
                    }
                }
            };
        }
        if (ConfigManager.getInstance().isMiniPlayerMode()) {
            hdmiTask.schedule(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventKaraokeError(KaraokeError event) {
        switch (event.getStatus()) {
            case -100:
                getRestorePlay();
                if (mediaViewFragment != null) {
                    mediaViewFragment.onPlayInterrupted();
                }
                break;
            case -1: {
                showMessage(UserManager.getInstance().getCurrentUser() != null
                            && UserManager.getInstance().getCurrentUser().vipStatus == -1
                            || ConfigManager.getInstance().isKeepScreenOn()
                            && StringUtil.isEmpty(ConfigManager.getInstance().getServiceKey())
                        ? Integer.valueOf(R.string.toast_vip_notopen)
                        : Integer.valueOf(R.string.toast_vip_expire), Gravity.CENTER);
                Intent intent = new Intent(this, MainService.class);
                intent.setAction(ACTION_GETUSER);
                startService(intent);
                eventCleanPlayList(null);
                startPage(PaymentFragment.class);
                break;
            }
            case 503:
            case 405:
            case 406:
            case 407: {
                Bundle args = new Bundle();
                args.putSerializable("errorMessage", event.getShowMsg());
                if (!(getCurrentFragment() instanceof DeviceDisableFragment)) {
                    startPageWithArgs(DeviceDisableFragment.class, args);
                } else {
                    ((DeviceDisableFragment) getCurrentFragment()).setFragmentArgs(args);
                }
                break;
            }
            case 4000: {
                Intent intent = new Intent(this, MainService.class);
                intent.setAction(ACTION_REGISTER_DEVICE);
                startService(intent);
                break;
            }
            case 4006:
                eventCleanPlayList(null);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventKeyFuction(EventKeyFunction event) {
        if (PlayerController.getInstance().isLocked()) {
            showToast(R.string.msg_operation_error);
            return;
        }
        int code = event.keyFunctionCode;
        // 以下功能需要会员
        if ((code == 8 || code == 10 || code == 39 || code == 33 || code == 34) && !UserManager.getInstance().isVip()) {
            showVipPayment();
            return;
        }
        if (code == 8 || code == 33 || code == 34) {
            NoticeManager.getInstance().refresh();
        }
        switch (code) {
            case 1: {
                // 切歌
                if (isRecording()) return;
                if (System.currentTimeMillis() - lastSkipTime < 1000) {
                    return;
                }
                lastSkipTime = System.currentTimeMillis();
                final MusicListInfoBean.MusicInfo info = PlayerController.getInstance().getCurrentMusicInfo();
                TrackManager.getInstance().trackSong(TrackType.song_skip, info);
                if (info == null) return;
                sendPlayEndTrack(info, 1);
                PlayModel model = PlayerController.getInstance().getCurrentModel();
                if (model == null) model = PlayModel.ORDER;
                if (PlayerController.getInstance().getCurrentModel() == PlayModel.SINGLE) {
                    model = PlayModel.ORDER;
                }
                setPlayModel(model);
                break;
            }
            case 2: {
                // 原唱/伴唱切换
                if (KeyEventDispatcher.getInstance().lacksAccompaniment(PlayerController.getInstance().getCurrentMusicInfo())) {
                    runOnUiThread(() -> showNoAccompaniment());
                    break;
                }
                MusicInfo info = PlayerController.getInstance().getCurrentMusicInfo();
                if (!UserManager.getInstance().isVip() && info.getCharge() != -1024
                        && !NumberLimitManager.getInstance().containsSerial(info.getSerialNo())) {
                    showVipPayment();
                    return;
                }
                PlayTrack track = PlayerController.getInstance().switchTrack();
                if (track != null) {
                    switch (track) {
                        case ORIGINAL:
                            showMessage(R.string.videoplay_controllay_yc, Gravity.CENTER);
                            TrackManager.getInstance().trackSong(TrackType.song_vocal_ori, info);
                            break;
                        case ACCOMPANY:
                            showMessage(R.string.videoplay_controllay_bc, Gravity.CENTER);
                            TrackManager.getInstance().trackSong(TrackType.song_vocal_acc, info);
                            break;
                        default:
                            break;
                    }
                }
                if (getBinding().playerWindow != null) {
                    getBinding().playerWindow.setTrackState(PlayerController.getInstance().getCurrentTrack());
                }
                break;
            }
            case 3: {
                // 切到原唱
                MusicInfo info = PlayerController.getInstance().getCurrentMusicInfo();
                if (!UserManager.getInstance().isVip() && info.getCharge() != -1024
                        && !NumberLimitManager.getInstance().containsSerial(info.getSerialNo())) {
                    showVipPayment();
                    return;
                }
                if (PlayTrack.ACCOMPANY == PlayerController.getInstance().getCurrentTrack()) {
                    PlayerController.getInstance().switchTrack();
                }
                showMessage(R.string.videoplay_controllay_yc, Gravity.CENTER);
                TrackManager.getInstance().trackSong(TrackType.song_vocal_ori, info);
                break;
            }
            case 4: {
                // 切到伴唱
                MusicInfo info = PlayerController.getInstance().getCurrentMusicInfo();
                if (!UserManager.getInstance().isVip() && info.getCharge() != -1024
                        && !NumberLimitManager.getInstance().containsSerial(info.getSerialNo())) {
                    showVipPayment();
                    return;
                }
                if (PlayTrack.ORIGINAL == PlayerController.getInstance().getCurrentTrack()) {
                    PlayerController.getInstance().switchTrack();
                    showMessage(R.string.videoplay_controllay_bc, Gravity.CENTER);
                }
                TrackManager.getInstance().trackSong(TrackType.song_vocal_acc, info);
                break;
            }
            case 5: {
                if (isRecording()) return;
                boolean paused = togglePlayPause();
                if (getBinding().playerWindow != null) {
                    getBinding().playerWindow.setPlayerStauts(paused);
                }
                break;
            }
            case 8: {
                // 切换播放模式
                PlayModel model = PlayerController.getInstance().getNextModel();
                if (mediaViewFragment != null) {
                    mediaViewFragment.updatePlayMode();
                }
                if (getBinding().playerWindow != null) {
                    getBinding().playerWindow.refreshPlayModeIcon();
                }
                if (model != null) {
                    switch (model) {
                        case ORDER:
                            showMessage(R.string.videoplay_controllay_playcicle, Gravity.CENTER);
                            TrackManager.getInstance().trackSong(TrackType.song_playmode_normal, PlayerController.getInstance().getCurrentMusicInfo());
                            break;
                        case SINGLE:
                            showMessage(R.string.videoplay_controllay_playonlyone, Gravity.CENTER);
                            TrackManager.getInstance().trackSong(TrackType.song_playmode_single, PlayerController.getInstance().getCurrentMusicInfo());
                            break;
                        case RECYCLE:
                            showMessage(R.string.videoplay_controllay_play_recycle, Gravity.CENTER);
                            TrackManager.getInstance().trackSong(TrackType.song_playmode_recycle, PlayerController.getInstance().getCurrentMusicInfo());
                            break;
                        default:
                            break;
                    }
                }
                NoticeManager.getInstance().refresh();
                break;
            }
            case 9: {
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onMenuKey();
                }
                break;
            }
            case 10:
                if (isRecording()) return;
                play();
                TrackManager.getInstance().trackSong(TrackType.song_replay, PlayerController.getInstance().getCurrentMusicInfo());
                break;
            case 16: {
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).showActivityOverlay();
                }
                break;
            }
            case 17:
                startRecording();
                break;
            case 27:
                if (isRecording()) return;
                startPlay();
                TrackManager.getInstance().trackSong(TrackType.song_start, PlayerController.getInstance().getCurrentMusicInfo());
                break;
            case 28:
                if (isRecording()) return;
                pausePlay();
                TrackManager.getInstance().trackSong(TrackType.song_pause, PlayerController.getInstance().getCurrentMusicInfo());
                break;
            case 29:
                backToHome(event.back2FirstPage);
                break;
            case 33:
                PlayerController.getInstance().setPlayModel(PlayModel.SINGLE);
                showMessage(R.string.videoplay_controllay_playonlyone, Gravity.CENTER);
                TrackManager.getInstance().trackSong(TrackType.song_playmode_single, PlayerController.getInstance().getCurrentMusicInfo());
                if (mediaViewFragment != null) {
                    mediaViewFragment.updatePlayMode();
                }
                break;
            case 34:
                PlayerController.getInstance().setPlayModel(PlayModel.ORDER);
                showMessage(R.string.videoplay_controllay_playcicle, Gravity.CENTER);
                TrackManager.getInstance().trackSong(TrackType.song_playmode_normal, PlayerController.getInstance().getCurrentMusicInfo());
                if (mediaViewFragment != null) {
                    mediaViewFragment.updatePlayMode();
                }
                break;
            case 38:
                showActivationDialog();
                break;
            case 39:
                PlayerController.getInstance().setPlayModel(PlayModel.RECYCLE);
                showMessage(R.string.videoplay_controllay_play_recycle, Gravity.CENTER);
                TrackManager.getInstance().trackSong(TrackType.song_playmode_recycle, PlayerController.getInstance().getCurrentMusicInfo());
                if (mediaViewFragment != null) {
                    mediaViewFragment.updatePlayMode();
                }
                break;
            case 40: {
                // 收藏
                MusicInfo info = PlayerController.getInstance().getCurrentMusicInfo();
                if (info == null) {
                    return;
                }
                if (info.isCollected()) {
                    return;
                }
                FavoriteHelper.starSong(this, info);
                if (mediaViewFragment != null) {
                    mediaViewFragment.updateCollectState();
                }
                if (getBinding().playerWindow != null) {
                    getBinding().playerWindow.refreshStarState();
                }
            }
            break;
            case 41: {
                // 取消收藏
                MusicInfo info = PlayerController.getInstance().getCurrentMusicInfo();
                if (info == null) {
                    return;
                }
                if (!info.isCollected()) {
                    return;
                }
                FavoriteHelper.starSong(this, info);
                if (mediaViewFragment != null) {
                    mediaViewFragment.updateCollectState();
                }
                if (getBinding().playerWindow != null) {
                    getBinding().playerWindow.refreshStarState();
                }
            }
            break;
            case 48: {
                // 切换 H265
                ConfigBean bean = ConfigInfoUtil.Companion.getInstanceHolder().getConfig(this);
                if (bean != null) {
                    if (bean.h265) {
                        setUhdEnabled(false);
                    } else {
                        setUhdEnabled(true);
                    }
                }
                break;
            }
            case 49:
                if (isFullScreenPlayer()) {
                    exitFullScreen();
                }
                break;
            case 55: {
                // 跳过前奏
                MusicListInfoBean.MusicInfo info = PlayerController.getInstance().getCurrentMusicInfo();
                if (info != null && info.getPreludeTime() > 0) {
                    MediaViewFragmentBase fragment = mediaViewFragment;
                    if (fragment != null) {
                        long[] range = fragment.getPreludeRange();
                        if (range != null && range.length == 2) {
                            if (info.getPreludeTime() > range[0] && info.getPreludeTime() < range[1]) {
                                PlayerController.getInstance().setPitch(info.getPreludeTime());
                                TrackManager.getInstance().trackEvent(TrackType.skip_prelude, info.getSerialNo());
                            } else {
                                showToast("已经跳过前奏");
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, priority = 1) // 先切换调度器，页面再刷新正在播放
    public synchronized void eventListUpdate(EventPlayListUpdate event) {
        if (!event.isLoop()) {
            LoopPlayList.getInstance().checkRefresh();
        }
        PlayerController controller = PlayerController.getInstance();
        boolean preparePlay = controller.playDefault();
        boolean shouldTrack = false;
        if (preparePlay) {
            if (PlayDispatcherType.LOOP.equals(controller.getPlayType())) {
                shouldTrack = true;
            } else if (PlayDispatcherType.NORMAL.equals(controller.getPlayType())) {
                shouldTrack = true;
                restorePlay = null;
            }
        }
        if (shouldTrack) {
            MusicListInfoBean.MusicInfo info = controller.getNextMusicInfo();
            if (info != null && !TextUtils.isEmpty(info.getSerialNo())) {
                TrackType type = null;
                if (PlayDispatcherType.LOOP.equals(controller.getPlayType())) {
                    type = TrackType.song_mode_random;
                } else if (PlayDispatcherType.NORMAL.equals(controller.getPlayType())) {
                    type = TrackType.song_mode_order;
                }
                if (type != null) {
                    TrackManager.getInstance().trackEvent(type, info.getSerialNo());
                }
            }
        }
        if (!stopped
            && controller.isInitialized() && preparePlay
            && !PlayerController.getInstance().isLocked()
            && NetworkUtils.isConnected(this) && !(getCurrentFragment() instanceof ProductDetailFragment)) {
            clearPlayback();
        }
        NoticeManager.getInstance().refresh();
        if (event.isNormal()) {
            scheduleListUpload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventListUpdateMainThread(EventPlayListUpdate event) {
        Fragment current = getCurrentFragment();
        if (current instanceof BaseFragment) {
            ((BaseFragment) current).onPlayListUpdated();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLogin(EventLogin e) {
        ConfigManager.getInstance().refreshActivity(this);
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.POSTING)
    public void eventMediaSeasons(MediaSeasonsBean seasons) {
        if (getCurrentFragment() instanceof BaseFragment) {
            ((BaseFragment) getCurrentFragment()).onSeasonsChanged(seasons);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMediaStatus(EventMediaStatus e) {
        if (e.getMediaStatus() == 0) {
            getRestorePlay();
            if (mediaViewFragment != null) {
                mediaViewFragment.onMediaDisabled();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventNetworkChanged(EventNetwork e) {
        Logger.info(e.toString());
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onNetworkEvent(e);
        }

        if (App.getInstance().isNetworkAvailable()) {
            if (ConfigManager.getInstance().isSwipeEnabled() && !UserManager.getInstance().isLoggedIn()
                && BootConfigUtil.Companion.getInstanceHolder().getBootConfig(getActivityContext()).getLoginType() == 1) {
                ConfigManager.getInstance().setActivityFlags(this, false, false);
            }
            startServices(e.dynamicUrl);
            onNetworkChanged(true);
            LoopPlayList.getInstance().checkRefresh();
            NormalPlayList.getInstance().onListRefresh();
            ConfigManager.getInstance().onActivityAttached(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOpenApp(EventOpenApp packageName) {
        String appPackage = packageName.packageName;
        PackageManager packageManager = getPackageManager();
        if (!TextUtils.isEmpty(appPackage) && packageManager != null) {
            Intent intent = packageManager.getLaunchIntentForPackage(appPackage);
            if (intent != null) {
                startActivity(intent);
                getRestorePlay();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void eventOrderListSong(final EventOrderListSong e) {
        if (!UserManager.getInstance().isVip()) {
            showVipPayment();
            return;
        }
        if (e.mMusicInfoList == null || e.mMusicInfoList.size() == 0) {
            return;
        }

        if (ConfigManager.getInstance().isSwipeEnabled() && !UserManager.getInstance().isLoggedIn()
            && BootConfigUtil.Companion.getInstanceHolder().getBootConfig(getActivityContext()).getLoginType() == 1) {
            ConfigManager.getInstance().setActivityFlags(this, true, false);
            return;
        }

        if (!UserManager.getInstance().isVip()) {
            for (MusicInfo info : e.mMusicInfoList) {
                if (info.getCharge() != -1024) {
                    showToast(getString(R.string.notice_bynotvip_pointmusic));
                    startPage(PaymentFragment.class);
                    return;
                }
            }
        }

        int total = NormalPlayList.getInstance().getMusicList().size();
        if (total >= 100) {
            showToast(R.string.order_song_max_num);
            return;
        }

        int size = 100 - total;
        int oSize = e.mMusicInfoList.size();
        size = size > oSize ? oSize : size;

        if (size <= 0) {
            showToast(R.string.order_song_max_num);
            return;
        }
        final List<TablePlayList> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            MusicInfo info = e.mMusicInfoList.get(i);
            info.save();
            list.add(new TablePlayList(info.getSerialNo()));
        }
        FlowManager.getDatabase(DbCalnovo.class).beginTransactionAsync(
                new ProcessModelTransaction.Builder<>(
                        new ProcessModelTransaction.ProcessModel<TablePlayList>() {
                            @Override
                            public void processModel(TablePlayList model, DatabaseWrapper wrapper) {
                                model.addTime();
                                model.save();
                                TrackManager.getInstance().trackEvent(TrackType.media_vod, model.serialNo);
                            }
                        }).addAll(list).build())
                .success(new Transaction.Success() {
                    @Override
                    public void onSuccess(@NonNull Transaction transaction) {
                        showToast(getString(R.string.toast_add_succeed, String.valueOf(list.size())));
                        PlayHistoryLoader.getInstance().refresh();
                        NormalPlayList.getInstance().onListRefresh();
                    }
                }).execute();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void eventOrderSong(final EventOrderSong e) {
        if (e.isTopPlay() && e.isWechat() && isRecording()) {
            return;
        }
        final MusicInfo info = NormalPlayList.getInstance().getCurrentMusicInfo();
        if (e.isDefault() && NormalPlayList.getInstance().containsSerialNo(e.mMusicInfo.getSerialNo())) {
            if (e.isWechat()) {
                showToast(getString(R.string.pointed_already));
                return;
            }

            if (info != null && info.getSerialNo().equals(e.mMusicInfo.getSerialNo())) {
                clearPlayback();
            } else {
                NormalPlayList.getInstance().removeBySerialNo(e.mMusicInfo.getSerialNo());
            }
            ToastUtils.showToast(String.format(Locale.getDefault(), getString(R.string.pointed_cancel), e.mMusicInfo.getNameNorm()));
            TrackManager.getInstance().trackEvent(TrackType.song_delete, e.mMusicInfo.getSerialNo());
            return;
        }

        if (NormalPlayList.getInstance().getMusicList().size() >= 100) {
            showToast(R.string.order_song_max_num);
            return;
        }

        boolean isLocalMusic = isLocalMusic(e.mMusicInfo.getSerialNo());
        if (!UserManager.getInstance().isVip() && ConfigManager.getInstance().hasFreeVip(this) && !isLocalMusic) {
            startPageWithArgs(FreeGetVipFragment.class, null);
            return;
        }

        if (ConfigManager.getInstance().isSwipeEnabled() && !UserManager.getInstance().isLoggedIn() && !isLocalMusic) {
            ConfigManager.getInstance().setActivityFlags(this, true, false);
            return;
        }

        if (!isLocalMusic && orderSongAsTop(e)) {
            return;
        }

        if (e.mMusicInfo == null) {
            return;
        }

        e.mMusicInfo.save();

        TrackManager.getInstance().trackOrder(e.isWechat() ? 2 : 1, e.mMusicInfo, !e.isTopPlay() ? 1 : 2, e.getPlace());
        TablePlayList table = new TablePlayList(e.mMusicInfo.getSerialNo());
        table.musicInfo = e.mMusicInfo;
        if (e.isDefault()) {
            if (!UserManager.getInstance().isVip()) {
                if (e.mMusicInfo.getCharge() != -1024 && !isLocalMusic) {
                    showToast(getString(R.string.notice_bynotvip_pointmusic));
                    startPage(PaymentFragment.class);
                    return;
                }
            }
            NormalPlayList.getInstance().onHistoryTrack(table);
        } else if (e.isTopPlay()) {
            if (!UserManager.getInstance().isVip()) {
                if (e.mMusicInfo.getCharge() != -1024 && !isLocalMusic) {
                    showToast(getString(R.string.notice_bynotvip_pointmusic));
                    startPage(PaymentFragment.class);
                    return;
                }
            }

            if (PlayerController.getInstance().getPlayType() == PlayDispatcherType.NORMAL) {
                if (info != null && info.serialNoEquals(e.mMusicInfo.getSerialNo())) {
                    play();
                    ToastUtils.showToast(String.format(Locale.getDefault(), getString(R.string.pointsucced), e.mMusicInfo.getNameNorm()));
                    startPage(PlayerFragment.class);
                    return;
                }
                sendPlayEndTrack(info, 1);
                NormalPlayList.getInstance().onSongChanged(e.mMusicInfo);
                setPlayModel(PlayModel.ORDER);
            }
            table.addTime();
            table.topTime();
            table.save();
            NormalPlayList.getInstance().onListRefresh();
            startPage(PlayerFragment.class);

        }
        ToastUtils.showToast(String.format(Locale.getDefault(), getString(R.string.pointsucced), e.mMusicInfo.getNameNorm()));
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void eventPage(EventPage e) {
        String code = e.pageCode;
        Class clazz = e.clazz;
        if (clazz != null) {
            startPage(clazz);
            return;
        }
        if (TextUtils.isEmpty(code)) return;
        Bundle args = e.data != null ? e.data : new Bundle();
        if (!TextUtils.isEmpty(e.extra) && e.extra.equals("VOICE_FLAG")) {
            args.putString("code", code);
        }
        switch (code) {
            case "0001":
                popBackStack(null);
                return;
            case "0002":
                startPage(PlayerFragment.class);
                return;
            case "0004": {
                Fragment current = getCurrentFragment();
                if (current instanceof BaseFragment) {
                    ((BaseFragment) current).showActivityOverlay();
                }
                return;
            }
            case "0011":
                args.putString("BROWSER_PARAM", "aboutUs");
                clazz = CampaignFragment.class;
                break;
            default: {
                ConstPage constPage = ConstPage.convert(code);
                if (constPage == null || constPage.getClazz() == null) {
                    return;
                }
                String ns;
                switch (code) {
                    case "0017":
                        ns = "singer_catagory";
                        break;
                    case "0019":
                        ns = "cat";
                        break;
                    case "0023":
                        ns = "rank";
                        break;
                    case "0024":
                        ns = "recommend";
                        break;
                    default:
                        ns = null;
                        break;
                }
                if (ns != null) {
                    args.putString("MESSAGE_NS", ns);
                    args.putString("MESSAGE_TYPE", "album");
                    args.putString("MESSAGE_ID", "home");
                } else {
                    args = e.data;
                }
                clazz = constPage.getClazz();
                break;
            }
        }
        startPageWithArgs(clazz, args);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventPayerError(EventAutoDecode event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventPayment(EventPayment e) {
        if (ConfigManager.getInstance().isSwipeEnabled() && !UserManager.getInstance().isLoggedIn()
            && BootConfigUtil.Companion.getInstanceHolder().getBootConfig(this).getNeedLogin2Pay()) {
            ConfigManager.getInstance().refreshActivity(this);
            return;
        }
        startPage(PaymentFragment.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventPlayDanmu(DanmuBean danmuBean) {
        PresentationManager manager = PresentationManager.INSTANCE;
        DanmuQrCallback target;
        if (manager.isShowing()) {
            target = manager.getPresentation();
        } else {
            target = null;
        }
        if (target == null) {
            target = mediaViewFragment;
        }
        if (target != null) {
            target.showDanmu(danmuBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void eventPlayHistoryUpdate(EventPlayHistoryUpdate e) {
        scheduleHistoryUpload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventPlayNotice(EventPlayNotice e) {
        if (mediaViewFragment != null) {
            mediaViewFragment.updatePlayNotice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventToast(EventToast event) {
        String msg = event.getMsg();
        if (TextUtils.isEmpty(msg) && event.getMsgId() != -1) {
            msg = getString(event.getMsgId());
        } else if (!TextUtils.isEmpty(msg) && event.getMsgId() != -1) {
            msg = getString(event.getMsgId()) + msg;
        }
        showMessage(msg, event.getGravity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventToggleStar(EventToggleStar e) {
        if (e.mMusicInfo != null) {
            FavoriteHelper.starSong(this, e.mMusicInfo);
            if (mediaViewFragment != null) {
                mediaViewFragment.updateCollectState();
            }
        }
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.POSTING)
    public void eventTurnPage(TurnPageBean turnPage) {
        if (getCurrentFragment() instanceof BaseFragment) {
            ((BaseFragment) getCurrentFragment()).handleTurnPage(turnPage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUserLogin(EventUserLogin e) {
        Intent intent = new Intent(this, MainService.class);
        intent.setAction(ACTION_GETUSER);
        startService(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUserOffline(EventUserOffline e) {
        UserManager.getInstance().setCurrentUser(null);
        Intent intent = new Intent(this, MainService.class);
        intent.setAction(ACTION_GETUSER);
        startService(intent);
        showToast(getString(R.string.user_offline));
        if (ConfigManager.getInstance().isSwipeEnabled() && !UserManager.getInstance().isLoggedIn() && BootConfigUtil.Companion.getInstanceHolder().getBootConfig(getActivityContext()).getLoginType() == 1) {
            ConfigManager.getInstance().setActivityFlags(this, false, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventVoiceSearch(EventVoiceSearch e) {
        List<VoiceResultBean> results = JSON.parseArray(e.words, VoiceResultBean.class);
        if (results == null || results.size() == 0) return;
        VoiceResultBean voiceResult = results.get(0);
        Logger.e("mainActivity---song-voiceResult:" + voiceResult.toString());
        Fragment f = getCurrentFragment();
        if (f instanceof BaseFragment && !((BaseFragment) f).handleVoiceResult(voiceResult.getParams(), e.words)) {
            if (voiceSearchView == null) {
                voiceSearchView = new VoiceSearchMusicView(this);
            }
            voiceSearchView.showWithKeyword(e.words);
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.activity_main_fragment_container;
    }

    @Override
    public boolean canRecord() {
        return isFullScreenPlayer();
    }

    @Override
    public void onBackPressed() {
        if (currentFragment instanceof BaseFragment && ((BaseFragment) currentFragment).handleDynamicDialog(2)) return;
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        resumed = true;
        initMusicConfig();
        KeyEventDispatcher.getInstance().onCreate(this);
        PageInitState initState = handleLaunchBundle(getIntent().getExtras());
        if (!initState.isAttach) {
            openFragment(HomeFragment.class, getIntent().getExtras());
        }
        if (!"openVideo".equals(initState.function)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            mediaViewFragment = new MediaViewFragment();
            transaction.add(R.id.activity_main_player_container, mediaViewFragment);
            transaction.commitNow();
            getBinding().playerContainer.post(new Runnable() {
                @Override
                public void run() {
                    checkVipPlayList();
                }
            });
        }
        registerPackageReceiver();
        registerNetworkReceiver();
        registerMediaMountReceiver();
        registerMediaButton();
        if (ConfigHolder.getInstance().isReady()) {
            Intent intent = new Intent(this, MainService.class);
            intent.setAction(ACTION_GETALIOSS_TOKEN);
            startService(intent);
            if (RecorderManager.getInstance().isBleRecorderSupported()) {
                SwissAudioManager.getInstance().registerReceiver(this);
            }
        }

        getBinding().fragmentContainer.getViewTreeObserver().addOnTouchModeChangeListener(this::onTouchModeChanged);
        screenHeight = APPUtils.getScreenHeight(this);
        screenWidth = APPUtils.getScreenWidth(this);
        if (mediaViewFragment != null) {
            mediaViewFragment.setPlaybackListener(this);
            mediaViewFragment.setPrepareListener(this);
        }

        DbDealService.startFileToDb(this);
    }

    @Override
    protected void onDestroy() {
        onAppClose();
        KeyEventDispatcher.getInstance().onDestroy(this);
        PlayerController.getInstance().resetPlayType();
        if (ConfigHolder.getInstance().isReady() && RecorderManager.getInstance().isBleRecorderSupported()) {
            SwissAudioManager.getInstance().unregisterReceiver(this);
        }
        DskSkillHelper.Companion.getInstance().setNormalScene();
        MusicCacheManage.Companion.getInstance().cancelJobs();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE:
                    if (getBinding() != null && getBinding().playerWindow != null && getBinding().playerWindow.getVisibility() == View.VISIBLE) {
                        hideControlPanel();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_N:
                    requestAudioPermission();
                    break;
                default:
                    break;
            }
        }
        if (KeyEventDispatcher.getInstance().onKeyDown(this, keyCode, event) || super.onKeyDown(keyCode, event)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        handleLaunchBundle(bundle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        KeyEventDispatcher.getInstance().onPause(this);
        ConfigManager.getInstance().onHomePaused();
        UdpProvider.stopProvider();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ToastUtils.postEvent(new EventHdmiChange());
        KeyEventDispatcher.getInstance().onRestart(this);
        restorePlay(restorePlay);
        restorePlay = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceIdProvider.getInstance().setReceiverRegistered(true);
        DeviceIdProvider.getInstance().setInitialized(true);
        KeyEventDispatcher.getInstance().onResume(this);

        if (StringUtil.isNotEmpty(MainActivity.skVoiceData)) {
            SkVoiceDispatcher.getInstance().dispatch(MainActivity.skVoiceData);
        }
        MainActivity.skVoiceData = null;
        if (ConfigHolder.getInstance().isReady() && RecorderManager.getInstance().isBleRecorderSupported()) {
            SwissAudioManager.getInstance().connectDevice(true);
        }
        DskSkillHelper.Companion.getInstance().registerHandlers();
        DskSkillHelper.Companion.getInstance().setScene("晨星歌房");
        XiajieUtil.Companion.getInstance().init(this);
        registerHdmiReceiver();
        UdpProvider.startProvider();
    }

    @Override
    protected void onStart() {
        super.onStart();
        KeyEventDispatcher.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        KeyEventDispatcher.getInstance().onStop(this);
        DeviceIdProvider.getInstance().setReceiverRegistered(false);
        getRestorePlay();
        hideControlPanel();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            try {
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).requestPageFocus();
                }
            } catch (Exception e) {
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void openPage(EventPageOpen e) {
        TargetPageOpen open = new TargetPageOpen();
        open.setPageCode(e.pageCode);
        TargetOpenHelper.openPage(this, open, e.pageName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void openSongListPage(EventOpenSongListPage event) {
        if (event != null && event.target != null) {
            TargetOpenHelper.openUrl(this, event.target, event.title);
        }
    }

    @Override
    protected boolean handleBackNavigation() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            if (APPUtils.isLauncherApp(this) && LauncherUtil.isDefaultLauncher(this)) {
                showToast(R.string.toast_exit_sys_tip);
                return true;
            }
            if (getCurrentFragment() instanceof HomeFragment) {
                showExitDialog();
            } else {
                if (ConfigManager.getInstance().isShowPlayerControls()) {
                    openFragment(HomeFragment.class, null);
                } else if (ConfigManager.getInstance().isShowStatusBar()) {
                    showBackHomeDialog();
                } else {
                    exitApp();
                }
            }
            return true;
        }
        return super.handleBackNavigation();
    }

    @Override
    public void navigateTo(Class<?> clazz, Object params) {
        try {
            if (getBinding().playerWindow.getVisibility() == View.VISIBLE) {
                hideControlPanel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.navigateTo(clazz, params);
    }

    @Override
    protected ActivityMainBinding inflateBinding(@NonNull LayoutInflater inflater) {
        return ActivityMainBinding.inflate(inflater);
    }

    @Override
    public void onPlaybackStateChanged(boolean isPlaying) {
        if (getCurrentFragment() != null) {
            if (getCurrentFragment() instanceof MediaViewFragmentBase.PlaybackListener) {
                ((MediaViewFragmentBase.PlaybackListener) getCurrentFragment()).onPlaybackStateChanged(isPlaying);
            }
            if (getCurrentFragment() instanceof BaseFragment) {
                ((BaseFragment) getCurrentFragment()).onPlayStateChanged(isPlaying);
            }
        }

        removeInvalidFiles();
        scheduleListUpload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void udpDataReceive(EventUdpData e) {
        if (StringUtil.isNotEmpty(e.data)) {
            PushHelper.getInstance().handle(this, e.data);
        }
    }

    public void registerHdmiReceiver() {
        if (ConfigManager.getInstance().isMiniPlayerMode()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.HDMI_PLUGGED");
            if (hdmiReceiver == null) {
                hdmiReceiver = new HdmiChangeReceiver();
                registerReceiver(hdmiReceiver, filter);
            }
        }
    }

    private class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            EventBus.getDefault().post(new EventAppChange());
        }
    }
}
