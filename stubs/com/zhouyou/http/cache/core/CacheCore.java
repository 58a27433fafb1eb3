// Replacement for RxEasyHttp's CacheCore (com.zhouyou.http, not served): a disk cache of objects
// by key, one file per key, written and read by the app's IDiskConverter, trimmed to a size limit.
package com.zhouyou.http.cache.core;

import com.zhouyou.http.cache.converter.IDiskConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

public class CacheCore {
    private final File directory;
    private final long maxSize;
    private final IDiskConverter converter;

    public CacheCore(File directory, int version, long maxSize, IDiskConverter converter) {
        this.directory = new File(directory, "v" + version);
        this.maxSize = maxSize;
        this.converter = converter;
    }

    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) name.append(String.format("%02x", b));
            return new File(directory, name.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized boolean containsKey(String key) {
        return key != null && file(key).exists();
    }

    /** @param cacheTime seconds the entry stays valid, -1 for ever */
    public synchronized <T> T load(String key, Type type, long cacheTime) {
        File f = file(key);
        if (converter == null || !f.exists()) return null;
        if (cacheTime > -1 && System.currentTimeMillis() - f.lastModified() > cacheTime * 1000) {
            f.delete();
            return null;
        }
        try (InputStream in = new FileInputStream(f)) {
            return converter.load(in, type);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized boolean save(String key, Object value) {
        if (converter == null || key == null || value == null) return false;
        directory.mkdirs();
        File f = file(key);
        boolean ok;
        try (OutputStream out = new FileOutputStream(f)) {
            ok = converter.writer(out, value);
        } catch (Exception e) {
            ok = false;
        }
        if (!ok) f.delete();
        trim();
        return ok;
    }

    private void trim() {
        File[] files = directory.listFiles();
        if (files == null) return;
        long size = 0;
        for (File f : files) size += f.length();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; size > maxSize && i < files.length; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }
}
