/*
 * Returns true if anything already exists at the path, even a file, or if mkdirs creates the
 * directory.
 */
package com.torbelio.works.wav;

import java.io.File;

/**
 * 作品文件工具
 */
public class FileUtil {

    /**
     * 目录不存在时建立
     */
    public static boolean createFileNew(File dir) {
        return dir.exists() || dir.mkdirs();
    }
}
