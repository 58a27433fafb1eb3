/*
 * Tracks the device's storage volumes, picks one to hold downloaded song files, and frees space by
 * deleting cached songs. storageInitial fills the shared volume list in one of two ways: from the
 * app's per-volume external files directories, or by reflecting on the StorageManager volume list.
 * It measures each volume with StatFs, hands database files found on each volume to a migration
 * service, and selects as default the volume with the most free space that passes the
 * inner-storage limits. Songs are then stored, found and deleted as files named by serial number
 * under a Music folder on each volume. releaseStorage runs on an RxJava io thread and deletes
 * files in up to three passes, each protecting a smaller set of songs, until roughly 512 MB is
 * freed.
 */
package cn.calnovo.karaoke.box.storage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.config.MusicDao;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.player.core.LoopPlayList;
import cn.calnovo.karaoke.box.player.core.NormalPlayList;
import cn.calnovo.karaoke.box.player.core.PlayHistoryLoader;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.box.service.DbDealService;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * There is one process-wide instance, reached through getInstance. Its volume list and default
 * volume are shared by every caller, so getStorePath returns only null until storageInitial has
 * chosen a default.
 */
public class MusicFileManager {
    private final String TAG = MusicFileManager.class.getSimpleName();
    //synchronized 确保了多线程情况下的单例
    private static MusicFileManager mInstance;
    //最小内存(MB)
    private static int STORAGE_MIN_SIZE = 1536;
    //最小内存(MB)
    private static int INNER_STRAGE_MIN_SIZE = 1536;
    //最小释放大小(MB)
    private static int RELEASE_SIZE = 1536;
    //最小释放大小(MB)
    private float DEFAULT_RELEASE_SIZE = 512;
    //内部存储限制
    private int limitCacheSize = 20 * 1024;

    /**
     * These thresholds are copied from the static values once, in the constructor, and floored at
     * 512. Because of that, init only takes effect if it is called before getInstance first builds
     * the instance.
     */
    private final int mStorageMinSize;
    private final int mInnerStorageMinSize;
    private final int mDefaultReleaseSize;
    //存储器信息列表
    private List<StorageInfo> mStorageInfoList = new CopyOnWriteArrayList<>();
    //内部存储器路径
    private final String innerPath;
    //默认存储器
    private StorageInfo mDefaultStorageInfo;

    /**
     * Holds the observer of the current releaseStorage pass. cancelClear disposes it, which
     * detaches an earlier pass's observer before a new one is added.
     */
    private io.reactivex.disposables.CompositeDisposable mDisposable = new io.reactivex.disposables.CompositeDisposable();

    private MusicFileManager() {
        // Example: init(256, 1024, 2048) leaves 512, 1024 and 2048 here, since any value below 512
        // is raised to 512.
        mStorageMinSize = Math.max(STORAGE_MIN_SIZE, 512);
        mInnerStorageMinSize = Math.max(INNER_STRAGE_MIN_SIZE, 512);
        mDefaultReleaseSize = Math.max(RELEASE_SIZE, 512);
        // updateStorageState compares each volume path against this one to mark the inner device.
        // It is read once at construction.
        innerPath = StorageUtil.Companion.getInstance().getFilePath();
    }

    /**
     * Chooses between the two scans using a boolean meta-data flag on the manifest's application
     * entry, and the new scan also needs StorageUtil's isShowNewStorage. A missing flag reads as
     * false, so the reflective old scan is the default. Both scans end by starting the
     * file-to-database service.
     */
    public void storageInitial(Context context, boolean singerMigration) {
        boolean newStorage = false;
        try {
            final PackageManager manager = context.getPackageManager();
            final ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            newStorage = info.metaData.getBoolean("ANDROID_NEW_STORAGE");
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package, so this checked exception is rethrown
            // unchecked instead of falling back to either scan.
            throw new RuntimeException(e);
        }
        if (newStorage && StorageUtil.Companion.getInstance().isShowNewStorage()) {
            initStorageNew(context, singerMigration);
        } else {
            initStorageOld(context, singerMigration);
        }
    }

    /**
     * 新的存储设计。
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initStorageNew(Context context, boolean singerMigration) {
        if (context == null) {
            DbDealService.startFileToDbForStorage(context, singerMigration);
            return;
        }
        try {
            // The list is rebuilt from scratch on every call. Because it is a
            // CopyOnWriteArrayList, a reader that is iterating it meanwhile keeps its own snapshot
            // and gets no ConcurrentModificationException.
            mStorageInfoList.clear();
            // getExternalFilesDirs returns one app-specific directory per shared volume and a null
            // entry for each volume that is not currently available, which is why nulls are
            // skipped.
            for (File file : context.getExternalFilesDirs("")) {
                if (file == null) {
                    continue;
                }
                String path = file.getAbsolutePath();
                // State and removability are read per directory, and updateStorageState then fills
                // in the block figures from StatFs.
                String state = Environment.getExternalStorageState(file);
                boolean isRemovable = Environment.isExternalStorageRemovable(file);
                StorageInfo storageInfo = new StorageInfo();
                storageInfo.setPath(path);
                storageInfo.setRemovable(isRemovable);
                storageInfo.setVolumeState(state);
                updateStorageState(path, storageInfo);
                //存储器下的数据库文件交给 DbDealService 处理
                String dbPath = path + "/CalnovoBox/db/";
                File dbRoot = new File(dbPath);
                if (dbRoot.exists() && dbRoot.isDirectory()) {
                    // Every visible file ending in .db directly inside the db folder is handed to
                    // the migration service, with one start per file. A failure on one file is
                    // logged and the remaining files are still processed.
                    for (File ds : dbRoot.listFiles()) {
                        try {
                            String dsPath = ds.getAbsolutePath();
                            if (ds.isFile() && dsPath.endsWith(".db") && !ds.getName().startsWith(".")) {
                                DbDealService.startOfflineMigration(context, dsPath);
                            }
                        } catch (Exception e) {
                            Logger.e(e.toString());
                        }
                    }
                }
                mStorageInfoList.add(storageInfo);
            }
            // The default is chosen only after all volumes are listed. If the scan throws part way
            // through, the default keeps whatever value an earlier call gave it.
            mDefaultStorageInfo = getMaxAvailableDevice();
        } catch (Exception e) {
            Logger.e(e.toString());
        } finally {
            // This runs whether or not the scan succeeded, so each call starts the
            // file-to-database service once.
            DbDealService.startFileToDbForStorage(context, singerMigration);
        }
    }

    /**
     * 旧的存储设计。
     */
    public void initStorageOld(Context context, boolean singerMigration) {
        if (context == null) {
            return;
        }
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (storageManager == null) {
            return;
        }
        try {
            // getVolumeList is a hidden StorageManager method, so it is reached by reflection.
            // Each element it returns is a StorageVolume.
            Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
            getVolumeList.setAccessible(true);
            Object[] invokes = (Object[]) getVolumeList.invoke(storageManager);
            if (invokes != null) {
                // The default and the list are reset only when the volume array actually came
                // back, so a null result leaves the previous state untouched.
                mDefaultStorageInfo = null;
                mStorageInfoList.clear();
                Object storageVolume;
                String path;
                for (int i = 0; i < invokes.length; i++) {
                    storageVolume = invokes[i];
                    String state;
                    // Below API 30 the hidden getPath method gives the mount path. From API 30 the
                    // public getDirectory is used instead, and it returns null for a volume that
                    // is not mounted.
                    if (Build.VERSION.SDK_INT < 30) {
                        path = (String) storageVolume.getClass().getMethod("getPath").invoke(storageVolume);
                    } else {
                        File directory = ((StorageVolume) storageVolume).getDirectory();
                        path = directory == null ? null : directory.getAbsolutePath();
                    }
                    if (path == null) {
                        continue;
                    }
                    File file = new File(path);
                    // Only directories that exist and are writable are kept, so read-only or
                    // missing mount points never become candidates.
                    if (!file.exists() || !file.isDirectory() || !file.canWrite()) {
                        continue;
                    }
                    Boolean isRemovable;
                    try {
                        // If either reflective call fails, the volume is skipped entirely rather
                        // than added with an unknown state or removability.
                        state = (String) StorageManager.class.getMethod("getVolumeState", String.class).invoke(storageManager, path);
                        isRemovable = (Boolean) storageVolume.getClass().getMethod("isRemovable").invoke(storageVolume);
                    } catch (Exception e) {
                        Logger.e(e.toString());
                        continue;
                    }

                    StorageInfo storageInfo = new StorageInfo();

                    storageInfo.setPath(path);
                    storageInfo.setRemovable(isRemovable);
                    storageInfo.setVolumeState(state);
                    updateStorageState(path, storageInfo);

                    //存储器下的数据库文件交给 DbDealService 处理
                    String dbPath = path + "/CalnovoBox/db/";
                    File dbRoot = new File(dbPath);
                    if (dbRoot.exists() && dbRoot.isDirectory()) {
                        for (File ds : dbRoot.listFiles()) {
                            try {
                                String dsPath = ds.getAbsolutePath();
                                if (ds.isFile() && dsPath.endsWith(".db") && !ds.getName().startsWith(".")) {
                                    DbDealService.startOfflineMigration(context, dsPath);
                                }
                            } catch (Exception e) {
                                Logger.e(e.toString());
                            }
                        }
                    }

                    mStorageInfoList.add(storageInfo);
                }
                // When no volume survives the checks, the app's private data directory (the parent
                // of its cache directory) is added as a single non-removable entry. After a scan
                // that completes, the list therefore always holds at least one entry.
                if (mStorageInfoList.size() <= 0) {
                    File cacheDir = context.getCacheDir().getParentFile();
                    StorageInfo storageInfo = new StorageInfo();
                    storageInfo.setPath(cacheDir.getAbsolutePath());
                    storageInfo.setRemovable(false);
                    updateStorageState(cacheDir.getAbsolutePath(), storageInfo);
                    mStorageInfoList.add(storageInfo);
                }
                mDefaultStorageInfo = getMaxAvailableDevice();
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        } finally {
            DbDealService.startFileToDbForStorage(context, singerMigration);
        }
    }

    /**
     * Refreshes block size, total blocks and available blocks from StatFs, and flags the entry as
     * the inner device when its path equals innerPath exactly, character for character. The long
     * getters exist from API 18, and older releases use the int versions. If StatFs throws, for
     * example on an unmounted path, the error is logged and the entry keeps its previous figures.
     */
    private void updateStorageState(String path, StorageInfo storageInfo) {
        try {
            StatFs statFs = new StatFs(path);
            long blockSize, blockCount, availableBlocks;
            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = statFs.getBlockSizeLong();
                blockCount = statFs.getBlockCountLong();
                availableBlocks = statFs.getAvailableBlocksLong();
            } else {
                blockSize = statFs.getBlockSize();
                blockCount = statFs.getBlockCount();
                availableBlocks = statFs.getAvailableBlocks();
            }
            storageInfo.setPath(path);
            storageInfo.setInnerDevice(innerPath.equals(path));
            storageInfo.setBlockCountLong(blockCount);
            storageInfo.setAvailableBlocksLong(availableBlocks);
            storageInfo.setBlockSizeLong(blockSize);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * getStorePath calls this before re-picking the default, so getMaxAvailableDevice compares
     * current free space rather than the figures from the scan.
     */
    public void updateStorageInfoListData() {
        for (StorageInfo storageInfo : mStorageInfoList) {
            updateStorageState(storageInfo.getPath(), storageInfo);
        }
    }

    /**
     * Sets the static values that the constructor reads. Values below 512 are raised to 512 there,
     * and a call made after the instance exists changes nothing.
     */
    public static void init(int min, int innerMin, int release) {
        STORAGE_MIN_SIZE = min;
        INNER_STRAGE_MIN_SIZE = innerMin;
        RELEASE_SIZE = release;
    }

    /**
     * innerStorageFilter compares this cap against the music folder's size in MB, so the default
     * 20 * 1024 means 20480 MB.
     */
    public void setLimitCacheSize(int val) {
        this.limitCacheSize = val;
    }

    public int getLimitCacheSize() {
        return this.limitCacheSize;
    }

    /**
     * Double-checked lazy creation. The first caller builds the instance and thereby fixes its
     * thresholds from the static values as they are at that moment.
     */
    public static MusicFileManager getInstance() {
        if (mInstance == null) {
            synchronized (MusicFileManager.class) {
                if (mInstance == null) {
                    mInstance = new MusicFileManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the song's file path on the default volume: the Music folder under the volume path,
     * followed by the serial number. It returns null when no scan has chosen a default or when no
     * volume has room. If the default is below its minimum, every volume is re-measured and the
     * largest eligible one becomes the new default before the check is repeated.
     */
    public String getStorePath(String serialNo) {
        if (mDefaultStorageInfo == null) {
            return null;
        }
        if (isLessThanMin(mDefaultStorageInfo)) {
            updateStorageInfoListData();
            mDefaultStorageInfo = getMaxAvailableDevice();
        }
        if (mDefaultStorageInfo == null) {
            return null;
        }
        // A volume chosen above can still fall short, because getMaxAvailableDevice only prefers
        // more free space and never checks the minimum sizes.
        if (isLessThanMin(mDefaultStorageInfo)) {
            //使用容量不足
            return null;
        }
        return getDefaultStorePath(mDefaultStorageInfo, serialNo);
    }

    public StorageInfo getDefaultStorageInfo() {
        return mDefaultStorageInfo;
    }

    /**
     * The root path ends with a slash, while getDefaultStorePath joins the serial number to the
     * Music folder without a trailing slash.
     */
    public String getDefaultStoreRootPath(StorageInfo storageInfo) {
        if (storageInfo != null) {
            return storageInfo.getPath() + "/CalnovoBox/Music/";
        }
        return null;
    }

    /**
     * 获取文件存放路径或者下载路径
     */
    private String getDefaultStorePath(StorageInfo storageInfo, String serialNo) {
        if (storageInfo != null) {
            return storageInfo.getPath() + "/CalnovoBox/Music" + "/" + serialNo;
        }
        return null;
    }

    /**
     * 是否存在
     *
     * @return true：存在  false：不存在
     */
    public boolean exists(String serialNo) {
        // Every listed volume is searched, not only the default. An error on one volume is logged
        // and the search moves on to the next.
        for (StorageInfo storageInfo : mStorageInfoList) {
            try {
                String path = getDefaultStorePath(storageInfo, serialNo);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        return true;
                    }
                }
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
        return false;
    }

    /**
     * Removes the file on every volume, since the same serial number may exist on more than one.
     * Delete results are ignored, and no database record is touched here.
     */
    public void deleteMusic(String serialNo) {
        if (TextUtils.isEmpty(serialNo)) {
            return;
        }
        //遍历外部存储列表删除所有文件
        for (StorageInfo storageInfo : mStorageInfoList) {
            String path = getDefaultStorePath(storageInfo, serialNo);
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 获取歌曲本地路径
     */
    public String getPlayPath(String serialNo) {
        // An empty or null serial number returns null without touching the disk. Volumes are
        // searched in list order, so when several hold the song, the first listed copy wins.
        if (TextUtils.isEmpty(serialNo)) {
            return null;
        }
        for (StorageInfo storageInfo : mStorageInfoList) {
            String path = getDefaultStorePath(storageInfo, serialNo);
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    return path;
                }
            }
        }
        return null;
    }

    public int getStorageMinSize() {
        return mStorageMinSize;
    }

    /**
     * 定义清除策略器的核心逻辑
     */
    public void releaseStorage() {
        // A fresh observer is made, cancelClear then disposes any earlier pass's observer, and
        // only after that is the new one tracked. This keeps the composite holding just the
        // current pass.
        DisposableObserver<Float> checkObserver = getMusicInfoCheckObserver();
        cancelClear();
        mDisposable.add(checkObserver);

        Observable.create(new ObservableOnSubscribe<Float>() {
            @Override
            public void subscribe(ObservableEmitter<Float> emitter) {
                // fre counts megabytes actually freed. Each deleted file adds length / 1024 /
                // 1024, so a 104857600-byte file adds 100, and a failed delete adds nothing. Each
                // later pass runs only while fre is still below DEFAULT_RELEASE_SIZE, which is
                // 512.
                float fre = 0f;
                if (mStorageInfoList != null) {
                    for (StorageInfo info : mStorageInfoList) {
                        String path = getDefaultStoreRootPath(info);
                        File file = new File(path);
                        if (file.exists() && file.isDirectory()) {
                            //删除目录下不在当前播放、点歌列表、播放历史和循环列表中的文件
                            File[] files = file.listFiles();
                            if (files != null && files.length > 0) {
                                // The request list and play history are copied into maps keyed by
                                // serial number, once per volume, so the per-file checks below are
                                // simple lookups. File names must equal those keys exactly.
                                List<MusicListInfoBean.MusicInfo> dFList = NormalPlayList.getInstance().getMusicList();
                                Map<String, String> cMap = new HashMap<>();
                                if (dFList != null) {
                                    for (MusicListInfoBean.MusicInfo dF : dFList) {
                                        cMap.put(dF.getSerialNo(), dF.getSerialNo());
                                    }
                                }
                                List<MusicListInfoBean.MusicInfo> plList = PlayHistoryLoader.getInstance().getMusicList();
                                Map<String, String> plMap = new HashMap<>();
                                if (plList != null) {
                                    for (MusicListInfoBean.MusicInfo plF : plList) {
                                        plMap.put(plF.getSerialNo(), plF.getSerialNo());
                                    }
                                }
                                for (File musicFile : files) {
                                    if (musicFile.isFile()) {
                                        String name = musicFile.getName();
                                        Logger.d("player--releaseStorage:处理:" + name + "\t" + musicFile.length());
                                        float s = 0f;
                                        //剔除当前正在使用的歌曲
                                        if (!containsSerialNo(name, getSerialNo(PlayerController.getInstance().getCurrentMusicInfo())) && !containsSerialNo(name, getSerialNo(PlayerController.getInstance().getPlayRecord().musicInfo)) && !cMap.containsKey(name) && !plMap.containsKey(name) && !randomListContains(name)) {
                                            s = (float) musicFile.length();
                                            s /= 1024;
                                            s /= 1024;
                                            boolean isDel = musicFile.delete();
                                            if (!isDel) {
                                                s = 0;
                                            }
                                            Logger.d("player--releaseStorage:删除:" + name + "\t" + s);
                                        }
                                        // The database entry is removed only after a successful
                                        // delete, keyed by the file name, which is the serial
                                        // number that getDefaultStorePath uses as the file name.
                                        if (s > 0f) {
                                            Logger.d("mStorageInfoList1:更新数据库");
                                            MusicDao.removeMusicId(name);
                                        }
                                        if (s > 0) {
                                            fre += s;
                                            // This break leaves only the file loop of the current
                                            // volume. The loop over volumes carries on, so each
                                            // further volume still loses one unprotected file
                                            // before the same check breaks again. Once fre is past
                                            // the target, the later passes are skipped.
                                            if (fre > DEFAULT_RELEASE_SIZE) {
                                                fre += s;
                                                Logger.d("player--releaseStorage:第一层逻辑删完，退出:" + fre);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                //第二层：按数据库记录的歌曲删除，跳过点歌列表中的歌曲
                if (fre < DEFAULT_RELEASE_SIZE) {
                    // The second pass walks MusicDao.mostPlayed and deletes through
                    // existsAndDelete, which removes only the first copy found across the volumes.
                    // Play history is no longer protected, and the player's songs are matched with
                    // serialNoEquals instead of a substring test.
                    Logger.d("player--releaseStorage:执行第二层删除逻辑");
                    List<MusicListInfoBean.MusicInfo> dFList = MusicDao.mostPlayed();
                    if (dFList != null) {
                        List<MusicListInfoBean.MusicInfo> cList = NormalPlayList.getInstance().getMusicList();
                        Map<String, String> cMap = new HashMap<>();
                        if (cList != null) {
                            for (MusicListInfoBean.MusicInfo c : cList) {
                                cMap.put(c.getSerialNo(), c.getSerialNo());
                            }
                        }

                        for (MusicListInfoBean.MusicInfo dF : dFList) {
                            if (!dF.serialNoEquals(getSerialNo(PlayerController.getInstance().getCurrentMusicInfo())) && !dF.serialNoEquals(getSerialNo(PlayerController.getInstance().getPlayRecord().musicInfo)) && !cMap.containsKey(dF.getSerialNo()) && !randomListContains(dF.getSerialNo())) {
                                float s = existsAndDelete(dF.getSerialNo());
                                Logger.d("player--releaseStorage:删除:" + dF.getName());
                                if (s > 0f) {
                                    Logger.d("mStorageInfoList2:更新数据库");
                                    MusicDao.removeMusicId(dF.getSerialNo());
                                }
                                if (s > 0) {
                                    fre += s;
                                    if (fre > DEFAULT_RELEASE_SIZE) {
                                        fre += s;
                                        Logger.d("player--releaseStorage:第二层逻辑删完，退出:" + fre);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                //空间仍不足，按点歌列表删除
                if (fre < DEFAULT_RELEASE_SIZE) {
                    // The last pass deletes songs from the request list itself. It still keeps the
                    // current song, the last recorded song and any song matched by the loop list.
                    Logger.d("player--releaseStorage:执行第三层删除逻辑");
                    List<MusicListInfoBean.MusicInfo> cList = NormalPlayList.getInstance().getMusicList();
                    for (MusicListInfoBean.MusicInfo dF : cList) {
                        if (!dF.serialNoEquals(getSerialNo(PlayerController.getInstance().getCurrentMusicInfo())) && !dF.serialNoEquals(getSerialNo(PlayerController.getInstance().getPlayRecord().musicInfo)) && !randomListContains(dF.getSerialNo())) {
                            float s = existsAndDelete(dF.getSerialNo());
                            Logger.d("player--releaseStorage:删除:" + dF.getName());
                            if (s > 0f) {
                                Logger.d("mStorageInfoList3:更新数据库");
                                MusicDao.removeMusicId(dF.getSerialNo());
                            }
                            if (s > 0) {
                                fre += s;
                                if (fre > DEFAULT_RELEASE_SIZE) {
                                    fre += s;
                                    Logger.d("player--releaseStorage:第三层逻辑删完，退出:" + fre);
                                    break;
                                }
                            }
                        }
                    }
                }
                // The request list is refreshed only when more than 10 MB was freed, so a pass
                // that deleted little or nothing does not trigger it.
                if (fre > 10.0f) {
                    try {
                        NormalPlayList.getInstance().onListRefresh();
                    } catch (Exception e) {
                        Logger.e(e.toString());
                    }
                }
                // No value is ever emitted, only completion, so the observer's onNext is never
                // called. Any exception thrown above is routed by Observable.create to onError,
                // which only logs it.
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(checkObserver);
    }

    /**
     * Deletes the first copy that getPlayPath finds and returns the freed size in MB. It returns 0
     * when there is no copy, the path is not a regular file, or the delete fails, and copies on
     * other volumes are left in place.
     */
    private float existsAndDelete(String serialNo) {
        String path = getPlayPath(serialNo);
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        float s = 0;
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            s = (float) file.length();
            s /= 1024;
            s /= 1024;
            boolean isDel = file.delete();
            if (!isDel) {
                s = 0;
            }
        }
        return s;
    }

    /**
     * This is a substring test, so a name such as "A12" counts as containing the serial "A1". A
     * null serial never matches.
     */
    private boolean containsSerialNo(String name, String serialNo) {
        return serialNo != null && name.contains(serialNo);
    }

    /**
     * The player's current and recorded songs may both be absent, so a null song gives a null
     * serial, which then matches nothing.
     */
    private String getSerialNo(MusicListInfoBean.MusicInfo musicInfo) {
        if (musicInfo == null) {
            return null;
        }
        return musicInfo.getSerialNo();
    }

    /**
     * Rejects an inner device as a place for new music; only entries that updateStorageState
     * flagged as the inner device can be rejected. Rejection happens when the music folder uses at
     * least the smaller of limitCacheSize and 70% of total size, when less than 30% of total is
     * free, or when free space is below mInnerStorageMinSize. Example: with total 10000 and limit
     * 20480, the cap is min(20480, 7000) = 7000, and at least 3000 must stay free.
     */
    private boolean innerStorageFilter(StorageInfo storageInfo) {
        if (!storageInfo.isInnerDevice()) {
            return false;
        }
        String path = getDefaultStoreRootPath(storageInfo);
        File file = new File(path);
        // The whole folder tree is walked on every call, so each check costs a full directory
        // scan.
        long fileSize = getSizeOfDir(file);
        double toMd = fileSize / 1024.0 / 1024.0;
        Logger.d("存储大小:" + storageInfo.getTotalSize() + "\tusedSize:" + toMd + "\tisInnerDevice():" + storageInfo.isInnerDevice());
        if (toMd >= Math.min(this.limitCacheSize, (storageInfo.getTotalSize() * 7 / 10)) || storageInfo.getAvailableSize() < ((storageInfo.getTotalSize() * 3 / 10)) || storageInfo.getAvailableSize() < mInnerStorageMinSize) {
            return true;
        }
        return false;
    }

    /**
     * 计算文件或目录的大小
     *
     * @param dir 文件
     * @return 文件大小
     */
    private long getSizeOfDir(File dir) {
        // Adds up the lengths of regular files recursively. A missing path counts as 0, and a
        // directory whose listFiles returns null counts as empty.
        if (!dir.exists()) {
            return 0;
        }
        long size = 0;
        if (dir.isFile()) {
            return dir.length();
        } else {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File aFile : files) {
                    size += getSizeOfDir(aFile);
                }
            }
        }
        return size;
    }

    /**
     * Re-reads the volume's figures first. It then applies the inner minimum when
     * innerStorageFilter rejects the volume and the general minimum otherwise. With the default
     * 1536 for both, 1536 free is enough and 1535 is not.
     */
    private boolean isLessThanMin(StorageInfo maxDevice) {
        boolean isPrice;
        updateStorageState(maxDevice.getPath(), maxDevice);
        isPrice = this.innerStorageFilter(maxDevice);

        if (isPrice) {
            return !(maxDevice.getAvailableSize() >= mInnerStorageMinSize);
        } else {
            return !(maxDevice.getAvailableSize() >= mStorageMinSize);
        }
    }

    /**
     * 查找最大的存储设备
     *
     * @return 存储设备
     */
    public StorageInfo getMaxAvailableDevice() {
        StorageInfo maxDevice = null;
        long size = 0;
        for (StorageInfo info : mStorageInfoList) {
            if (info.getAvailableSize() <= size) {
                continue;
            }
            if (innerStorageFilter(info)) {
                continue;
            }
            size = info.getAvailableSize();
            maxDevice = info;
        }
        return maxDevice;
    }

    /**
     * Works like getMaxAvailableDevice, but starts from mStorageMinSize, so only volumes with more
     * free space than that qualify, and it first proves each volume writable. The music root is
     * created if absent, and a .RandomModifyTest directory under it is deleted and then recreated;
     * any failed step skips the volume, including a delete that fails because that directory has
     * contents. The test directory is left in place afterwards, and the sizes compared are the
     * stored ones.
     */
    public StorageInfo getAvailableMaxTotalDevice() {
        boolean matched;
        Logger.d("player--getMaxTotalDevice-info->" + mStorageInfoList);
        StorageInfo maxDevice = null;
        long max = mStorageMinSize;
        for (StorageInfo info : mStorageInfoList) {
            matched = true;
            Logger.d("player--getMaxTotalDevice-info->" + info);
            try {
                String path = getDefaultStoreRootPath(info);
                File parent = new File(path);
                if (!parent.exists()) {
                    boolean mk = parent.mkdirs();
                    if (!mk) {
                        matched = false;
                        Logger.d("player--getMaxTotalDevice-->父文件创建失败");
                    }
                }
                if (matched) {
                    File parentFile = new File(parent.getAbsolutePath() + File.separator + ".RandomModifyTest");
                    if (parentFile.exists()) {
                        boolean delete = parentFile.delete();
                        if (!delete) {
                            matched = false;
                            Logger.d("player--getMaxTotalDevice-->子文件处理失败");
                        }
                    }
                    if (matched) {
                        if (!parentFile.exists()) {
                            boolean mkdirs = parentFile.mkdirs();
                            if (!mkdirs) {
                                matched = false;
                                Logger.d("player--getMaxTotalDevice-->子文件处理失败");
                            }
                        }
                    }
                }
                if (!matched) {
                    continue;
                }
                if (info.getAvailableSize() <= max) {
                    continue;
                }
                if (innerStorageFilter(info)) {
                    continue;
                }
                max = info.getAvailableSize();
                maxDevice = info;
            } catch (Exception ex) {
                Logger.d("player--getMaxTotalDevice-Exception->" + ex);
            }
        }
        return maxDevice;
    }

    /**
     * 释放存储的观察者
     *
     * @return 观察者
     */
    private DisposableObserver<Float> getMusicInfoCheckObserver() {
        // These callbacks only log, because releaseStorage emits no values and its completion
        // needs no further action.
        return new DisposableObserver<Float>() {
            @Override
            public void onError(Throwable e) {
                Logger.d("mStorageInfoList:onError:" + e);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Float aFloat) {
                Logger.d("releaseStorage:onNext-->" + aFloat);
            }

        };
    }

    /**
     * Returns the shared field itself rather than a copy, so changes made through it reach this
     * manager's lookups and release passes.
     */
    public List<StorageInfo> getStorageInfoList() {
        return mStorageInfoList;
    }

    /**
     * clear disposes and removes every tracked observer while leaving the composite usable for
     * later adds, unlike dispose.
     */
    public void cancelClear() {
        if (mDisposable != null) {
            mDisposable.clear();
        }
    }

    /**
     * Returns true when the given name or serial contains any loop-list serial as a substring,
     * logging each comparison. All three release passes use it to protect loop songs.
     */
    private boolean randomListContains(String serialNo) {
        List<MusicListInfoBean.MusicInfo> rMusics = LoopPlayList.getInstance().getSongs();
        for (MusicListInfoBean.MusicInfo music : rMusics) {
            Logger.d("player--releaseStorage:check loop: fileNO-" + serialNo + ", loopNo-" + music.getSerialNo() + ", loopName-" + music.getNameNorm());
            if (serialNo.contains(music.getSerialNo())) {
                return true;
            }
        }
        return false;
    }
}
