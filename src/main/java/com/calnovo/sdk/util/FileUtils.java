/*
 * Copies files, deletes folder trees and writes bitmaps or input streams to paths on disk.
 * Failures inside the copy and save methods are reported as false rather than thrown. The three
 * write methods first create any missing parent folder by cutting the target path at its last
 * slash. The bitmap and stream writers also refuse to run unless external storage is mounted.
 * saveBitmap simply forwards to saveBitmapWithFormat with JPEG.
 */
package com.calnovo.sdk.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 文件、文件夹处理
 */
public class FileUtils {

    /**
     * Copies oldPath byte for byte to newPath, overwriting any existing target. It returns false
     * both when the source is missing and when any step throws, so a caller cannot tell the two
     * apart.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        try {
            int byteread;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { // 文件存在时
                // Only a slash past index 0 means there is a parent folder to create:
                // "/sdcard/a/b.jpg" makes "/sdcard/a", while "/b.jpg" (index 0) and "b.jpg" (-1)
                // skip this step.
                if (newPath.lastIndexOf("/") > 0) {
                    File tempF = new File(newPath.substring(0, newPath.lastIndexOf("/")));
                    if (!tempF.exists())
                        tempF.mkdirs();
                }
                InputStream inStream = new FileInputStream(oldPath); // 读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                // read returns -1 at the end of the stream, so "> 0" stops the loop there. Each
                // pass writes only the byteread bytes actually filled, not the whole 1024-byte
                // buffer.
                while ((byteread = inStream.read(buffer)) > 0) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;

    }

    /**
     * 删除文件夹及其中的全部文件
     */
    public static boolean deleteDir(File dir) {
        // listFiles returns null for a plain file or an unreadable folder, so in that case only
        // the final delete is tried.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Children are emptied first because File.delete fails on a non-empty folder.
                    // The results of the child deletions are ignored, and only the last delete of
                    // dir decides the return value.
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * Encodes as JPEG at the given quality, which is expected to be 0 to 100; ImageCache passes
     * 100.
     */
    public static final boolean saveBitmap(String saveFilePath, Bitmap b, int quality) {
        return saveBitmapWithFormat(saveFilePath, b, Bitmap.CompressFormat.JPEG, quality);
    }

    public static final boolean saveBitmapWithFormat(String saveFilePath, Bitmap b, Bitmap.CompressFormat format, int quality) {
        try {
            // This check runs even when saveFilePath points outside external storage, so an
            // unmounted card blocks every write.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return false;
            }
            if (b == null) {
                return false;
            }
            if (saveFilePath.lastIndexOf("/") > 0) {
                File tempF = new File(saveFilePath.substring(0, saveFilePath.lastIndexOf("/")));
                if (!tempF.exists())
                    tempF.mkdirs();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveFilePath));
            // compress encodes the image into bos, and flush pushes the buffered bytes to the file
            // before it is closed.
            if (b.compress(format, quality, bos)) {
                bos.flush();
                bos.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 将输入流保存成文件
     */
    public static final boolean saveStream(InputStream in, String saveFilePath) {
        // bos is declared outside the try block so that finally can close it if copying throws
        // midway.
        BufferedOutputStream bos = null;
        try {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return false;
            }
            if (saveFilePath.lastIndexOf("/") > 0) {
                File tempF = new File(saveFilePath.substring(0, saveFilePath.lastIndexOf("/")));
                if (!tempF.exists())
                    tempF.mkdirs();
            }
            final File file = new File(saveFilePath);
            bos = new BufferedOutputStream(new FileOutputStream(file));
            int len = -1;
            byte[] buff = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1. The caller's stream is closed here
            // only when the whole copy succeeds.
            while ((len = in.read(buff, 0, 8192)) != -1) {
                bos.write(buff, 0, len);
            }
            bos.close();
            in.close();
        } catch (Exception e) {
            // On any failure false is returned and in is not closed by this method.
            return false;
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
            }
        }
        return true;
    }
}
