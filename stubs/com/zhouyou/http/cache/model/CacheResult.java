// Replacement for RxEasyHttp's CacheResult (com.zhouyou.http, not served): an answer and whether it came from the cache.
package com.zhouyou.http.cache.model;

public class CacheResult<T> {
    public boolean isFromCache;
    public T data;

    public CacheResult() {
    }

    public CacheResult(boolean isFromCache, T data) {
        this.isFromCache = isFromCache;
        this.data = data;
    }
}
