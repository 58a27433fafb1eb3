/*
 * Application entry point that sets up screen scaling, RxJava error handling, the database and the
 * HTTP client in every process, and adds file storage, crash reporting, logging and tracking in
 * the main process only. onCreate stores the static instance first and then runs these steps in a
 * fixed order. The class also keeps the last network info handed to setNetworkInfo, which
 * isNetworkAvailable reads, and passes low-memory and trim callbacks on to Glide's caches.
 */
package cn.calnovo.karaoke.box.app;

import android.app.Activity;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import cn.calnovo.karaoke.box.api.ApiConfig;
import cn.calnovo.karaoke.box.api.cache.DiskCacheConverter;
import cn.calnovo.karaoke.box.api.interceptor.HeaderInterceptor;
import cn.calnovo.karaoke.box.model.dao.TablePlayHistory_Table;
import cn.calnovo.karaoke.box.model.dao.TablePlayList_Table;
import cn.calnovo.karaoke.box.model.proxy.ProxyProperty;
import cn.calnovo.karaoke.box.model.response.MusicInfo_Table;
import cn.calnovo.karaoke.box.service.MainService;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.storage.MusicFileManager;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.APPUtils;
import cn.calnovo.karaoke.box.utils.FileLogger;

import com.bumptech.glide.Glide;
import com.calnovo.sdk.util.StringUtil;
import com.raizlabs.android.dbflow.config.AppGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.TrackGeneratedDatabaseHolder;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Proxy;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.unit.Subunits;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

import crash.report.CrashHandler;

public class App extends MultiDexApplication {
    private static App instance;
    private MainService.NetworkInfoExt networkInfo;

    /**
     * 获取上下文对象
     */
    public static App getInstance() {
        return instance;
    }

    /**
     * 配置适配参数
     */
    private void initAutoSize() {
        // Sets up screen adaptation so that it also works when the app runs in more than one
        // process.
        AutoSize.initCompatMultiProcess(this);

        // Font scale from the system setting is ignored, so text follows only the screen
        // adaptation; both adapt callbacks are left empty.
        AutoSizeConfig.getInstance()
                .setLog(APPUtils.isDebugMode())
                .setExcludeFontScale(true)
                .setUseDeviceSize(true)
                .setRestoreWhenOverflow(true)
                .setOnAdaptListener(new onAdaptListener() {
                    @Override
                    public void onAdaptBefore(Object target, Activity activity) {
                    }

                    @Override
                    public void onAdaptAfter(Object target, Activity activity) {
                    }
                });

        //适配mm单位
        AutoSizeConfig.getInstance().getUnitsManager()
                .setSupportDP(false)
                .setSupportSP(false)
                .setSupportSubunits(Subunits.MM);
    }

    /**
     * 初始化数据库
     */
    private void initDatabase() {
        // The database holders must be registered before the index statements below, which run
        // against those databases; createIfNotExists lets this run on every start without failing
        // on indexes that already exist.
        FlowManager.init(
                new FlowConfig.Builder(this)
                        .addDatabaseHolder(AppGeneratedDatabaseHolder.class)
                        .addDatabaseHolder(TrackGeneratedDatabaseHolder.class)
                        .build()
        );
        MusicInfo_Table.index_index_serial_no.createIfNotExists();
        MusicInfo_Table.index_index_local.createIfNotExists();
        TablePlayList_Table.index_index_play_sort.createIfNotExists();
        TablePlayHistory_Table.index_index_history_sort.createIfNotExists();
    }

    /**
     * 初始化日志管理器
     */
    private void initLogger() {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .tag("LOGGER")          // tag
                .build();

        // isLoggable returns the debug flag for every priority and tag, so console output appears
        // only in debug builds, while the file logger below is set up either way.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return APPUtils.isDebugMode();
            }
        });

        // 输出到文件
        FileLogger.getInstance().init(this);
    }

    /**
     * 初始化网络访问组件
     */
    private void initHttp() {
        EasyHttp.init(this);

        // The cache root falls back from the internal cache dir to the external cache dir to the
        // files dir; if all three are null it stays empty and no request cache directory is set
        // further down.
        String baseDir;
        if (getCacheDir() != null) {
            baseDir = getCacheDir().getAbsolutePath();
        } else if (getExternalCacheDir() != null) {
            baseDir = getExternalCacheDir().getAbsolutePath();
        } else if (getFilesDir() != null) {
            baseDir = getFilesDir().getAbsolutePath();
        } else {
            baseDir = "";
        }

        // Timeouts are in milliseconds: 60 * 1000 = 60000 ms for read and write and 30 * 1000 =
        // 30000 ms to connect, and the cache limit 100 * 1024 * 1024 is 104857600 bytes.
        EasyHttp easyHttp = EasyHttp.getInstance()
                // 打印响应日志和完整Url
                .debug("karaokeRxEasyHttp", APPUtils.isDebugMode())
                // 全局请求读取超过时间
                .setReadTimeOut(60 * 1000)
                // 全局请求写入超过时间
                .setWriteTimeOut(60 * 1000)
                // 全局请求连接超过时间
                .setConnectTimeout(30 * 1000)
                // 失败后的重试次数(1)
                .setRetryCount(1)
                // 失败后的重试时间
                .setRetryDelay(500)
                // 失败后的重试时间叠加递增时间
                .setRetryIncreaseDelay(500)
                // 设置全局的baseUrl
                .setBaseUrl(ApiConfig.baseUrl)
                // 设置全局默认的Cache保存最大值(100M)
                .setCacheMaxSize(100 * 1024 * 1024)
                // 设置全局默认的Cache-Version
                .setCacheVersion(1)
                // 设置全局的缓存时间
                .setCacheTime(-1)
                // 设置全局的缓存模式(默认不使用缓存)
                .setCacheMode((CacheMode.NO_CACHE))
                // 设置全局自定义的缓存磁盘转换器
                .setCacheDiskConverter(new DiskCacheConverter())
                // 设置全局支持自定义的类型解析
                .addConverterFactory(FastJsonConverterFactory.create())
                // 设置全局同步或者异步
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // 设置全局自定义的拦截器
                .addInterceptor(new HeaderInterceptor());

        if (StringUtil.isNotEmpty(baseDir)) {
            // 设置全局默认的缓存目录
            easyHttp.setCacheDirectory(new File(baseDir + "/request_cache"));
        }

        // The HTTP proxy is set only when a host is configured; with a null or empty host requests
        // go out directly.
        if (!TextUtils.isEmpty(ProxyProperty.getHost())) {
            // 设置全局代理
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ProxyProperty.getHost(), ProxyProperty.getPort()));
            easyHttp.setOkproxy(proxy);
        }
    }

    /**
     * 初始化 rxjava 错误
     */
    private void initRxErrorHandler() {
        // With a handler that does nothing, errors RxJava cannot deliver to any subscriber are
        // dropped rather than sent to the thread's uncaught-exception handler, which would end the
        // process.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(throwable -> {

        });
    }

    /**
     * Returns false until setNetworkInfo has stored a non-null value that reports itself
     * available.
     */
    public boolean isNetworkAvailable() {
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * HTTP and configuration are set up in every process, because they run before the main-process
     * check; all later steps run only in the main process.
     */
    public void initComponents() {
        initHttp();
        ConfigManager.getInstance().init(this);
        if (!APPUtils.isMainProcess(this)) {
            return;
        }
        MusicFileManager.init(1536, 1536, 512);
        new CrashHandler();
        initLogger();
        TrackManager.getInstance().start();
    }

    public void setNetworkInfo(MainService.NetworkInfoExt networkInfo) {
        this.networkInfo = networkInfo;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any init step so that code reached from those steps already gets a
        // non-null getInstance.
        instance = this;
        initAutoSize();
        initRxErrorHandler();
        initDatabase();
        initComponents();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Empties Glide's in-memory image cache first, so that the collection requested next can
        // reclaim those bitmaps.
        Glide.get(this).clearMemory();
        System.gc();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ConfigManager.getInstance().release(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden the whole memory cache is cleared; every level, this one included,
        // is then handed to Glide for its own trimming.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).onTrimMemory(level);
    }
}
