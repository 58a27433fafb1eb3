/*
 * Resolves a named subdirectory under FileUtil's storage root, creating it if needed, and falls
 * back to the app cache directory when no root is available.
 */
package com.calnovo.sdk.util;

import android.content.Context;

import java.io.File;

/**
 * 存储根目录下的子目录
 */
public class PathUtils {

    /**
     * 存储根目录下 subDir 的路径(不存在时创建)
     */
    public static String getStoragePath(Context context, String subDir) {
        return getDir(context, subDir).getAbsolutePath();
    }

    public static File getDir(Context context, String subDir) {
        String root = FileUtil.getStorageRoot(context);
        File dir = new File(root == null ? context.getCacheDir().getAbsolutePath() : root, subDir);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
