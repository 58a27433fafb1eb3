/*
 * Picks a storage root and reads or writes whole files as UTF-8 text. getStorageRoot prefers
 * writable mounted external storage and otherwise uses the app's files directory, and
 * getStorageDir also creates that root. writeFile goes through createFile, which creates any
 * missing directories and the file, and reads and writes close their streams through StreamUtil.
 * Failures are printed and returned as null or false; createFile is the exception and throws.
 */
package com.calnovo.sdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 文件读写与存储位置
 */
public class FileUtil {

    /**
     * 存储根目录：外部存储可用时取外部存储，否则取应用的 files 目录
     */
    public static String getStorageRoot(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = Environment.getExternalStorageDirectory();
            // Being mounted is not enough: without write access the method still falls back to
            // internal storage.
            if (dir != null && dir.canWrite()) return dir.getAbsolutePath();
        }
        // With a null context and no writable external storage the result is null, and callers
        // must handle that.
        return context == null ? null : context.getFilesDir().getAbsolutePath();
    }

    /**
     * 保存设备信息等文件的目录(不存在时创建)
     */
    public static String getStorageDir(Context context) {
        String root = getStorageRoot(context);
        if (root != null) new File(root).mkdirs();
        return root;
    }

    public static File createFile(String dirPath, String fileName) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, fileName);
        // An existing file is kept as it is, so a write with append false truncates it rather than
        // deleting it.
        if (!file.exists()) file.createNewFile();
        return file;
    }

    /**
     * 建一个新的空文件(已有则先删除)
     */
    public static boolean createFileNew(File file) {
        if (file == null) return false;
        try {
            // Deleting first means an existing file is replaced by an empty one, so createNewFile
            // then returns true for the fresh file.
            if (file.exists()) file.delete();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) return null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return StreamUtil.readString(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            StreamUtil.closeQuietly(in);
        }
    }

    public static boolean writeFile(String dirPath, String fileName, String content, boolean append) {
        if (dirPath == null || content == null) return false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(createFile(dirPath, fileName), append);
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtil.closeQuietly(out);
        }
    }
}
