/*
 * Binds this process to a remote karaoke service over AIDL and puts a connection check in front of
 * each remote call. One shared instance comes from getInstance and needs a Context from init
 * before anything else. init checks that the service package is installed, then starts and binds
 * the service on the main thread. A successful binding stores the remote interface, registers a
 * callback stub and sends the client's package name. Disconnection clears that state and schedules
 * up to five rebind attempts. Most control methods start binding and return a fallback while
 * disconnected, while the audio data methods just return a sentinel; mic mount and unmount events
 * are moved to the main thread and passed to the one listener set through addCallBack.
 */
package com.ralnenix.karaoke.micmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.karaoke.mic.KaraokeCallback;
import com.ralnenix.karaoke.mic.KaraokeServiceAPI;
import com.ralnenix.karaoke.micmanager.api.EffectType;
import com.ralnenix.karaoke.micmanager.api.IKaraokeAPI;
import com.ralnenix.karaoke.micmanager.api.IKaraokeCallback;
import com.ralnenix.karaoke.micmanager.util.LogUtil;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class KaraokeManager implements IKaraokeAPI {
    private static final String TAG = "KaraokeManager";
    /**
     * System property key read by getGlobalMicProp; isSupport treats an empty or "0" value of this
     * key as no global mic support.
     */
    static final String MODEL = "ro.config.global_mic";
    /**
     * Only getInstance assigns this, because the constructor is private.
     */
    public static KaraokeManager instance;
    /**
     * True from onServiceConnected until onServiceDisconnected, binderDied or unbindService; every
     * forwarding method tests it before calling the service.
     */
    private boolean isConnect = false;
    /**
     * Application context stored by init; bindServiceWrap returns early while it is null, and the
     * support checks end up in their catch blocks and report false.
     */
    private Context context;
    /**
     * Remote proxy set in onServiceConnected and cleared on disconnect or unbind; it and isConnect
     * change at different moments, which is why many methods test both.
     */
    private KaraokeServiceAPI karaokeServiceAPI;
    /**
     * Kept so unbindService can unregister the same stub object that onServiceConnected
     * registered.
     */
    private MyCallBack callback;
    /**
     * Static cache of the installed-package scan done once by isKaraokeSupport.
     */
    private static boolean karaokeSupport;
    /**
     * Static cache of the first isSupport result, returned on every later call.
     */
    private static boolean isSupportGlobalKTV;
    /**
     * Action and package used to start and bind the service; PACKAGENAME is also the package that
     * isKaraokeSupport looks for among installed packages.
     */
    private final String ACTIONNAME = "com.ralnenix.karaoke.KaraokeService";
    private final String PACKAGENAME = "com.ralnenix.karaoke.micmanager";

    /**
     * Local binder object handed to the service through clientError when the connection is made.
     */
    private IBinder mToken = new Binder();
    private ServiceConnection connection;
    private IBinder.DeathRecipient deathRecipient;
    /**
     * Message codes that MyCallBack posts to mHandler; handleMessage acts on MICIN and MICOUT.
     */
    private static final int EFFECT = 10;
    private static final int VOLUME = 11;
    private static final int MICIN = 12;
    private static final int MICOUT = 13;

    private IKaraokeCallback iKaraokeCallback;
    /**
     * Static, so every caller shares it; stays 0 unless init(Context, int) is used, and startPlay
     * sends it to the service.
     */
    private static int clientId;
    /**
     * Filled with the context's package name on connection; startPlay only runs while connected,
     * so it is set by then.
     */
    private static String clientName;

    /**
     * Holds a single listener; a later call replaces the earlier one, and passing null stops mount
     * notifications.
     */
    public void addCallBack(IKaraokeCallback iKaraokeCallback) {
        this.iKaraokeCallback = iKaraokeCallback;
    }


    /**
     * Each flag lets its check run only on the first call; nothing here resets them, so cached
     * results outlive destroy.
     */
    private AtomicBoolean checkKtvFlag = new AtomicBoolean(false);
    private AtomicBoolean checkKaraokeFlag = new AtomicBoolean(false);

    /**
     * While disconnected this starts binding and returns without forwarding, so that call has no
     * effect on the service; remote failures are only printed.
     */
    @Override
    public void audioPrepare() {
        if (!isConnect || karaokeServiceAPI == null) {
            bindService();
            return;
        }
        try {
            if (karaokeServiceAPI != null) {
                karaokeServiceAPI.audioPrepare();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as audioPrepare: a disconnected call only starts binding, and the close request
     * itself is not sent.
     */
    @Override
    public void closeAudioInput() {
        if (!isConnect || karaokeServiceAPI == null) {
            bindService();
            return;
        }
        try {
            if (karaokeServiceAPI != null) {
                karaokeServiceAPI.closeAudioInput();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binder stub that the service calls on a binder thread; each method logs and posts a message
     * so that the listener runs on the main thread.
     */
    class MyCallBack extends KaraokeCallback.Stub {


        @Override
        public void onMicMount() throws RemoteException {

            LogUtil.e(TAG, "onMicMount-------");
            if (mHandler != null) {
                // obtainMessage takes a pooled Message, so no new object is allocated per event.
                mHandler.sendMessage(mHandler.obtainMessage(MICIN));
            }
        }

        @Override
        public void onMicUnMount() throws RemoteException {
            LogUtil.e(TAG, "onMicUnMount-------");

            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(MICOUT));
            }

        }

        @Override
        public void onEffect(int effectValue) throws RemoteException {
            LogUtil.e(TAG, "onEffect--------value=" + effectValue);

            if (mHandler != null) {
                // The int is boxed into msg.obj by obtainMessage(what, obj).
                mHandler.sendMessage(mHandler.obtainMessage(EFFECT, effectValue));
            }
        }

        @Override
        public void onVolume(int value) throws RemoteException {
            LogUtil.e(TAG, "onVolume--------volume=" + value);

            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(VOLUME, value));
            }
        }
    }

    /**
     * Handler on the main looper: it receives MyCallBack events, runs bindServiceWrap for calls
     * made on worker threads and schedules checkServiceAliveRunnable; destroy removes all its
     * pending work.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MICIN:
                    if (iKaraokeCallback != null) {
                        // The listener is read at delivery time, so a listener cleared by destroy
                        // after the post receives nothing.
                        iKaraokeCallback.onMicMount();
                    }
                    break;
                case MICOUT:
                    if (iKaraokeCallback != null) {
                        iKaraokeCallback.onMicUnMount();
                    }
                    break;

            }
        }
    };
    /*
     * Defines callbacks for service binding, passed to bindService()
     */
    private ServiceConnection getConnection() {
        // The platform delivers these callbacks on the main thread, the same thread on which
        // bindServiceWrap reads isConnect.
        ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onBindingDied(ComponentName name) {
                LogUtil.e(TAG, "---------onBindingDied------" + name.getPackageName());
            }

            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                LogUtil.e(TAG, "---------onServiceConnected------");
                try {

                    // Set before asInterface, so isConnect stays true even if a later registration
                    // step throws and is caught below.
                    isConnect = true;
                    karaokeServiceAPI = KaraokeServiceAPI.Stub.asInterface(service);
                    if (karaokeServiceAPI != null) {
                        callback = new MyCallBack();
                        // Registration comes first, then clientError with the local token and the
                        // stub, then the package name; all three need the proxy just obtained.
                        karaokeServiceAPI.registerCallback(callback);
                        karaokeServiceAPI.clientError(mToken, callback);
                        // Stored statically so that startPlay can send it along with clientId.
                        clientName = context.getPackageName();
                        karaokeServiceAPI.setPackageName(clientName);
                    }

                } catch (Exception e) {
                    LogUtil.e(TAG, "onServiceConnected: Exception=====" + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName arg0) {
                LogUtil.e(TAG, "---------onServiceDisconnected------");
                // Clearing both fields sends every forwarding method into its disconnected branch
                // until the next onServiceConnected.
                isConnect = false;
                karaokeServiceAPI = null;
                if (mHandler != null) {
                    // Retries after 1 s; the runnable acts only while both fields are still
                    // cleared and context is set.
                    mHandler.postDelayed(checkServiceAliveRunnable, 1000);
                }
            }
        };
        return serviceConnection;
    }

    /**
     * Sets up the recipient notified when the service binder dies.
     */
    private void createDeathRecipient() {
        deathRecipient = new IBinder.DeathRecipient() {
            public void binderDied() {

                LogUtil.e(TAG, "---------binderDied-----karaokeServiceAPI-" + String.valueOf(karaokeServiceAPI));
                isConnect = false;
            }
        };
    }

    /**
     * Synchronized on the instance; the bind itself always runs on the main thread, directly when
     * called there or through a post, in which case this returns before any bind is attempted.
     */
    private synchronized void bindService() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogUtil.e(TAG, "bindService-----Looper.myLooper() == Looper.getMainLooper()---");
            bindServiceWrap();
        } else {
            LogUtil.e(TAG, "bindService------is work thread");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    bindServiceWrap();
                }
            });
        }
    }

    /**
     * Precondition: init has set context. Does nothing while already connected, so repeated posts
     * queued by worker threads rebind at most once after the first connection arrives.
     */
    private void bindServiceWrap() {
        if (context == null) {
            LogUtil.e("bindService--------ontext == null");
            return;
        }
        try {
            LogUtil.e("bindService--------isConnect=" + isConnect);
            if (!isConnect) {
                Intent service = new Intent();
                service.setAction(ACTIONNAME);
                service.setPackage(PACKAGENAME);
                // From Android O the platform limits background service starts, so the foreground
                // variant is chosen by SDK level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(service);
                } else {
                    context.startService(service);
                }
                // Uses the one ServiceConnection built in the constructor, so each bind reports
                // into the same state; false means the system could not bind the service.
                boolean result = context.bindService(service, connection, Context.BIND_AUTO_CREATE);
                LogUtil.e(TAG, "bindService--------bindResult=" + result);
                if (!result) {
                    // 延时1秒重连
                    if (mHandler != null) {
                        // A failed bind hands over to checkServiceAliveRunnable, which makes the
                        // further attempts with growing delays.
                        mHandler.postDelayed(checkServiceAliveRunnable, 1000);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("bindService------Exception--e=" + e.toString());
        }
    }

    /**
     * Reads a hidden system property through reflection on
     * android.os.SystemProperties.get(String). For a static method the receiver given to invoke is
     * ignored. Any failure, including a null context, leaves the empty string, which isSupport
     * treats as unsupported.
     */
    private String getGlobalMicProp() {
        String ret = "";
        try {
            Class<?> SystemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");

            //参数类型
            Class<?>[] typeArgs = new Class[1];
            typeArgs[0] = String.class;
            //参数
            Object[] valueArgs = new Object[1];
            valueArgs[0] = new String(MODEL);

            Method get = SystemProperties.getMethod("get", typeArgs);
            ret = (String) get.invoke(SystemProperties, valueArgs);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.e(TAG, "getGlobalMicProp: ----------ret=" + ret);
        return ret;

    }

    // 重新绑定服务，最多重试5次
    private Runnable checkServiceAliveRunnable = new Runnable() {
        // Maximum number of bind attempts.
        private static final int MAX_COUNT = 5;

        // Delay before the next attempt; it grows by 1000 ms after each failed bind.
        private long mTryTime = 0;// 下次重试的延时
        private int mTryCount = 0;// 初始化为0

        // Skips all work while connected, without context, or once the attempt limit is reached;
        // in that case the counters are left as they are.
        public void run() {
            LogUtil.e(TAG, "checkServiceAliveRunnable  , run()----, mTryCount ==" + mTryCount);
            try {
                if (karaokeServiceAPI == null && context != null && mTryCount < MAX_COUNT && !isConnect) {

                    Intent service = new Intent();
                    service.setAction(ACTIONNAME);
                    service.setPackage(PACKAGENAME);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(service);
                    } else {
                        context.startService(service);
                    }
                    boolean bindResult = context.bindService(service, connection, Context.BIND_AUTO_CREATE);
                    LogUtil.e(TAG, " isConnection == " + bindResult);
                    if (!bindResult) {

                        // Example trace: the first run comes 1 s after a failure elsewhere;
                        // repeated failures then post runs after 1000, 2000, 3000 and 4000 ms. The
                        // fifth failure brings the count to 5 and ends the sequence.
                        mTryTime = mTryTime + 1000;
                        mTryCount = mTryCount + 1;
                        LogUtil.e(TAG, "mTryTime == " + mTryTime + ", mTryCount == " + mTryCount);
                        if (mTryCount < MAX_COUNT) {
                            mHandler.postDelayed(checkServiceAliveRunnable, mTryTime);
                            LogUtil.e(TAG, " DelayedTime == " + mTryTime);
                            return;
                        } else {
                            // Resetting the count, and mTryTime just below, lets a later
                            // disconnect or failed bind start a fresh sequence of five attempts.
                            mTryCount = 0;
                        }

                    } else {
                        // A true result only means the bind request was accepted; the proxy
                        // arrives later through onServiceConnected.
                        mTryCount = 0;
                    }
                    mTryTime = 0;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * 解除绑定服务
     */
    private void unbindService() {

        // Unregisters the stub while the proxy still exists, then unbinds only when connected,
        // because Context.unbindService throws IllegalArgumentException for a connection that is
        // not bound.
        LogUtil.e(TAG, "----------unbindService--" + "karaokeServiceAPI==" + karaokeServiceAPI + "----isConnect=" + isConnect);
        try {


            if (karaokeServiceAPI != null) {

                karaokeServiceAPI.unregisterCallback(callback);
                karaokeServiceAPI = null;
            }
            if (isConnect) {
                context.unbindService(connection);
            }
            // Reset even when no unbind happened, so the next forwarding call starts a new bind.
            isConnect = false;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Double-checked lock on the class; the constructor builds the connection once, so bind and
     * unbind always pass the same ServiceConnection, which unbindService needs.
     */
    public static KaraokeManager getInstance() {
        if (instance == null) {
            synchronized (KaraokeManager.class) {
                if (instance == null) {
                    instance = new KaraokeManager();
                }
            }
        }
        return instance;
    }

    private KaraokeManager() {
        connection = getConnection();
        createDeathRecipient();
    }

    /**
     * flush tests only isConnect; if the proxy is null while isConnect is still true, the call is
     * silently skipped.
     */
    public void flush() {
        if (!isConnect) {
            bindService();
            return;
        }
        try {
            if (karaokeServiceAPI != null) {
                karaokeServiceAPI.flush();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Returns 11 when disconnected, when the proxy is null or when the call throws, so a caller
     * cannot tell that fallback from a real effect value of 11.
     */
    public int getEffect() {
        LogUtil.e(TAG, "getEffect: ----------isConnect=" + isConnect);
        if (!isConnect) {
            LogUtil.e(TAG, "getEffect: -----no connect  return 11-----");
            bindService();
            return 11;
        }
        try {
            if (karaokeServiceAPI != null) {
                int effect = karaokeServiceAPI.getEffect();
                LogUtil.e(TAG, "getEffect: ------karaokeServiceAPI.getEffect()=" + effect);

                return effect;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 11;
    }

    /**
     * Returns null both while binding is started and when the call fails.
     */
    public String getMicInfo() {

        try {
            if (karaokeServiceAPI != null && isConnect) {
                return karaokeServiceAPI.getMicInfo();
            } else {
                bindService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Returns 0 while disconnected or after a remote failure, the same value a status of 0 from
     * the service would give.
     */
    public int getMicStatus() {
        if (!isConnect || karaokeServiceAPI == null) {
            bindService();
        } else {
            try {
                return karaokeServiceAPI.getMicStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Like the other audio data methods, this never starts binding; while disconnected it just
     * returns its sentinel, here 0.
     */
    public float getMicVoiceFrame() {
        try {
            if (karaokeServiceAPI != null && isConnect)
                return karaokeServiceAPI.getMicVoiceFrame();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * Returns -1 when disconnected or when the call throws; otherwise the service's result is
     * passed through unchanged.
     */
    public int getMixData(byte[] audiodata, int size) {
        try {
            if (karaokeServiceAPI != null && isConnect) {
                return karaokeServiceAPI.getMixData(audiodata, size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns 0 when disconnected or on failure, which reads the same as a full buffer with no
     * space left.
     */
    public int getPlaybackBufferAvailSize() {

        if (isConnect && karaokeServiceAPI != null) {
            try {
                return karaokeServiceAPI.getPlaybackBufferAvailSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;

    }

    /**
     * Fallbacks differ: 0 when disconnected but 1024 when the remote call throws.
     */
    public int getPlaybackBufferSize() {
        if (isConnect && karaokeServiceAPI != null) {
            try {
                return karaokeServiceAPI.getPlaybackBufferSize();
            } catch (Exception e) {
                e.printStackTrace();
                return 1024;
            }
        }

        return 0;
    }

    /**
     * Returns 0 when disconnected or on failure, without starting a bind.
     */
    public int getPlaybackHeadFrame() {
        if (isConnect && karaokeServiceAPI != null) {
            try {
                return karaokeServiceAPI.getPlaybackHeadFrame();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;

    }

    /**
     * Returns 0 when disconnected or on failure, without starting a bind.
     */
    public int getPlaybackHeadPosition() {
        if (isConnect && karaokeServiceAPI != null) {
            try {
                return karaokeServiceAPI.getPlaybackHeadPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Returns null while disconnected, after starting a bind, and after a remote failure.
     */
    public String getSerialnumber() {
        try {
            if (karaokeServiceAPI != null && isConnect) {
                return karaokeServiceAPI.getSerialnumber();
            } else {

                bindService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when disconnected, after starting a bind, and "1.0.0" when the remote call
     * throws.
     */
    public String getVersion() {
        if (!isConnect || karaokeServiceAPI == null) {
            bindService();

        } else {

            try {
                return karaokeServiceAPI.getVersion();
            } catch (Exception e) {
                e.printStackTrace();
                return "1.0.0";
            }
        }
        return null;
    }

    /**
     * 仅仅是已经连接上后传播出去
     */
    public int getVoiceData(int micMode, int sampleRate, byte[] audiodata, int size) {
        try {
            if (karaokeServiceAPI != null && isConnect) {
                // micMode and sampleRate go to the service unchanged; -1 marks both disconnection
                // and failure.
                return karaokeServiceAPI.getVoiceData(micMode, sampleRate, audiodata, size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns -1 when disconnected or on failure, without starting a bind.
     */
    public int getVoiceDryData(byte[] audiodata, int size) {
        try {
            if (karaokeServiceAPI != null && isConnect) {
                return karaokeServiceAPI.getVoiceDryData(audiodata, size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;

    }

    /**
     * Returns -1 when disconnected or on failure, without starting a bind.
     */
    public int getVoiceWetData(byte[] audiodata, int size) {
        try {
            if (karaokeServiceAPI != null && isConnect) {
                return karaokeServiceAPI.getVoiceWetData(audiodata, size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Falls back to 100 when disconnected, when the proxy is null or when the call throws.
     */
    public int getVolume() {
        LogUtil.e(TAG, "getVolume: --------isConnect=" + isConnect);
        if (!isConnect) {
            LogUtil.e(TAG, "getVolume: ---no connect--return 100---");
            bindService();
        } else {
            try {
                if (karaokeServiceAPI != null && isConnect) {
                    int volume = karaokeServiceAPI.getVolume();
                    LogUtil.e(TAG, "getVolume: ---karaokeServiceAPI.getVolume()=" + volume);

                    return volume;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 100;
    }

    /**
     * false is returned both for no microphone and for no connection, so false alone does not show
     * that no microphone is attached.
     */
    public boolean hasMic() {
        try {
            if (karaokeServiceAPI != null && isConnect) {
                return karaokeServiceAPI.hasMic();
            } else {
                bindService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * if you invoke KaraokeManager.getInstance() to get the instance of
     * KaraokeManager object , pls invoke the init method first before you other
     * mehtod invoke
     *
     */
    public void init(Context context) {
        LogUtil.e(TAG, "--------init--------");
        // The application context is stored before the support check, so later calls can still use
        // it when the package is missing; it also keeps no Activity alive.
        this.context = context.getApplicationContext();
        // With the package missing no bind is made here, but later forwarding calls still reach
        // bindService because context is set.
        if (!isKaraokeSupport(context)) {
            LogUtil.e(TAG, "--------init-----com.ralnenix.karaoke.micmanager" + "--not exist-----");
            return;
        }
        bindService();
    }

    public void init(Context context, int id) {
        LogUtil.e(TAG, "--------init--------");
        this.context = context.getApplicationContext();
        // Written through the instance but static, so the value is shared; startPlay sends it.
        this.clientId = id;
        if (!isKaraokeSupport(context)) {
            LogUtil.e(TAG, "--------init-----com.ralnenix.karaoke.micmanager" + "--not exist-----");
            return;
        }
        bindService();
    }

    /**
     * Scans installed packages once, matching PACKAGENAME without regard to case. Later calls
     * return the static result, so a package installed afterwards, or a scan that threw, leaves
     * the answer false.
     */
    public boolean isKaraokeSupport(Context context) {

        LogUtil.e(TAG, "isKaraokeSupport: ----------");
        if (checkKaraokeFlag.compareAndSet(false, true)) {

            try {
                PackageManager mPackageManager = context.getPackageManager();
                List<PackageInfo> pList = mPackageManager.getInstalledPackages(0);
                for (int i = 0; i < pList.size(); i++) {
                    if (pList.get(i).packageName.equalsIgnoreCase(PACKAGENAME)) {
                        LogUtil.e(TAG, "isKaraokeSupport: ----------true");

                        karaokeSupport = true;
                        return karaokeSupport;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.e(TAG, "isKaraokeSupport: ----------karaokeSupport=" + karaokeSupport);

        return karaokeSupport;

    }

    /**
     * check if the audio out is Ktv mode .
     */
    public boolean isKtv() {
        // Returns false when disconnected, after logging, without starting a bind.
        if (isConnect && karaokeServiceAPI != null) {
            try {
                return karaokeServiceAPI.isKtv();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.e(TAG, "isKTV----------!isConnect || karaokeServiceAPI == null------");
        }

        return false;
    }

    /**
     * First call: the property must be non-empty and not "0", and the package must be installed.
     * Example: "1" with the package present caches true. Called before init, both checks fail on
     * the null context, and false is cached for good.
     */
    public boolean isSupport() {
        Log.e(TAG, "isSupport: checKtvFlag=" + checkKtvFlag + "--isSupportGlobalKTV=" + isSupportGlobalKTV);

        if (checkKtvFlag.compareAndSet(false, true)) {


            String ret = getGlobalMicProp();
            // TextUtils.isEmpty already returns true for null, so the explicit null test adds
            // nothing.
            if (ret == null || TextUtils.isEmpty(ret) || ret.equals("0")) {
                isSupportGlobalKTV = false;
                return false;
            }

            if (!isKaraokeSupport(context)) {
                isSupportGlobalKTV = false;
                return false;
            }

            isSupportGlobalKTV = true;
            return true;
        } else {
            return isSupportGlobalKTV;
        }

    }

    /**
     * Starts binding only when the proxy and the flag are both unset; it catches only
     * RemoteException, so runtime exceptions from the proxy reach the caller.
     */
    @Override
    public int openAudioInput(int sampleRate, int channelConfig, int audioFormat) {
        if (karaokeServiceAPI == null && !isConnect) {
            bindService();
            return -1;
        }

        try {
            if (karaokeServiceAPI != null) {
                return karaokeServiceAPI.openAudioInput(sampleRate, channelConfig, audioFormat);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Returns -1 when disconnected or on failure, without starting a bind.
     */
    public int putRemotePcmData(byte[] pcmData, int size) {
        if (karaokeServiceAPI != null && isConnect)
            try {
                return karaokeServiceAPI.putRemotePcmData(pcmData, size);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return -1;
    }

    /**
     * While disconnected this starts binding instead of releasing; only RemoteException is caught
     * here.
     */
    public void release() {
        try {
            LogUtil.e(TAG, "release: ----Thread=" + Thread.currentThread().getName());
            if (karaokeServiceAPI != null && isConnect) {
                karaokeServiceAPI.release();
                LogUtil.e(TAG, "release------success");
            } else {
                bindService();
            }
        } catch (RemoteException e) {
            LogUtil.e(TAG, "release: ----------RemoteException=" + e.toString());

            e.printStackTrace();
        }
    }

    /**
     * While disconnected this only starts binding; the resume request is not sent.
     */
    public void resume() {
        if (!isConnect) {
            bindService();
            return;
        }
        try {
            if (karaokeServiceAPI != null) {
                karaokeServiceAPI.resume();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * While disconnected this only starts binding; the status is not forwarded.
     */
    public void setAudioOutStatus(int status) {
        if (!isConnect) {
            bindService();
            return;
        }
        try {
            LogUtil.e(TAG, "setAudioOutStatus: " + Thread.currentThread().getName());
            if (karaokeServiceAPI != null) {
                karaokeServiceAPI.setAudioOutStatus(status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The android.util.Log calls in isSupport and onExitPlay do not go through LogUtil, so this
     * flag cannot change them.
     */
    public void setDebug(boolean canDebug) {
        LogUtil.isDebug = canDebug;
    }

    /**
     * After a successful call this blocks the calling thread for 50 ms, even on the main thread;
     * an interrupted sleep is caught with the other exceptions.
     */
    public void setEffect(EffectType effectType) {
        LogUtil.e(TAG, "setEffect: -------isConnect=" + isConnect);
        if (!isConnect) {
            bindService();
            return;
        }
        try {
            if (karaokeServiceAPI != null && isConnect) {
                karaokeServiceAPI.setEffect(effectType.getValue());
                Thread.sleep(50);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Values go to the service unchanged, followed by the same 50 ms pause as the other setters.
     */
    public void setEqualizerBandParams(int band, int qValue, float centerFreq, int bandGain) {
        if (!isConnect) {
            bindService();
            return;
        }
        try {
            if (karaokeServiceAPI != null) {
                karaokeServiceAPI.setEqualizerBandParams(band, qValue, centerFreq, bandGain);
                Thread.sleep(50);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Returns -1 when disconnected, after starting a bind, or when the remote call throws
     * RemoteException.
     */
    public int setMicStatus(int status) {
        LogUtil.e(TAG, "setMicStatus: -------isConnect=" + isConnect);
        if (isConnect && karaokeServiceAPI != null)
            try {
                return karaokeServiceAPI.setMicStatus(status);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        else {
            bindService();
        }

        return -1;
    }

    /**
     * After a successful call this waits 50 ms on the calling thread before returning.
     */
    public void setMusicVolume(int volume) {
        if (!isConnect) {
            bindService();
            return;
        }
        try {
            LogUtil.e(TAG, "setMusicVolume--------volume=" + volume + "---------thread=" + Thread.currentThread().getName());
            if (karaokeServiceAPI != null && isConnect) {
                karaokeServiceAPI.setMusicVolume(volume);
                Thread.sleep(50);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Disconnected calls only start binding; connected calls forward the value and then pause for
     * 50 ms.
     */
    public void setReverbDry(float density) {
        if (!isConnect) {
            bindService();
            return;
        }
        try {
            if (karaokeServiceAPI != null) {
                karaokeServiceAPI.setReverbDry(density);
                Thread.sleep(50);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Same pattern: start binding when disconnected, otherwise forward the value and pause for 50
     * ms.
     */
    public void setReverbEarlyGain(float earlyGain) {
        if (!isConnect) {
            bindService();
            return;
        }
        try {
            if (karaokeServiceAPI != null) {
                karaokeServiceAPI.setReverbEarlyGain(earlyGain);
                Thread.sleep(50);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Same pattern: start binding when disconnected, otherwise forward the value and pause for 50
     * ms.
     */
    public void setReverbEchoDuration(float echoDuration) {
        if (!isConnect) {
            bindService();
            return;
        }
        try {
            if (karaokeServiceAPI != null) {
                karaokeServiceAPI.setReverbEchoDuration(echoDuration);
                Thread.sleep(50);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Same pattern: start binding when disconnected, otherwise forward the value and pause for 50
     * ms.
     */
    public void setReverbEchoGain(float echoGain) {
        if (!isConnect) {
            bindService();
            return;
        }
        try {
            if (karaokeServiceAPI != null) {
                karaokeServiceAPI.setReverbEchoGain(echoGain);
                Thread.sleep(50);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Same pattern: start binding when disconnected, otherwise forward the value and pause for 50
     * ms.
     */
    public void setReverbEchoInterval(int echoInterval) {
        if (!isConnect) {
            bindService();
            return;
        }
        try {
            if (karaokeServiceAPI != null) {
                karaokeServiceAPI.setReverbEchoInterval(echoInterval);
                Thread.sleep(50);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Unlike the other reverb setters, this one returns with no 50 ms pause after the call.
     */
    public void setReverbFDNGain(float iFDNGain) {
        if (!isConnect) {
            bindService();
            return;
        }
        try {
            if (karaokeServiceAPI != null) {
                karaokeServiceAPI.setReverbFDNGain(iFDNGain);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Same pattern: start binding when disconnected, otherwise forward the value and pause for 50
     * ms.
     */
    public void setReverbPreDealy(int preDelay) {
        if (!isConnect) {
            bindService();
            return;
        }
        try {
            if (karaokeServiceAPI != null) {
                karaokeServiceAPI.setReverbPreDealy(preDelay);
                Thread.sleep(50);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Same pattern: start binding when disconnected, otherwise forward the value and pause for 50
     * ms.
     */
    public void setReverbTime(float reverbTime) {
        if (!isConnect) {
            bindService();
            return;
        }
        try {
            if (karaokeServiceAPI != null) {
                karaokeServiceAPI.setReverbTime(reverbTime);
                Thread.sleep(50);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Same pattern: start binding when disconnected, otherwise forward the value and pause for 50
     * ms.
     */
    public void setReverbWet(float density) {
        if (!isConnect) {
            bindService();
            return;
        }
        try {
            if (karaokeServiceAPI != null) {
                karaokeServiceAPI.setReverbWet(density);
                Thread.sleep(50);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Connected calls forward the volume and pause for 50 ms; disconnected calls only start
     * binding.
     */
    public void setVolume(int volume) {

        LogUtil.e(TAG, "setVolume: -------isConnect=" + isConnect);
        if (isConnect) {
            try {
                if (karaokeServiceAPI != null) {
                    karaokeServiceAPI.setVolume(volume);
                    Thread.sleep(50);
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        } else {
            bindService();
        }
    }

    /**
     * While disconnected this only starts binding; start is not sent.
     */
    public void start() {
        if (!isConnect) {
            bindService();
            return;
        }
        try {
            if (karaokeServiceAPI != null) {
                karaokeServiceAPI.start();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Sends the static clientId, which is 0 unless init(Context, int) set it, and clientName set
     * at connection; the inner null test repeats the outer one.
     */
    public int startPlay(int sampleRate, int channelConfig, int format) {
        if (karaokeServiceAPI != null && isConnect) {
            try {
                if (karaokeServiceAPI != null) {
                    return karaokeServiceAPI.startPlay(clientId, clientName, sampleRate, channelConfig, format);
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return -1;
        } else {
            bindService();

        }
        return -1;
    }

    /**
     * While disconnected this only starts binding; stop is not sent.
     */
    public void stop() {
        if (!isConnect) {
            bindService();
            return;
        }
        try {
            if (karaokeServiceAPI != null) {
                karaokeServiceAPI.stop();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Does not start a bind; -1 marks both disconnection and a failed remote write.
     */
    public int write(byte[] audioData, int sizeInBytes) {

        if (karaokeServiceAPI == null || !isConnect) {
            LogUtil.e("write  karaokeServiceAPI == null || !isConnect");
            return -1;
        }

        try {
            return karaokeServiceAPI.write(audioData, sizeInBytes);

        } catch (Exception e) {

            e.printStackTrace();
            return -1;
        }

    }

    /**
     * Same contract as write: -1 when disconnected or on failure, and no bind is started.
     */
    public int writeAsync(byte[] audioData, int sizeInBytes) {
        if (karaokeServiceAPI == null || !isConnect) {
            LogUtil.e("write  karaokeServiceAPI == null || !isConnect");
            return -1;
        }
        try {
            return karaokeServiceAPI.writeAsync(audioData, sizeInBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

    }

    /**
     * Unbinds first, so the stub is unregistered while the proxy exists, then drops pending
     * handler work, including retries. The instance and context remain, so any later forwarding
     * call binds again.
     */
    @Override
    public void destroy() {
        LogUtil.e(TAG, "----------destroy--------before-----");

        try {
            unbindService();
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }

            iKaraokeCallback = null;
        } catch (Exception e) {

            e.printStackTrace();
        }

        LogUtil.e(TAG, "----------destroy--------after-----");

    }

    /**
     * While disconnected this only starts binding; the enter notice is not sent.
     */
    public void onEnterPlay() {
        if (!isConnect) {
            bindService();
            return;
        }
        try {
            LogUtil.e(TAG, "onEnterPlay:----Thread= " + Thread.currentThread().getName());

            if (karaokeServiceAPI != null) {
                karaokeServiceAPI.onEnterPlay();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * While disconnected this only starts binding; the exit notice is not sent.
     */
    public void onExitPlay() {
        if (!isConnect) {
            bindService();
            return;
        }
        try {
            Log.e(TAG, "onExitPlay: " + Thread.currentThread().getName());
            if (karaokeServiceAPI != null) {
                karaokeServiceAPI.onExitPlay();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * While disconnected this only starts binding; pause is not sent.
     */
    @Override
    public void pause() {
        if (!isConnect) {
            bindService();
            return;
        }
        try {
            if (karaokeServiceAPI != null) {
                karaokeServiceAPI.pause();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }


}
