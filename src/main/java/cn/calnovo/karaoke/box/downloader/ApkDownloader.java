/*
 * Lazily creates one shared downloader for APK tasks and, while it is being built, installs a path
 * resolver that sends every file address through StorageUtil's getFilePath before the download
 * core uses it.
 */
package cn.calnovo.karaoke.box.downloader;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.storage.StorageUtil;

import download.core.PathResolver;

public class ApkDownloader extends BaseDownloader {

    private static volatile ApkDownloader instance;

    /**
     * Double-checked locking on the class, where the volatile field lets other threads see only a
     * fully built instance.
     */
    public static ApkDownloader getInstance() {
        if (instance == null) {
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new ApkDownloader();
                }

            }
        }
        return instance;
    }

    private ApkDownloader() {
        super(DownloadType.APK);
    }

    @Override
    void configure() {
        super.getDownloader().setPathResolver(new PathResolver() {
            @Override
            public String resolvePath(String fileAddress) {
                Logger.e("downloadProgressApk:path1:" + fileAddress);
                String path2 = StorageUtil.Companion.getInstance().getFilePath(fileAddress);
                Logger.e("downloadProgressApk2:path:" + path2);
                return path2;
            }
        });
    }
}
