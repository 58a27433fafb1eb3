/*
 * Runs as a started, unbound service that turns intent actions into device registration, config,
 * user, token and connectivity work, reporting results on EventBus and in preference stores.
 * Registration retries every 20 seconds until the first response, then starts the config, user,
 * dongle and CDN/push requests and several initialisers; a user-info success in turn triggers boot
 * config and collection sync. Connectivity is polled by a one-shot timer that refreshNetworkState
 * re-arms after each check, comparing against the snapshot in lastNetworkInfo. Most requests keep
 * their Disposable in a field so that a repeated request cancels the previous one first.
 */
package cn.calnovo.karaoke.box.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.api.ApiConfig;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.app.App;
import cn.calnovo.karaoke.box.config.MusicDao;
import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.connection.OssUploader;
import cn.calnovo.karaoke.box.consts.Preference;
import cn.calnovo.karaoke.box.downloader.FileDownloader;
import cn.calnovo.karaoke.box.model.dao.TableMusicCollection;
import cn.calnovo.karaoke.box.model.dongle.BeanDongleInfo;
import cn.calnovo.karaoke.box.model.event.EventConfig;
import cn.calnovo.karaoke.box.model.event.EventKeyFunction;
import cn.calnovo.karaoke.box.model.event.EventNetwork;
import cn.calnovo.karaoke.box.model.event.EventStateChange;
import cn.calnovo.karaoke.box.model.event.EventUserInfo;
import cn.calnovo.karaoke.box.model.lang.BeanOssAccess;
import cn.calnovo.karaoke.box.model.net.BootConfigBean;
import cn.calnovo.karaoke.box.model.net.ConfigBean;
import cn.calnovo.karaoke.box.model.net.ConfigCDNPushBean;
import cn.calnovo.karaoke.box.model.net.RegisterResponse;
import cn.calnovo.karaoke.box.model.net.UserBean;
import cn.calnovo.karaoke.box.model.net.post.PostMusicCollect;
import cn.calnovo.karaoke.box.push.LockHelper;
import cn.calnovo.karaoke.box.receiver.SystemRecevier;
import cn.calnovo.karaoke.box.retry.RetryWithDelay;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.storage.MusicFileManager;
import cn.calnovo.karaoke.box.track.SpeedTrackUtil;
import cn.calnovo.karaoke.box.utils.APPUtils;
import cn.calnovo.karaoke.box.utils.CacheCleaner;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.NumberLimitManager;
import cn.calnovo.karaoke.box.utils.TimeUtil;
import cn.calnovo.karaoke.box.utils.UserManager;
import cn.calnovo.karaoke.box.utils.dongle.DongleManager;
import cn.calnovo.karaoke.box.utils.kotlin.BootConfigUtil;
import cn.calnovo.karaoke.box.utils.kotlin.ConfigInfoUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.calnovo.sdk.util.HashUtils;
import com.calnovo.sdk.util.NetworkUtils;
import com.calnovo.sdk.util.SdkInitializer;
import com.calnovo.sdk.util.SharedPrefsHelper;
import com.calnovo.sdk.util.PathUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MainService extends Service {


    private final int serviceCode = 23021;
    private SystemRecevier systemRecevier;
    /**
     * registerDisposable holds the 20-second registration loop, which is cancelled from its own
     * onNext after the first response; networkCheckDisposable holds the single pending
     * connectivity check.
     */
    private Disposable networkCheckDisposable, registerDisposable;
    private Disposable ossTokenDisposable;
    private Disposable dongleInfoDisposable, configDisposable, userInfoDisposable, musicCollectDisposable,bootConfigDisposable;
    /**
     * Null until the first refresh with a ConnectivityManager, so that first refresh always counts
     * as a change and publishes.
     */
    private NetworkInfoExt lastNetworkInfo;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; all work arrives through onStartCommand.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the service.
        registerSystemRecevier();
    }

    private void registerSystemRecevier() {
        // Besides screen on/off this listens for time ticks, dialog closing and power changes;
        // ACTION_TIME_TICK is only delivered to receivers registered at runtime like this one, not
        // declared in the manifest.
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_TIME_TICK);
        screenStatusIF.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        screenStatusIF.addAction(Intent.ACTION_POWER_CONNECTED);
        screenStatusIF.addAction(Intent.ACTION_POWER_DISCONNECTED);
        systemRecevier = new SystemRecevier();
        registerReceiver(systemRecevier, screenStatusIF);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (systemRecevier != null) {
            unregisterReceiver(systemRecevier);
        }
        cancelNetworkCheck();
    }

    /**
     * Publishes the network state only when it differs from the last snapshot, then always re-arms
     * the poll: 180000 ms (3 minutes) while the network is available, 60000 ms (1 minute) while it
     * is not. Together with scheduleNetworkCheck this forms an endless loop.
     */
    private void refreshNetworkState(boolean checkDynamicUrl) {
        boolean isAvailable = NetworkUtils.isNetworkAvailable(getBaseContext());
        boolean notifyChange = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // With no ConnectivityManager, notifyChange stays false and the old snapshot is kept,
            // but the poll is still rescheduled below.
            notifyChange = (lastNetworkInfo == null || lastNetworkInfo.isChanged(info, isAvailable));
            lastNetworkInfo = new NetworkInfoExt(info, isAvailable);
        }
        if (notifyChange) {
            App.getInstance().setNetworkInfo(lastNetworkInfo);
            EventBus.getDefault().post(new EventNetwork(lastNetworkInfo));
            if (isAvailable) {
                // Cycle reporting is started only on a change that leaves the network available,
                // not on every poll.
                SpeedTrackUtil.Companion.getInstance().startCycleReport2();
            }
        }
        scheduleNetworkCheck(isAvailable ? 180000L : 60000L);
    }

    /**
     * Starts AuthService by class name only for the two listed channel values; other channels skip
     * it.
     */
    private void startAuthServiceIfNeeded() {
        if (DeviceIdProvider.getInstance().getChannel().equals("lt_official") || DeviceIdProvider.getInstance().getChannel().equals("online_lt_official")) {
            Intent i_1 = new Intent();
            i_1.setComponent(new ComponentName(getPackageName(), "cn.calnovo.karaoke.box.service.AuthService"));
            startService(i_1);
        }
    }

    private void cancelNetworkCheck() {
        if (networkCheckDisposable != null) {
            networkCheckDisposable.dispose();
        }
    }

    /**
     * Uploads the recent collections for a user with a non-empty uuid, and only when the local
     * table has rows. Any upload still in flight is disposed first so two uploads never overlap.
     */
    private void syncMusicCollections(UserBean userBean) {
        if (userBean != null && !TextUtils.isEmpty(userBean.uuid) && MusicDao.countCollections() > 0) {
            if (musicCollectDisposable != null && !musicCollectDisposable.isDisposed()) {
                musicCollectDisposable.dispose();
            }
            musicCollectDisposable = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    List<TableMusicCollection> list = MusicDao.recentCollections();
                    if (list.isEmpty()) {
                        // A count above zero but an empty recent list is turned into an error,
                        // which the empty onError swallows, so nothing is cleared.
                        emitter.onError(new NullPointerException("data is empty"));
                    } else {
                        List<PostMusicCollect.MusicCollect> collects = new ArrayList<>();
                        for (TableMusicCollection collection : list) {
                            collects.add(new PostMusicCollect.MusicCollect(collection.serialNo, collection.updateTime.getTime()));
                        }
                        // The request runs synchronously on the io thread; a null body passed to
                        // onNext is turned by RxJava into an error, so the local rows are then
                        // kept.
                        emitter.onNext(ApiManager.getInstance().collectMusic(collects, 1, userBean.uuid).execute().body());
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new io.reactivex.observers.DisposableObserver<String>() {
                        @Override
                        public void onNext(String value) {
                            Log.i("AQWA", value);
                            // The table is cleared only after the server has answered, so a failed
                            // upload leaves the rows for the next sync.
                            MusicDao.clearMusicCollection();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * interval(...).take(1) yields a single tick after mills milliseconds, so the 60000 period
     * never fires; scheduling with 0, as ACTION_CHECK_NETWORK does, checks at once.
     */
    private void scheduleNetworkCheck(long mills) {
        cancelNetworkCheck();
        networkCheckDisposable = Observable.interval(mills, 60000, TimeUnit.MILLISECONDS).take(1)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new Function<Long, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                // The blocking URL probe runs off the main thread on the timer's
                                // scheduler, and only when the device reports a network.
                                if (NetworkUtils.isNetworkAvailable(getBaseContext())) {
                                    checkDynamicUrl();
                                }

                                if (!emitter.isDisposed()) {
                                    // Always emits false, so refreshNetworkState is reached on the
                                    // main thread whatever the probe found; the probe's outcome
                                    // only matters through checkDynamicUrl's own event.
                                    emitter.onNext(false);
                                }
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean available) {
                        refreshNetworkState(available != null && available);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error also re-enters refreshNetworkState, which reschedules, so a
                        // failed check does not stop the polling loop.
                        refreshNetworkState(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches storage credentials right away and again every 30 minutes, each time re-initialising
     * the uploader with the new key, secret, token, endpoint, expiry and bucket.
     */
    private void requestOssToken() {
        // Cancelling first keeps repeated ACTION_GETALIOSS_TOKEN intents from stacking several
        // 30-minute loops.
        EasyHttp.cancelSubscription(ossTokenDisposable);
        ossTokenDisposable = Observable.interval(0, 30, TimeUnit.MINUTES)
                .flatMap(new Function<Long, ObservableSource<BeanOssAccess>>() {
                    @Override
                    public ObservableSource<BeanOssAccess> apply(Long aLong) throws Exception {
                        return ApiManager.getInstance().getOssAccess();
                    }
                })
                .retryWhen(new RetryWithDelay(-1, 30 * 60))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(new BaseSubscriber<BeanOssAccess>() {
                    @Override
                    public void onNext(BeanOssAccess ossAccess) {
                        super.onNext(ossAccess);
                        try {
                            ClientConfiguration conf = new ClientConfiguration();
                            conf.setConnectionTimeout(15 * 1000); // 连接超时
                            conf.setSocketTimeout(30 * 1000); // socket超时
                            conf.setMaxConcurrentRequest(5); // 最大并发请求数
                            conf.setMaxErrorRetry(1); // 失败后最大重试次数
                            OssUploader.getInstance().init(ossAccess.AccessKeyId, ossAccess.AccessKeySecret, ossAccess.SecurityToken, ossAccess.endpoint, ossAccess.Expiration, ossAccess.bucketName, conf);
                        } catch (Exception ex) {
                            Logger.e(ex.toString());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    //获取机型配置
    private void requestBootConfig(){
        // Any earlier boot-config request is cancelled so only the latest result is saved.
        EasyHttp.cancelSubscription(bootConfigDisposable);
        bootConfigDisposable=ApiManager.getInstance().getBootConfigByModel(new ApiCallback<BootConfigBean>() {
            @Override
            public void onSuccess(BootConfigBean m) {
                BootConfigUtil.Companion.getInstanceHolder().saveConfig(MainService.this,m);
                // The local-support flag is pushed into ConfigManager right after the config is
                // saved, from the same response.
                ConfigManager.getInstance().setSupportLocal(m.getSupportLocal());
            }
        });
    }

    //获取cdn和Push信息
    private void uploadCdnPushInfo() {
        // The response is serialised to JSON and overwrites the CDN_PUSH_INFO preference; the
        // subscription is not kept, so a repeat call does not cancel an earlier one.
        ApiManager.getInstance().getCdnAndPushStatus(new ApiCallback<ConfigCDNPushBean>() {
            @Override
            public void onSuccess(ConfigCDNPushBean bean) {
                PreferenceStore.getInstance().put(Preference.CDN_PUSH_INFO, JSON.toJSONString(bean));
            }
        });
    }

    /**
     * Reports progress as EventConfig: plain posts for start, completion and error, and a sticky
     * post with a result code after each success callback. A success with the flag
     * "ACTION_UPDATE_APPLICATION" also runs the app update check.
     */
    private void requestConfig(final String taskHandlerFlag, boolean update) {
        EasyHttp.cancelSubscription(configDisposable);
        configDisposable = ApiManager.getInstance().getConfig(new ApiCallback<ConfigBean>() {
            @Override
            public void onSuccess(ConfigBean m) {
                EventBus bus;
                EventConfig e;
                // The code starts at 19 and becomes 20 only once cache size, server time, saved
                // config and number limit have all been applied. A null config or an exception
                // before that point leaves 19; a failure later, in the ad state or launch video,
                // still reports 20.
                int code = 19;
                boolean updateRst = false;
                try {
                    if (m != null) {
                        MusicFileManager.getInstance().setLimitCacheSize(m.cacheSize);
                        TimeUtil.getInstance().setServerTime(m.currentTime);
                        ConfigInfoUtil.Companion.getInstanceHolder().saveConfig(MainService.this, m);
                        NumberLimitManager.getInstance().setLimit(m.number_limit);
                        code = 20;
                        SharedPrefsHelper.getInstance().putValue(getBaseContext(), "thirdAdvConfig", "advState", m.advState);
                        if (!TextUtils.isEmpty(m.launch_page.videoAddress)) {
                            String path = PathUtils.getStoragePath(MainService.this, "/CalnovoBox/config/");
                            // The video file name is the MD5 of its URL plus ".mp4", so a new URL
                            // maps to a new file, while an unchanged URL reuses the same path.
                            File dic = new File(path, HashUtils.md5(m.launch_page.videoAddress) + ".mp4");
                            if (!dic.getParentFile().exists()) {
                                dic.getParentFile().mkdirs();
                            }
                            boolean vDf = false;
                            // An existing file is kept only when its MD5 equals videoFileMD5. For
                            // example, if the URL is unchanged but the server publishes a new
                            // file, the hashes differ, the old file is deleted and downloaded
                            // again.
                            if (dic.exists()) {
                                String fileMd5 = HashUtils.fileMd5(dic.getAbsolutePath());
                                if (fileMd5.equals(m.launch_page.videoFileMD5)) {
                                    vDf = true;
                                } else {
                                    vDf = false;
                                    dic.delete();
                                }
                            }

                            if (!vDf) {
                                FileDownloader.getInstance().download(m.launch_page.videoAddress, dic.getAbsolutePath(), m.launch_page.videoAddress);
                            }
                        }
                    }
                } catch (Exception ex) {
                    Logger.e(ex.toString());
                } finally {
                    try {
                        // This runs in finally, so the update check and the sticky event follow
                        // every success callback, even a null or failed config. A null flag makes
                        // the switch throw NullPointerException, which is caught below, leaving
                        // updateRst false.
                        switch (taskHandlerFlag) {
                            case "ACTION_UPDATE_APPLICATION":
                                updateRst = APPUtils.checkAppUpdate(MainService.this);
                                break;
                        }
                    } catch (Exception ex) {
                        Logger.e(ex.toString());
                    }
                    bus = EventBus.getDefault();
                    e = new EventConfig(taskHandlerFlag, code, updateRst);
                    // Sticky, so a subscriber that registers later still receives the latest
                    // config result.
                    bus.postSticky(e);
                }

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                EventBus.getDefault().post(new EventConfig(taskHandlerFlag, EventConfig.CONFIG_GET_COMPLETED));
            }

            @Override
            public void onStart() {
                super.onStart();
                EventBus.getDefault().post(new EventConfig(taskHandlerFlag, EventConfig.CONFIG_GET_START));
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                EventBus.getDefault().post(new EventConfig(taskHandlerFlag, EventConfig.CONFIG_GET_ERROR));
            }
        });
    }

    private void requestDongleInfo() {
        EasyHttp.cancelSubscription(dongleInfoDisposable);
        // An empty or null dongle list removes the stored key rather than storing "[]", so later
        // reads see no entry.
        dongleInfoDisposable = ApiManager.getInstance().getDongles(new ApiCallback<List<BeanDongleInfo>>() {
            @Override
            public void onSuccess(List<BeanDongleInfo> m) {
                if (m != null && m.size() > 0) {
                    PreferenceStore.getInstance().put(Preference.DONGLE_INFO, JSON.toJSONString(m));
                } else {
                    PreferenceStore.getInstance().remove(Preference.DONGLE_INFO);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // checkDongle runs after both completion and error, so it always acts on either
                // the fresh list or whatever was stored before.
                DongleManager.getInstance().checkDongle(MainService.this);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                DongleManager.getInstance().checkDongle(MainService.this);
            }
        });
    }

    /**
     * Reports progress as EventUserInfo with the codes 16 on start, 20 on a user, 19 on a null
     * user, 18 on error and 17 on completion, each tagged with taskHandlerFlag so the caller can
     * match them.
     */
    private void requestUserInfo(final String taskHandlerFlag) {
        EasyHttp.cancelSubscription(userInfoDisposable);
        userInfoDisposable = ApiManager.getInstance().getUserInfo(new ApiCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean m) {
                if (m != null) {
                    // The user's number limit replaces the one set from the config, since both
                    // write the same NumberLimitManager.
                    NumberLimitManager.getInstance().setLimit(m.number_limit);
                    UserManager.getInstance().setCurrentUser(m);
                    if (m.isFreeActivation == 1) {
                        EventBus.getDefault().post(new EventKeyFunction(38));
                    }
                    EventBus.getDefault().post(new EventUserInfo(20, taskHandlerFlag));
                    EventBus.getDefault().post(new EventStateChange(EventStateChange.State.VIP));
                    // Collections are synced only after the current user is set, using the fresh
                    // uuid.
                    syncMusicCollections(m);

                } else {
                    EventBus.getDefault().post(new EventUserInfo(19, taskHandlerFlag));
                }

                // Boot config is requested after every success callback, with or without a user,
                // but not on error.
                requestBootConfig();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                EventBus.getDefault().post(new EventUserInfo(17, taskHandlerFlag));
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                EventBus.getDefault().post(new EventUserInfo(18, taskHandlerFlag));
            }

            @Override
            public void onStart() {
                super.onStart();
                EventBus.getDefault().post(new EventUserInfo(16, taskHandlerFlag));
            }
        });
    }

    /**
     * Sends only the profile fields that are non-empty, so the map may be empty when nothing is
     * set. User info is fetched once registration either succeeds or fails.
     */
    private void submitProfileThenRequestUser(final String taskHandlerFlag) {
        Map<String, String> params = new HashMap<>();
        String nickName = ConfigManager.getInstance().getNickname();
        if (!TextUtils.isEmpty(nickName)) {
            params.put("nickname", nickName);
        }
        String phone = ConfigManager.getInstance().getPhoneNumber();
        if (!TextUtils.isEmpty(phone)) {
            params.put("phoneNumber", phone);
        }
        String mail = ConfigManager.getInstance().getMail();
        if (!TextUtils.isEmpty(mail)) {
            params.put("mail", mail);
        }
        String huanId = ConfigManager.getInstance().getHuanId();
        if (!TextUtils.isEmpty(huanId)) {
            params.put("huanId", huanId);
        }

        String portrait = ConfigManager.getInstance().getPortrait();
        if (!TextUtils.isEmpty(portrait)) {
            params.put("portrait", portrait);
        }

        ApiManager.getInstance().registerAccount(params, new ApiCallback<CacheResult<String>>() {
            @Override
            public void onSuccess(CacheResult<String> m) {
                requestUserInfo(taskHandlerFlag);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // The error path still fetches user info, so callers get user events even when
                // account registration fails.
                requestUserInfo(taskHandlerFlag);
            }
        });
    }

    /**
     * Registers immediately, then every 20 seconds until a response arrives. The first response
     * saves the serial number and terminal id and starts all dependent setup in the order below.
     */
    private void registerDevice() {
        EasyHttp.cancelSubscription(registerDisposable);
        registerDisposable = Observable.interval(0, 20, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<RegisterResponse>>() {
                    @Override
                    public ObservableSource<RegisterResponse> apply(Long aLong) throws Exception {
                        return ApiManager.getInstance().registerDevice(DeviceIdProvider.getInstance().getDeviceId(), DeviceIdProvider.getInstance().getAppVersionCode());
                    }
                })
                .retryWhen(new RetryWithDelay(-1, 20))
                .subscribeWith(new BaseSubscriber<RegisterResponse>() {
                    @Override
                    public void onNext(RegisterResponse resp) {
                        super.onNext(resp);
                        DeviceIdProvider.getInstance().saveDeviceInfo(MainService.this, resp.getSn(), resp.getTid());
                        // Cancelling the loop from inside onNext is what stops re-registration;
                        // without it the device would register every 20 seconds and rerun all of
                        // the setup below.
                        EasyHttp.cancelSubscription(registerDisposable);
                        // This flag makes the config success path run the app update check.
                        requestConfig("ACTION_UPDATE_APPLICATION", true);
                        // The same choice as ACTION_GETUSER, but with a null flag because no
                        // caller is waiting for the tagged events.
                        if (!ConfigManager.getInstance().needRegisterAccount()) {
                            requestUserInfo(null);
                        } else {
                            submitProfileThenRequestUser(null);
                        }
                        requestDongleInfo();
                        uploadCdnPushInfo();
                        // Boolean.TRUE.equals treats a null push flag as false instead of throwing
                        // on unboxing.
                        if (Boolean.TRUE.equals(resp.getNeedTencentPush())) {
                            LockHelper.lock();
                        }
                        startAuthServiceIfNeeded();
                        ConfigManager.getInstance().initAfterRegister(MainService.this);
                        ApiManager.getInstance().saveCdnPlayType(2);
                        SdkInitializer.init(MainService.this);
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * Dispatches on the intent action. Every path returns START_NOT_STICKY, including a null
     * intent, a null action or an unknown action, so the system does not restart the service with
     * a null intent after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }
        try {
            String action = intent.getAction();
            if (action == null) {
                return Service.START_NOT_STICKY;
            }
            switch (action) {
                case "ACTION_GET_CONFIGER":
                    // The config type extra becomes the event flag and may be null; the silence
                    // flag defaults to true.
                    requestConfig(intent.getStringExtra("ACTION_GET_CONFIGER_TYPE"), intent.getBooleanExtra("ACTION_UPDATE_SILENCE", true));
                    break;
                case "ACTION_GETALIOSS_TOKEN": {
                    requestOssToken();
                }
                break;
                case "ACTION_GET_BOOT_CONFIG":{
                    requestBootConfig();
                }
                break;
                case "ACTION_REGISTER_DEVICE": {
                    registerDevice();
                }
                break;
                case "ACTION_GETUSER":
                    if (!ConfigManager.getInstance().needRegisterAccount()) {
                        requestUserInfo(intent.getStringExtra("extra"));
                    } else {
                        submitProfileThenRequestUser(intent.getStringExtra("extra"));
                    }
                    break;
                case "ACTION_CHECK_CACHE": {
                    CacheCleaner.cleanIfNeeded(this);
                }
                break;
                // Stops polling until ACTION_CHECK_NETWORK or ACTION_NETWORK_NONE starts it again.
                case "ACTION_CHECK_NETWORK_CANCEL": {
                    cancelNetworkCheck();
                }
                break;
                case "ACTION_NETWORK_NONE": {
                    cancelNetworkCheck();
                    // refreshNetworkState reschedules by itself, so polling resumes after 180 or
                    // 60 seconds depending on actual availability, not on this action's name.
                    refreshNetworkState(false);
                }
                break;
                case "ACTION_CHECK_NETWORK":
                    scheduleNetworkCheck(0);
                    break;
            }
        } catch (Exception ex) {
            Logger.e(ex.toString());
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Snapshot of the active network and its availability flag, kept in lastNetworkInfo and passed
     * to App and EventNetwork.
     */
    public static class NetworkInfoExt implements Serializable {
        private NetworkInfo info;
        private boolean available;

        public NetworkInfoExt(NetworkInfo info, boolean available) {
            this.info = info;
            this.available = available;
        }

        public NetworkInfo getInfo() {
            return info;
        }

        public boolean isAvailable() {
            return available;
        }

        /**
         * Reports a change when availability flips, when the network appears or disappears, or
         * when the extra info, type, type name, subtype or subtype name differ. For example,
         * moving from Wi-Fi to mobile changes the type, and a mobile subtype switch changes the
         * subtype; an identical network with the same flag reports no change.
         */
        public boolean isChanged(NetworkInfo newInfo, boolean isAvailable) {
            if (available != isAvailable) {
                return true;
            }
            if (newInfo == null && info == null) {
                return false;
            } else if (newInfo == null && info != null) {
                return true;
            } else if (newInfo != null && info == null) {
                return true;
            } else {
                boolean state = !(TextUtils.equals(info.getExtraInfo(), newInfo.getExtraInfo())
                        && info.getType() == newInfo.getType()
                        && TextUtils.equals(info.getTypeName(), newInfo.getTypeName())
                        && info.getSubtype() == newInfo.getSubtype()
                        && TextUtils.equals(info.getSubtypeName(), newInfo.getSubtypeName()));
                return state;
            }
        }

        @Override
        public String toString() {
            return "NetworkInfoExt{" +
                    "info=" + info +
                    ", available=" + available +
                    '}';
        }
    }

    /**
     * Opens a connection with the given timeout used for both connect and read, and treats only
     * 2xx response codes as reachable.
     */
    private boolean isUrlReachable(String url, int timeout) {
        HttpURLConnection connection = null;
        boolean succeed = true;
        try {
            // Only the blank-page probe URL is switched from https to http; replace changes every
            // occurrence of "https" in the string.
            if (url.contains("deviceNet/blank")) {
                url = url.replace("https", "http");
            }
            connection = (HttpURLConnection) (new URL(url)).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            int responseCode = connection.getResponseCode();
            succeed = (responseCode >= 200 && responseCode < 300);
        } catch (Exception ex) {
            // On any exception the URL counts as reachable only if the device reports a network,
            // runs API level 19 or lower, and the URL contains the fixed host substring shown.
            succeed = (NetworkUtils.isNetworkAvailable(App.getInstance().getBaseContext())
                    && Build.VERSION.SDK_INT <= 19 && url.contains("baidu"));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return succeed;
    }

    private void checkDynamicUrl() {
        // Probes the API base URL plus "deviceNet/blank" with a 5-second timeout and asks
        // ConfigManager for a dynamic URL only when that probe fails.
        if (!isUrlReachable(String.format(Locale.getDefault(), "%sdeviceNet/blank", ApiConfig.BASE_URL), 5000)) {
            ConfigManager.getInstance().requestDynamicUrl(new ApiCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        // The event carries lastNetworkInfo as it is when the callback runs, with
                        // dynamicUrl set so subscribers can tell it apart from a plain network
                        // change.
                        EventNetwork event = new EventNetwork(lastNetworkInfo);
                        event.dynamicUrl = true;
                        EventBus.getDefault().post(event);
                    }
                }
            });
        }
    }
}
