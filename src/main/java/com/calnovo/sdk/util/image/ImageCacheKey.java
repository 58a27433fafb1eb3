/*
 * A Glide Key made from a url and a signature key; the digest, equality and hash all combine the
 * two in the same order.
 */
package com.calnovo.sdk.util.image;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * 与 Glide 按 url 加载时原始数据的缓存键一致，预存的图片可被 Glide 直接读到
 */
public class ImageCacheKey implements Key {

    private final String url;
    private final Key signature;

    public ImageCacheKey(String url, Key signature) {
        this.url = url;
        this.signature = signature;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The url bytes go in before the signature's; changing this order or the charset changes
        // every disk cache key and misses the entries already stored.
        messageDigest.update(url.getBytes(CHARSET));
        signature.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageCacheKey)) return false;
        ImageCacheKey other = (ImageCacheKey) o;
        return url.equals(other.url) && signature.equals(other.signature);
    }

    @Override
    public int hashCode() {
        return 31 * url.hashCode() + signature.hashCode();
    }
}
