/*
 * Builds the factory from the application context, so an Activity passed in is not held by the
 * ImageCache singleton; a null context throws.
 */
package com.calnovo.sdk.util;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.calnovo.sdk.util.image.ImageCache;

/**
 * 设备注册后初始化 SDK：图片预缓存写入 Glide 的磁盘缓存目录
 */
public class SdkInitializer {

    public static void init(Context context) {
        ImageCache.getInstance().setDiskCacheFactory(new InternalCacheDiskCacheFactory(context.getApplicationContext()));
    }
}
