/*
 * Holds process-wide Glide request settings in a lazily created singleton. getRequestOptions turns
 * them into a new RequestOptions on each call. By default the memory cache is used, decoding
 * prefers RGB_565, and the disk cache strategy is ALL.
 */
package com.calnovo.sdk.util.image;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageOptions {

    private static volatile ImageOptions instance = null;

    private boolean skipMemoryCache = false;
    private DecodeFormat decodeFormat = DecodeFormat.PREFER_RGB_565;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.ALL;

    private ImageOptions() {
    }

    public static ImageOptions getInstance() {
        if (instance == null) {
            synchronized (ImageOptions.class) {
                if (instance == null) {
                    instance = new ImageOptions();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds a new object, so a later setDiskCacheStrategy affects only options built
     * afterwards. The result of the chained calls is reassigned to requestOptions before it is
     * returned.
     */
    public RequestOptions getRequestOptions() {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.diskCacheStrategy(diskCacheStrategy)
                .skipMemoryCache(skipMemoryCache)
                .format(decodeFormat)
        ;
        return requestOptions;
    }

    public void setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        this.diskCacheStrategy = diskCacheStrategy;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }
}
