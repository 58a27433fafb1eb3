/*
 * Frees storage by deleting files from fixed folders under a storage root: leftover update and OTA
 * files, the APK zone, recordings, crash logs and QR images, while the config folder keeps only
 * its newest file. cleanIfNeeded reads the last-clean time from PreferenceStore and the root's
 * storage info on an RxJava io thread. It calls clearAll when ten days have passed or the checked
 * space falls under 512 MiB. clearAll runs each folder step in turn and then stores the current
 * time as the new last-clean time, while Glide's disk cache is cleared separately through
 * clearGlideDiskCache.
 */
package cn.calnovo.karaoke.box.utils;

import android.content.Context;

import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.consts.Preference;
import cn.calnovo.karaoke.box.storage.StorageUtil;

import com.bumptech.glide.Glide;
import com.calnovo.sdk.util.FileUtil;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 清除缓存
 */

public class CacheCleaner {
    /**
     * Keeps one file by last-modified time: f1 holds the newest seen so far and the older file of
     * each comparison is deleted. With times 5, 9, 7 the file at 5 goes when 9 is seen and the one
     * at 7 goes next, leaving 9. On a tie the later-listed file is deleted, and with zero or one
     * entry nothing is removed.
     */
    private static void clearConfig(String rootPath){
        File file = new File(rootPath + "/CalnovoBox/config/");
        if(file.exists()){
            File[] fs = file.listFiles();
            if(fs != null && fs.length > 1){
                File f1 = null;
                for(File f2 : fs){
                    if(f1 != null){
                        if(f2.lastModified() > f1.lastModified()){
                            f1.delete();
                            f1 = f2;
                        }else{
                            f2.delete();
                        }
                    }else{
                        f1 = f2;
                    }
                }
            }
        }
    }

    private static void clearUpdate(String rootPath){
        File file = new File(rootPath + "/CalnovoBox/update/");
        if(file.exists()){
            File[] fs = file.listFiles();
            // Deletes only direct children; a non-empty subfolder fails File.delete and stays in
            // place.
            for(File f : fs){
                f.delete();
            }
        }
    }

    private static void clearOtaTemp(String rootPath){
        File file = new File(rootPath + "/cache/tmp/ota/");
        if(file.exists()){
            File[] fs = file.listFiles();
            for(File f : fs){
                f.delete();
            }
        }
    }

    private static void clearRecorder(String rootPath){
        File file = new File(rootPath + "/CalnovoBox/Recorder/");
        if(file.exists()){
            File[] fs = file.listFiles();
            for(File f : fs){
                f.delete();
            }
        }
    }

    private static void clearCrashLog(String rootPath){
        File file = new File(rootPath + "/Calnovo/CrashLog/");
        if(file.exists()){
            File[] fs = file.listFiles();
            for(File f : fs){
                f.delete();
            }
        }
    }

    private static void clearApkZone(String rootPath){
        File file = new File(rootPath + "/CalnovoBox/ApkZone/");
        if(file.exists()){
            File[] fs = file.listFiles();
            for(File f : fs){
                f.delete();
            }
        }
    }

    private static void clearQrCache(String rootPath){
        File file = new File(rootPath + "/CalnovoBox/QR/");
        if(file.exists()){
            File[] fs = file.listFiles();
            for(File f : fs){
                f.delete();
            }
        }
    }

    public static void clearAll(Context context, String rootPath){
        try {
            // The steps run in this order inside one try, so an exception in any step skips the
            // remaining steps and also the timestamp write below.
            clearOtaTemp(rootPath);
            clearUpdate(rootPath);
            clearApkZone(rootPath);

            //只保留最新的配置文件
            clearConfig(rootPath);
            clearRecorder(rootPath);
            clearCrashLog(rootPath);
            clearQrCache(rootPath);

            //上次清理时间
            PreferenceStore.getInstance().put(Preference.CLEAN_LAST_TIME, "" + System.currentTimeMillis());
        }catch (Exception e){
            com.orhanobut.logger.Logger.e(e.toString());
        }
    }

    public static void cleanIfNeeded(Context context){
        // The subscribe block does the check and the cleanup on Schedulers.io() and emits nothing;
        // any exception it throws reaches the empty onError and is dropped.
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                //10天清理一次或者存储空间不够清理
                long lastTime = Long.parseLong(PreferenceStore.getInstance().getString(Preference.CLEAN_LAST_TIME, "0"));
                // A missing CLEAN_LAST_TIME defaults to "0", so on a first run the elapsed time
                // equals the whole current epoch time and the cleanup runs.
                String rootPath = FileUtil.getStorageRoot(context);
                long[] info = StorageUtil.Companion.getInstance().getFileFs(rootPath);
                // 1000*60*60*24*10 = 864,000,000 ms (ten days), still inside int range;
                // 1024L*1024*512 = 536,870,912 bytes, compared with info[0] as returned by
                // getFileFs for the root.
                if(System.currentTimeMillis() - lastTime > 1000 * 60 * 60 * 24 * 10 || info[0] < 1024L * 1024 * 512){
                    clearAll(context, rootPath);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long aLong) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A null context is ignored, and the application context is passed so Glide is not tied to an
     * Activity. Glide requires clearDiskCache to run off the main thread, so callers must call
     * this from a background thread.
     */
    public static void clearGlideDiskCache(Context context){
        if(context != null) {
            Glide.get(context.getApplicationContext()).clearDiskCache();
        }
    }
}
