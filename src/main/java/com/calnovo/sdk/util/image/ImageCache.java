/*
 * Writes images into a Glide DiskCache under keys built from a url and a fixed signature. One
 * shared instance holds a provider that builds the disk cache from a factory on first use, so
 * setDiskCacheFactory must be called before put. put gives the cache a writer that turns a Bitmap,
 * a path String, a File, a resource id or an InputStream into the cache file through FileUtils.
 */
package com.calnovo.sdk.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskCacheAdapter;
import com.bumptech.glide.signature.EmptySignature;
import com.calnovo.sdk.util.FileUtils;

import java.io.File;
import java.io.InputStream;

public class ImageCache {

    private static ImageCache instance = null;

    private DiskCacheProvider cacheProvider;

    /**
     * The one signature shared by every key that put builds.
     */
    private Key signature = EmptySignature.obtain();

    private ImageCache() {
    }

    public static ImageCache getInstance() {
        if (instance == null) {
            synchronized (ImageCache.class) {
                if (instance == null) {
                    instance = new ImageCache();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first factory is kept and later calls are ignored. Until one is set, cacheProvider
     * is null and put throws a NullPointerException.
     */
    public void setDiskCacheFactory(DiskCache.Factory diskCacheFactory) {
        if (cacheProvider == null)
            this.cacheProvider = new LazyDiskCache(diskCacheFactory);
    }

    public void put(Context context, String url, Object obj) {
        // Glide's DiskCache calls the writer with the target file and keeps the entry only if
        // write returns true.
        this.cacheProvider.getDiskCache().put(new ImageCacheKey(url, signature), new CacheWriter(obj, context));
    }

    interface DiskCacheProvider {
        DiskCache getDiskCache();
    }

    /**
     * Chooses how to fill the cache file from the runtime type of value. Any other type, or a
     * caught exception, leaves result false.
     */
    class CacheWriter implements DiskCache.Writer {
        private final Object value;
        private Context context;

        public CacheWriter(Object data, Context context) {
            this.value = data;
            this.context = context;
        }

        @Override
        public boolean write(File file) {
            boolean result = false;
            try {
                if (value instanceof Bitmap) {
                    // Bitmaps are re-encoded as JPEG at quality 100.
                    result = FileUtils.saveBitmap(file.getAbsolutePath(), (Bitmap) value, 100);
                } else if (value instanceof String) {
                    // A String is taken as a local file path, not a url. If that file does not
                    // exist, copyFile returns false.
                    String srcFilePath = (String) value;
                    String distFilePath = file.getAbsolutePath();
                    result = FileUtils.copyFile(srcFilePath, distFilePath);
                } else if (value instanceof File) {
                    String srcFilePath = ((File) value).getAbsolutePath();
                    String distFilePath = file.getAbsolutePath();
                    result = FileUtils.copyFile(srcFilePath, distFilePath);
                } else if (value instanceof Integer) {
                    // An Integer is decoded as a resource id through context. If decoding yields
                    // null, saveBitmap returns false.
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), (int) value);
                    result = FileUtils.saveBitmap(file.getAbsolutePath(), bitmap, 100);
                } else if (value instanceof InputStream) {
                    InputStream inputStream = (InputStream) value;
                    // saveStream consumes the stream and closes it on success.
                    result = FileUtils.saveStream(inputStream, file.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

    }

    /**
     * Creates the {@link DiskCache} lazily on first use.
     */
    private static class LazyDiskCache implements DiskCacheProvider {
        /**
         * volatile makes a cache built under the lock fully visible to threads that pass the
         * unlocked null check.
         */
        private volatile DiskCache diskCache;
        private final DiskCache.Factory factory;

        public LazyDiskCache(DiskCache.Factory factory) {
            this.factory = factory;
        }

        @Override
        public DiskCache getDiskCache() {
            if (diskCache == null) {
                synchronized (this) {
                    if (diskCache == null) {
                        diskCache = factory.build();
                    }
                    if (diskCache == null) {
                        // Fall back to a no-op cache when the factory returns null.
                        diskCache = new DiskCacheAdapter();
                    }
                }
            }
            return diskCache;
        }
    }

}
